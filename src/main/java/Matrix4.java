/**
 * The 3x4 affine part of a 4x4 matrix whose fourth row is 0 0 0 1.
 */
public final class Matrix4 {
	/**
	 * Stored row-major, where mRC is row R, column C, and column 3 is the translation. Fields
	 * start as the identity.
	 */
	public float m00 = 1.0F;
	public float m01;
	public float m02;
	public float m03;
	public float m10;
	public float m11 = 1.0F;
	public float m12;
	public float m13;
	public float m20;
	public float m21;
	public float m22 = 1.0F;
	public float m23;

	public final void setTranslation(Vec3 v) {
		this.m03 = v.x;
		this.m13 = v.y;
		this.m23 = v.z;
	}

	public final void setTranslation(Vec4 p, float scale) {
		// p is homogeneous, so the point is its xyz divided by w.
		float s = scale / p.w;
		// Example: p = (2,4,6,2) with scale 1 gives the translation (1,2,3).
		this.m03 = s * p.x;
		this.m13 = s * p.y;
		this.m23 = s * p.z;
	}

	/**
	 * The camera axes become the rows, so the result maps world to camera space. Column 3 holds
	 * -axis·eye, so the eye maps to the origin. This works as a view matrix only if the three axes
	 * are orthonormal.
	 */
	public final void setLookAt(Vec3 right, Vec3 up, Vec3 dir, Vec3 eye) {
		this.m00 = right.x;
		this.m01 = right.y;
		this.m02 = right.z;
		this.m03 = -right.dot(eye);
		this.m10 = up.x;
		this.m11 = up.y;
		this.m12 = up.z;
		this.m13 = -up.dot(eye);
		this.m20 = dir.x;
		this.m21 = dir.y;
		this.m22 = dir.z;
		this.m23 = -dir.dot(eye);
	}

	/**
	 * Sets this to a·b, with both treated as 4x4 matrices whose bottom row is 0 0 0 1. This must
	 * be neither a nor b, because early writes would corrupt terms read later.
	 */
	public final void multiply(Matrix4 a, Matrix4 b) {
		this.m00 = a.m00 * b.m00 + a.m01 * b.m10 + a.m02 * b.m20;
		this.m01 = a.m00 * b.m01 + a.m01 * b.m11 + a.m02 * b.m21;
		this.m02 = a.m00 * b.m02 + a.m01 * b.m12 + a.m02 * b.m22;
		this.m03 = a.m00 * b.m03 + a.m01 * b.m13 + a.m02 * b.m23 + a.m03;
		this.m10 = a.m10 * b.m00 + a.m11 * b.m10 + a.m12 * b.m20;
		this.m11 = a.m10 * b.m01 + a.m11 * b.m11 + a.m12 * b.m21;
		this.m12 = a.m10 * b.m02 + a.m11 * b.m12 + a.m12 * b.m22;
		this.m13 = a.m10 * b.m03 + a.m11 * b.m13 + a.m12 * b.m23 + a.m13;
		this.m20 = a.m20 * b.m00 + a.m21 * b.m10 + a.m22 * b.m20;
		this.m21 = a.m20 * b.m01 + a.m21 * b.m11 + a.m22 * b.m21;
		this.m22 = a.m20 * b.m02 + a.m21 * b.m12 + a.m22 * b.m22;
		this.m23 = a.m20 * b.m03 + a.m21 * b.m13 + a.m22 * b.m23 + a.m23;
	}
}
