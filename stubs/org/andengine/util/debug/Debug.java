/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public static void e(final String pMessage) {
		Log.e("AndEngine", pMessage);
	}
}
