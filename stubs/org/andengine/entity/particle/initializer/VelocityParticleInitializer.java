/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.entity.particle.initializer;

public class VelocityParticleInitializer<T> implements IParticleInitializer<T> {
	/**
	 * Ignores all ranges; AndEngine gives each particle a velocity.
	 */
	public VelocityParticleInitializer(final float pMinVelocityX, final float pMaxVelocityX,
			final float pMinVelocityY, final float pMaxVelocityY) {
	}
}
