package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the MascotCapsule micro3d v3 renderer, which no registry serves: it reads none of
 * the texture's bytes.
 */
public class Texture {
	public Texture(byte[] data, boolean isForModel) {
	}
}
