/*
 * Gives indexed access to objects packed in one resource, laid out as an unsigned-short count,
 * then count int sizes, then the payloads back to back. The constructor reads only this header to
 * derive offsets. getObject decodes one entry on first use and caches it, while preload decodes
 * every entry in one sequential pass. kind picks whether payloads become Model or Texture objects.
 */
import com.mascotcapsule.micro3d.v3.Texture;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceTable {
	private String resourceName;
	private int kind;
	private boolean[] loaded;
	private int[] sizes;
	private int[] offsets;
	private Object[] objects;

	public ResourceTable(String resourceName, int kind) {
		this.resourceName = resourceName;
		this.kind = kind;
		this.readIndex();
	}

	private void readIndex() {
		InputStream in = this.getClass().getResourceAsStream(this.resourceName);
		try {
			DataInputStream din = new DataInputStream(in);
			int count = din.readUnsignedShort();
			this.loaded = new boolean[count];
			this.sizes = new int[count];
			this.offsets = new int[count];
			this.objects = new Object[count];
			// Payloads start after the header, e.g. count 3 with sizes 10, 0, 5 gives offsets 14,
			// 24, 24.
			int offset = 2 + 4 * count;
			for (int i = 0; i < count; ++i) {
				int size = din.readInt();
				this.sizes[i] = size;
				this.offsets[i] = offset;
				offset += size;
			}
		} catch (Exception swallowed) {
		} finally {
			try {
				in.close();
			} catch (Exception swallowed2) {
			}
		}
	}

	public final void preload() {
		int count = this.sizes.length;
		for (int i = 0; i < count; ++i) {
			this.loaded[i] = true;
		}
		this.loadPending();
	}

	/**
	 * Sizes one buffer for the largest wanted, undecoded entry and walks the stream once, decoding
	 * wanted entries into it and skipping the rest; zero-size entries consume no bytes. An
	 * exception ends the pass, leaving later entries null for getObject to load.
	 */
	private void loadPending() {
		int count = this.sizes.length;
		int maxSize = 0;
		for (int i = 0; i < count; ++i) {
			if (this.loaded[i] && this.objects[i] == null) {
				maxSize = Math.max(maxSize, this.sizes[i]);
			}
		}
		if (maxSize == 0) {
			return;
		}
		InputStream in = this.getClass().getResourceAsStream(this.resourceName);
		try {
			try {
				skipBytes(in, 2 + 4 * count);
			} catch (Exception swallowed) {
			}
			byte[] data = new byte[maxSize];
			for (int i = 0; i < count; ++i) {
				int size = this.sizes[i];
				if (size == 0) {
					continue;
				}
				if (this.loaded[i] && this.objects[i] == null) {
					readFully(in, data, 0, size);
					this.objects[i] = this.decodeObject(i, data, 0, size);
				} else {
					skipBytes(in, size);
				}
			}
		} catch (Exception swallowed) {
		} finally {
			try {
				in.close();
			} catch (Exception swallowed2) {
			}
		}
	}

	/**
	 * A failed or empty load caches null, which is the same as not loaded, so the next call tries
	 * again.
	 */
	public final Object getObject(int index) {
		Object cached = this.objects[index];
		if (cached != null) {
			return cached;
		}
		Object result;
		try {
			result = this.loadObject(index);
		} catch (Exception ignored) {
			result = null;
		}
		this.objects[index] = result;
		return result;
	}

	private Object loadObject(int index) throws IOException {
		int size = this.sizes[index];
		if (size == 0) {
			return null;
		}
		int offset = this.offsets[index];
		InputStream in = this.getClass().getResourceAsStream(this.resourceName);
		skipBytes(in, offset);
		byte[] data = new byte[size];
		readFully(in, data, 0, size);
		in.close();
		return this.decodeObject(index, data, 0, size);
	}

	/**
	 * Loops because skip may move fewer bytes than asked.
	 */
	private static void skipBytes(InputStream in, int count) throws IOException {
		while (count > 0) {
			int skipped = (int) in.skip(count);
			if (skipped < 0) {
				throw new EOFException();
			}
			count -= skipped;
		}
	}

	/**
	 * read may return fewer bytes than asked, so it repeats until length bytes arrive or the
	 * stream ends.
	 */
	private static void readFully(InputStream in, byte[] buf, int offset, int length) throws IOException {
		if (length < 0) {
			throw new IndexOutOfBoundsException();
		}
		int read = 0;
		while (read < length) {
			int n = in.read(buf, offset + read, length - read);
			if (n < 0) {
				throw new EOFException();
			}
			read += n;
		}
	}

	/**
	 * Any other kind, or an exception while decoding, yields null.
	 */
	public final Object decodeObject(int index, byte[] data, int offset, int length) {
		try {
			switch (this.kind) {
			case 1:
				return this.decodeModel(index, data, offset, length);
			case 2:
				return this.decodeTexture(index, data, offset, length);
			}
		} catch (Exception swallowed) {
		}
		return null;
	}

	private Object decodeModel(int index, byte[] data, int offset, int length) throws Exception {
		Model model = new Model();
		model.load(data, offset, length);
		return model;
	}

	private Object decodeTexture(int index, byte[] data, int offset, int length) throws Exception {
		// The slice is copied because loadPending reuses its buffer for the next entry, and the
		// Texture is built from an exact-length array.
		byte[] copy = new byte[length];
		System.arraycopy(data, offset, copy, 0, length);
		return new Texture(copy, true);
	}
}
