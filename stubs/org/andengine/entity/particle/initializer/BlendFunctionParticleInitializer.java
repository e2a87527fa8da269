/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.entity.particle.initializer;

public class BlendFunctionParticleInitializer<T> implements IParticleInitializer<T> {
	/**
	 * Ignores both factors; AndEngine sets each particle's blending.
	 */
	public BlendFunctionParticleInitializer(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}
}
