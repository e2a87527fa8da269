/* Stand-in for AndEngine's live-wallpaper extension, which no reachable registry serves: no OpenGL,
 * only what this project calls. Frames run on the main looper instead of a render thread. */
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	private static final long FRAME_MILLIS = 16;

	protected org.andengine.engine.Engine mEngine;
	protected IScrollDetectorListener mScrollDetectorListener;

	private final Handler mFrameHandler = new Handler(Looper.getMainLooper());
	private long mLastFrameMillis;
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			mEngine.onUpdate((now - mLastFrameMillis) / 1000f);
			mLastFrameMillis = now;
			mFrameHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public static interface IScrollDetectorListener {
		public void onScroll(MotionEvent pEvent, float pDistanceX, float pDistanceY);
	}

	/** Does what the engine does once its surface is ready: options, engine, resources, scene. */
	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
		try {
			// Each step runs right after the last whether or not its callback was called, unlike
			// AndEngine, where calling the callback is what starts the next step.
			onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
				}
			});
			onCreateScene(new OnCreateSceneCallback() {
				@Override
				public void onCreateSceneFinished(final Scene pScene) {
					mEngine.setScene(pScene);
				}
			});
			onPopulateScene(this.mEngine.getScene(), new OnPopulateSceneCallback() {
				@Override
				public void onPopulateSceneFinished() {
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	@Override
	public Engine onCreateEngine() {
		return new Engine() {
			private float mLastX;
			private float mLastY;

			@Override
			public void onVisibilityChanged(final boolean pVisible) {
				mFrameHandler.removeCallbacks(mFrame);
				if (pVisible) {
					onResume();
					mLastFrameMillis = SystemClock.uptimeMillis();
					mFrameHandler.postDelayed(mFrame, FRAME_MILLIS);
				} else {
					onPause();
				}
			}

			@Override
			public void onTouchEvent(final MotionEvent pEvent) {
				final Scene scene = mEngine.getScene();
				final IOnSceneTouchListener listener = scene.getOnSceneTouchListener();
				if (listener != null) {
					// Only raw x and y reach the listener, unlike AndEngine, whose TouchEvent also
					// carries the action, such as down or up.
					listener.onSceneTouchEvent(scene, new TouchEvent(pEvent.getX(), pEvent.getY()));
				}
				if (pEvent.getAction() == MotionEvent.ACTION_DOWN) {
					this.mLastX = pEvent.getX();
					this.mLastY = pEvent.getY();
				}
				if (mScrollDetectorListener != null) {
					mScrollDetectorListener.onScroll(pEvent, pEvent.getX() - this.mLastX, pEvent.getY() - this.mLastY);
				}
				this.mLastX = pEvent.getX();
				this.mLastY = pEvent.getY();
			}
		};
	}
}
