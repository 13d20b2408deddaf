package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the MascotCapsule micro3d v3 renderer, which no registry serves: it keeps the
 * transform it is given and projects nothing.
 */
public class FigureLayout {
	private AffineTrans affineTrans = new AffineTrans();

	public final void setCenter(int x, int y) {
	}

	public final void setPerspective(int zNear, int zFar, int angle) {
	}

	public final AffineTrans getAffineTrans() {
		return this.affineTrans;
	}

	public final void setAffineTrans(AffineTrans trans) {
		this.affineTrans = trans;
	}
}
