/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	public void loadTexture(final BitmapTextureAtlas pTexture) {
		// Loads at once; AndEngine queues the texture for the next GL frame.
		pTexture.load();
	}
}
