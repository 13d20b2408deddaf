/**
 * A mutable float 3-vector whose operations write their result into the receiver.
 */
public final class Vec3 {
	public float x;
	public float y;
	public float z;

	public Vec3() {
	}

	public Vec3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public final void set(Vec3 v) {
		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
	}

	public final void subtract(Vec3 a, Vec3 b) {
		this.x = a.x - b.x;
		this.y = a.y - b.y;
		this.z = a.z - b.z;
	}

	/**
	 * The scale applies to a only. Example: a=(1,2,3), s=2, b=(1,1,1) gives (3,5,7).
	 */
	public final void addScaled(Vec3 a, float s, Vec3 b) {
		this.x = a.x * s + b.x;
		this.y = a.y * s + b.y;
		this.z = a.z * s + b.z;
	}

	public final float dot(Vec3 v) {
		return this.x * v.x + this.y * v.y + this.z * v.z;
	}

	public final void cross(Vec3 a, Vec3 b) {
		// Locals keep the result right when this is a or b.
		float x = a.y * b.z - a.z * b.y;
		float y = a.z * b.x - a.x * b.z;
		float z = a.x * b.y - a.y * b.x;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public final void normalize() {
		// A zero-length vector divides by zero here, which leaves NaN components.
		float length = (float) Math.sqrt(this.dot(this));
		this.x /= length;
		this.y /= length;
		this.z /= length;
	}

	public final void lerp(Vec3 a, Vec3 b, float t) {
		// t=0 gives a and t=1 gives b, while values outside 0..1 extrapolate.
		this.x = a.x + (b.x - a.x) * t;
		this.y = a.y + (b.y - a.y) * t;
		this.z = a.z + (b.z - a.z) * t;
	}
}
