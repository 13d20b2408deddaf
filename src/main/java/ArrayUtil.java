/*
 * Static helpers for length-prefixed stream arrays, null-padded Object arrays and angles. The
 * readers take an unsigned 16-bit count and then that many big-endian values. The insert and
 * remove helpers keep the items packed at the front, with nulls after them.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ArrayUtil {
	public static final int[] readInts(DataInputStream in) throws IOException {
		// The count prefix is unsigned, so 0 to 65535 values are read, and a stream that ends
		// early throws EOFException.
		int[] values = new int[in.readUnsignedShort()];
		for (int i = 0; i < values.length; ++i) {
			values[i] = in.readInt();
		}
		return values;
	}

	public static final float[] readFloats(DataInputStream in) throws IOException {
		float[] values = new float[in.readUnsignedShort()];
		for (int i = 0; i < values.length; ++i) {
			values[i] = in.readFloat();
		}
		return values;
	}

	/**
	 * A null last slot is free, so a full array is first copied into one twice as long.
	 */
	public static final Object[] insert(Object[] a, int index, Object item) {
		if (a[a.length - 1] != null) {
			Object[] grown = new Object[2 * a.length];
			System.arraycopy(a, 0, grown, 0, a.length);
			a = grown;
		}
		// Shifting the tail right by one drops the old last slot, which is null here, so no item
		// is lost. The index must lie within the possibly grown array.
		System.arraycopy(a, index, a, index + 1, a.length - index - 1);
		a[index] = item;
		return a;
	}

	/**
	 * Matching is by reference (==) within the first count slots, and only the first match is
	 * removed. If nothing matches, the array comes back unchanged.
	 */
	public static final Object[] remove(Object[] a, int count, Object item) {
		for (int i = 0; i < count; ++i) {
			if (a[i] == item) {
				System.arraycopy(a, i + 1, a, i, count - i - 1);
				// The vacated last live slot is cleared, which keeps the null padding that insert
				// relies on.
				a[count - 1] = null;
				break;
			}
		}
		return a;
	}

	public static final float toRadians(float degrees) {
		return degrees * (float) Math.PI / 180.0F;
	}

	public static final float angleOf(float y, float x) {
		// The result is in radians, from -π to π.
		return (float) Math.atan2(y, x);
	}
}
