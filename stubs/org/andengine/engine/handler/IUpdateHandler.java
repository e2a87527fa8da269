/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(float pSecondsElapsed);

	public void reset();
}
