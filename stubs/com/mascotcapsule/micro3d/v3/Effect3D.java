package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the MascotCapsule micro3d v3 renderer, which no registry serves: it holds no
 * effect.
 */
public class Effect3D {
	public Effect3D() {
	}
}
