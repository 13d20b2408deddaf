/*
 * Tests NurbsCurve by writing curves to memory in the format load reads: a kind byte, a
 * short-counted int knot array and a short-counted float point array. Each test checks the
 * translation that evaluate writes into a Matrix4. The cases cover linear interpolation and
 * extrapolation, repeated knots, division by w, and the refusal of an unknown kind or of
 * decreasing knots.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class NurbsCurveTest {
	private static NurbsCurve load(int kind, int[] knots, float[] points) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(kind);
		out.writeShort(knots.length);
		for (int knot : knots) {
			out.writeInt(knot);
		}
		out.writeShort(points.length);
		for (float point : points) {
			out.writeFloat(point);
		}
		NurbsCurve curve = new NurbsCurve();
		curve.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return curve;
	}

	private static void assertTranslation(float x, float y, float z, Matrix4 m) {
		assertEquals(x, m.m03, 1e-5F);
		assertEquals(y, m.m13, 1e-5F);
		assertEquals(z, m.m23, 1e-5F);
	}

	@Test
	public void kind0MovesLinearlyThroughItsPoints() throws Exception {
		// The points (0,0,0), (10,20,30) and (30,0,0) sit at knots 0, 10 and 30. At 20, halfway
		// through the second span, the result is (20,10,15).
		NurbsCurve curve = load(0, new int[] { 0, 10, 30 }, new float[] { 0, 0, 0, 10, 20, 30, 30, 0, 0 });
		Matrix4 m = new Matrix4();
		curve.evaluate(m, 10);
		assertTranslation(10, 20, 30, m);
		curve.evaluate(m, 20);
		assertTranslation(20, 10, 15, m);
		// Back into the first span, searched from the cached second one.
		curve.evaluate(m, 5);
		assertTranslation(5, 10, 15, m);
		// Past the last knot the final span goes on along its line.
		curve.evaluate(m, 40);
		// 40 lies 1.5 spans past 10, so the result is (10,20,30) + 1.5·(20,-20,-30) =
		// (40,-10,-15).
		assertTranslation(40, -10, -15, m);
		assertEquals(30, curve.getMaxKnot());
		Vec3 step = new Vec3();
		// The direction is the whole span difference (20,-20,-30), not a per-unit step.
		curve.evaluateDirection(20, step);
		assertEquals(20, step.x, 0);
		assertEquals(-20, step.y, 0);
		assertEquals(-30, step.z, 0);
	}

	@Test
	public void equalKnotsAtAnEndGiveThatEndsPoint() throws Exception {
		Matrix4 m = new Matrix4();
		NurbsCurve curve = load(0, new int[] { 0, 10, 10 }, new float[] { 0, 0, 0, 10, 0, 0, 20, 0, 0 });
		curve.evaluate(m, 10);
		assertTranslation(20, 0, 0, m);
		curve.evaluate(m, 15);
		assertTranslation(20, 0, 0, m);
		curve = load(0, new int[] { 0, 0, 10 }, new float[] { 0, 0, 0, 10, 0, 0, 20, 0, 0 });
		// With the first two knots equal, evaluating at 0 gives the middle point, not the first.
		curve.evaluate(m, 0);
		assertTranslation(10, 0, 0, m);
	}

	@Test
	public void kind1DividesByW() throws Exception {
		// Each point has four floats: (2,4,6) with w=2 and (8,8,8) with w=4. At 5 the blend is
		// (5,6,7,3), and dividing by w gives (5/3,2,7/3).
		NurbsCurve curve = load(1, new int[] { 0, 10 }, new float[] { 2, 4, 6, 2, 8, 8, 8, 4 });
		Matrix4 m = new Matrix4();
		curve.evaluate(m, 0);
		assertTranslation(1, 2, 3, m);
		curve.evaluate(m, 5);
		assertTranslation(5 / 3.0F, 2, 7 / 3.0F, m);
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownKindIsRefused() throws Exception {
		load(2, new int[] { 0, 10 }, new float[] { 0, 0, 0, 1, 1, 1 });
	}

	@Test(expected = IllegalStateException.class)
	public void decreasingKnotsAreRefused() throws Exception {
		load(0, new int[] { 0, 10, 5 }, new float[9]);
	}
}
