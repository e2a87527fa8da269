/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_SENSOR
}
