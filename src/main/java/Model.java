import com.mascotcapsule.micro3d.v3.Figure;

public final class Model {
	public Figure figure;

	/**
	 * Each call replaces the figure. offset plus length must lie within data.
	 */
	public final void load(byte[] data, int offset, int length) {
		// The Figure gets its own copy, because the caller's buffer may be longer and is reused.
		byte[] copy = new byte[length];
		System.arraycopy(data, offset, copy, 0, length);
		this.figure = new Figure(copy);
	}
}
