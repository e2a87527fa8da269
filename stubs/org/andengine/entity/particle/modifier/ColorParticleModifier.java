/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.entity.particle.modifier;

public class ColorParticleModifier<T> implements IParticleModifier<T> {
	/**
	 * Ignores its arguments; AndEngine tints particles over time.
	 */
	public ColorParticleModifier(final float pFromTime, final float pToTime, final float pFromRed, final float pToRed,
			final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
	}
}
