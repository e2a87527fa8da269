/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(TimerHandler pTimerHandler);
}
