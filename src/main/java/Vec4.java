/**
 * A homogeneous point with weight w, and lerp blends all four components, w included.
 */
public final class Vec4 {
	public float x;
	public float y;
	public float z;
	public float w;

	public final void lerp(Vec4 a, Vec4 b, float t) {
		this.x = a.x + (b.x - a.x) * t;
		this.y = a.y + (b.y - a.y) * t;
		this.z = a.z + (b.z - a.z) * t;
		this.w = a.w + (b.w - a.w) * t;
	}
}
