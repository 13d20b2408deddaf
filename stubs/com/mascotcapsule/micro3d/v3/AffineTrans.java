package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the MascotCapsule micro3d v3 renderer, which no registry serves: a 3x4 fixed-point
 * matrix, rotation in 1/4096 and translation in 1/256 units.
 */
public class AffineTrans {
	public int m00;
	public int m01;
	public int m02;
	public int m03;
	public int m10;
	public int m11;
	public int m12;
	public int m13;
	public int m20;
	public int m21;
	public int m22;
	public int m23;

	public final void setIdentity() {
		this.m00 = this.m11 = this.m22 = 4096;
		this.m01 = this.m02 = this.m03 = 0;
		this.m10 = this.m12 = this.m13 = 0;
		this.m20 = this.m21 = this.m23 = 0;
	}
}
