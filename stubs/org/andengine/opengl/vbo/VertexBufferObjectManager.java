/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
