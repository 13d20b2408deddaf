/*
 * Reads a curve as a kind byte, an int knot array and a float control-point array, then evaluates
 * it at an integer parameter by linear interpolation between the two control points bounding the
 * knot span that holds it. Each instance keeps the last span found and starts the next search
 * there. The static scratch vectors are shared by every instance, and each evaluate call writes
 * its result into the caller's object before returning.
 */
import java.io.DataInputStream;

public final class NurbsCurve {
	private int kind;
	public int[] knots;
	public float[] controlPoints;
	private int span;
	private static final Vec3 tmpPoint = new Vec3();
	private static final Vec3 tmpPoint2 = new Vec3();
	private static final Vec4 tmpHomogeneous = new Vec4();
	private static final Vec4 tmpHomogeneous2 = new Vec4();

	/**
	 * Kind 0 stores 3 floats per control point and kind 1 stores 4; any other kind throws.
	 * validate then requires exactly one point per knot.
	 */
	public final void load(DataInputStream in) throws Exception {
		this.kind = in.readUnsignedByte();
		this.knots = ArrayUtil.readInts(in);
		this.controlPoints = ArrayUtil.readFloats(in);
		switch (this.kind) {
		case 0:
			this.validate(3);
			break;
		case 1:
			this.validate(4);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	public final int getMaxKnot() {
		return this.knots[this.knots.length - 1];
	}

	public final void validate(int compPerPoint) {
		if (this.knots == null || this.controlPoints == null) {
			throw new IllegalStateException("incomplete curve");
		} else if (this.knots.length < 2) {
			throw new IllegalStateException("illegal knot vector");
		} else if (this.controlPoints.length != compPerPoint * this.knots.length) {
			throw new IllegalStateException("invalid curve");
		} else {
			for (int i = 1; i < this.knots.length; ++i) {
				if (this.knots[i - 1] > this.knots[i]) {
					throw new IllegalStateException("illegal knot vector");
				}
			}
		}
	}

	/**
	 * Returns a span between 0 and knots.length - 2, so span + 1 indexes a valid knot and point.
	 * With knots {0, 10, 20, 30}, u = 35 gives 2 and u = -5 gives 0. For u = 15 from prevSpan 0,
	 * the search moves lo to 0, tries mid 1 and stops there, since 10 <= 15 < 20.
	 */
	public final int findSpan(int u, int prevSpan) {
		int hi = this.knots.length - 1;
		int lo;
		if (u >= this.knots[hi]) {
			lo = hi - 1;
		} else if (u <= this.knots[0]) {
			lo = 0;
		} else {
			lo = 0;
			int mid = prevSpan;
			int upper = hi;

			// binary search starting from the previously found span
			while (true) {
				if (u < this.knots[mid]) {
					upper = mid;
				} else {
					if (u < this.knots[mid + 1]) {
						lo = mid;
						break;
					}

					lo = mid;
				}

				mid = (lo + upper) / 2;
			}
		}

		return lo;
	}

	/**
	 * Fraction of the span covered, e.g. knots 10 and 20 with u = 15 give 0.5.
	 */
	private float localParam(int span, int u) {
		int lo = this.knots[span + 0];
		int hi = this.knots[span + 1];
		// Two equal knots make an empty span, which u can only be before or past.
		if (hi == lo) {
			return u < hi ? 0.0F : 1.0F;
		}
		return (float) (u - lo) / (hi - lo);
	}

	private void loadPoints3(Vec3 dst0, Vec3 dst1, int span) {
		int i = 3 * span;
		dst0.x = this.controlPoints[i + 0];
		dst0.y = this.controlPoints[i + 1];
		dst0.z = this.controlPoints[i + 2];
		dst1.x = this.controlPoints[i + 3 + 0];
		dst1.y = this.controlPoints[i + 3 + 1];
		dst1.z = this.controlPoints[i + 3 + 2];
	}

	private void loadPoints4(Vec4 dst0, Vec4 dst1, int span) {
		int i = 4 * span;
		dst0.x = this.controlPoints[i + 0];
		dst0.y = this.controlPoints[i + 1];
		dst0.z = this.controlPoints[i + 2];
		dst0.w = this.controlPoints[i + 3];
		dst1.x = this.controlPoints[i + 4 + 0];
		dst1.y = this.controlPoints[i + 4 + 1];
		dst1.z = this.controlPoints[i + 4 + 2];
		dst1.w = this.controlPoints[i + 4 + 3];
	}

	/**
	 * Any other kind leaves out unchanged; kind 1 passes the interpolated 4-component value with
	 * 1.0F.
	 */
	public final void evaluate(Matrix4 out, int u) {
		this.span = this.findSpan(u, this.span);
		switch (this.kind) {
		case 0:
			this.loadPoints3(tmpPoint, tmpPoint2, this.span);
			tmpPoint.lerp(tmpPoint, tmpPoint2, this.localParam(this.span, u));
			out.setTranslation(tmpPoint);
			break;
		case 1:
			this.loadPoints4(tmpHomogeneous, tmpHomogeneous2, this.span);
			tmpHomogeneous.lerp(tmpHomogeneous, tmpHomogeneous2, this.localParam(this.span, u));
			out.setTranslation(tmpHomogeneous, 1.0F);
		}
	}

	public final void evaluateDirection(int u, Vec3 out) {
		this.span = this.findSpan(u, this.span);
		this.loadPoints3(tmpPoint, tmpPoint2, this.span);
		// The span's end point less its start point, not scaled by the span's length. This always
		// reads the 3-float layout.
		out.subtract(tmpPoint2, tmpPoint);
	}
}
