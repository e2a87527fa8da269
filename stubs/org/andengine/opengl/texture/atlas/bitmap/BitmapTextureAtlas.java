/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/** Uploads nothing: loading only marks the texture as loaded. */
public class BitmapTextureAtlas {
	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight) {
	}

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
	}

	public void load() {
		this.mLoadedToHardware = true;
	}

	public boolean isLoadedToHardware() {
		return this.mLoadedToHardware;
	}
}
