package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the MascotCapsule micro3d v3 renderer, which no registry serves: it reads none of
 * the figure's bytes.
 */
public class Figure {
	public Figure(byte[] data) {
	}

	public final void setTexture(Texture texture) {
	}
}
