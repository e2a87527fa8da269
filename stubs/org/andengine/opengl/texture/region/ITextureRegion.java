/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	public float getWidth();

	public float getHeight();
}
