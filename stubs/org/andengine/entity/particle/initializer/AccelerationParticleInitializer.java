/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.entity.particle.initializer;

public class AccelerationParticleInitializer<T> implements IParticleInitializer<T> {
	/**
	 * Ignores both values; AndEngine accelerates each particle by them.
	 */
	public AccelerationParticleInitializer(final float pAccelerationX, final float pAccelerationY) {
	}
}
