/* Stand-in for AndEngine, which no reachable registry serves: only what this project calls. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

/** A node of the scene: its children in the order they were attached, later ones drawn on top. */
public class Entity {
	private final List<Entity> mChildren = new ArrayList<Entity>();
	private Entity mParent;
	private boolean mDisposed;

	/**
	 * AndEngine throws for a child that already has a parent; this stub attaches it.
	 */
	public void attachChild(final Entity pEntity) {
		this.mChildren.add(pEntity);
		pEntity.mParent = this;
	}

	public void detachChildren() {
		for (final Entity child : this.mChildren) {
			child.mParent = null;
		}
		this.mChildren.clear();
	}

	public boolean detachSelf() {
		if (this.mParent == null) {
			return false;
		}
		this.mParent.mChildren.remove(this);
		this.mParent = null;
		return true;
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public Entity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	public void dispose() {
		this.mDisposed = true;
	}

	public boolean isDisposed() {
		return this.mDisposed;
	}
}
