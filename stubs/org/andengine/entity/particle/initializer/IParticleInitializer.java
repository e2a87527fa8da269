/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.entity.particle.initializer;

public interface IParticleInitializer<T> {
}
