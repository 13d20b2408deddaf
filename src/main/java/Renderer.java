/*
 * Singleton that draws a frame through Graphics3D: render runs a command list over the viewport,
 * then updates each enabled item on four layers in order. It flushes after any layer that had such
 * an item, and it releases the Graphics3D binding even when drawing throws. lookAt and
 * setPerspective keep a camera matrix and a cone around the view, which applyTransform and
 * isSphereVisible read. createGraphics and setViewSize must run before render, since they create
 * the Graphics3D object and the layout it draws with.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Texture;

import javax.microedition.lcdui.Graphics;

public final class Renderer {
	private static final Matrix4 tempMatrix = new Matrix4();
	private static final Vec3 tempVecA = new Vec3();
	private static final Vec3 tempVecB = new Vec3();
	public static final Renderer instance = new Renderer();
	public static int frameCount;
	public static int viewX;
	public static int viewY;
	public static int viewWidth;
	public static int viewHeight;
	public static int clipX;
	public static int clipY;
	public static int clipWidth;
	public static int clipHeight;
	private int[] layerCounts;
	private Object[][] layers;
	private int activeCount;
	private Object[] items = new Object[8];
	private Vec3 tmpRight = new Vec3();
	private Vec3 tmpUp = new Vec3();
	public Vec3 viewDirection = new Vec3();
	public Vec3 eyePosition = new Vec3();
	/**
	 * Half-angle of a cone around viewDirection that encloses the view frustum; all three values
	 * stay zero until setPerspective runs.
	 */
	private float halfFov;
	private float cosHalf;
	private float sinHalf;
	public static Graphics3D graphics3D;
	private Matrix4 matrix;
	private FigureLayout figureLayout;
	private AffineTrans affineTrans;
	private FigureLayout identityLayout;
	private Effect3D effect;
	private int[] commandParams;

	public static final void setViewSize(int width, int height) {
		instance.initLayout(width, height);
	}

	private Renderer() {
		this.matrix = new Matrix4();
		this.affineTrans = new AffineTrans();
		this.effect = new Effect3D();
		this.commandParams = new int[] { -33554431, -2080374784, 0, 0, 0, 0, -2113929216, Integer.MIN_VALUE };
		this.layerCounts = new int[4];
		this.layers = new Object[4][];

		for (int i = 0; i < 4; ++i) {
			this.layers[i] = new Object[8];
		}

	}

	/**
	 * The layer's count is passed as the position and then incremented; the layer array becomes
	 * whatever ArrayUtil.insert returns.
	 */
	public final void attach(LayerItem item) {
		int layer = item.layer;
		this.layers[layer] = ArrayUtil.insert(this.layers[layer], this.layerCounts[item.layer]++, item);
		item.attached = true;
	}

	public final void detach(LayerItem item) {
		int layer = item.layer;
		this.layers[layer] = ArrayUtil.remove(this.layers[layer], this.layerCounts[item.layer]--, item);
		item.attached = false;
	}

	public final void detachAll() {
		for (int layerIndex = 0; layerIndex < 4; ++layerIndex) {
			int itemCount = this.layerCounts[layerIndex];
			Object[] items = this.layers[layerIndex];

			// Walks down from the last item over the array read before the loop, since each detach
			// lowers the count and stores a possibly new array.
			for (int i = itemCount - 1; i >= 0; --i) {
				this.detach((LayerItem) items[i]);
			}
		}

	}

	/**
	 * Walks backwards, prepending active nodes. Each active node among the first activeCount items
	 * gets the next active node after it as next, the last one gets null, and inactive nodes keep
	 * theirs.
	 */
	public final void linkActive() {
		ListNode next = null;

		for (int i = this.activeCount - 1; i >= 0; --i) {
			ListNode node = (ListNode) this.items[i];
			if (node.active) {
				node.next = next;
				next = node;
			}
		}

	}

	public final void setViewport(int x, int y, int width, int height) {
		viewX = x;
		viewY = y;
		viewWidth = width;
		viewHeight = height;
	}

	public final void setClip(int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public final void renderLayers() {
		Object[][] layers = this.layers;

		for (int layerIndex = 0; layerIndex < 4; ++layerIndex) {
			boolean drewAny = false;
			int itemCount = this.layerCounts[layerIndex];
			Object[] items = layers[layerIndex];

			for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
				LayerItem item = (LayerItem) items[itemIndex];
				if (item != null && item.enabled) {
					drewAny = true;
					item.update();
				}
			}

			if (drewAny) {
				this.flushGraphics();
			}
		}

	}

	/**
	 * Any exception from drawing or updating ends the frame silently; releaseGraphics still undoes
	 * the bind made in drawCommands.
	 */
	public final void render() {
		try {
			this.drawCommands();
			this.renderLayers();
		} catch (Exception swallowed) {
		} finally {
			this.releaseGraphics();
		}

	}

	/**
	 * The distance from the view axis to a near-plane corner is passed with near to
	 * ArrayUtil.angleOf, and its result is kept as the cone half-angle.
	 */
	private void updateFrustum(float fov, float near, float far, float aspect) {
		float halfHeight = near * (float) Math.tan(0.5F * fov);
		float halfWidth = aspect * halfHeight;
		this.halfFov = ArrayUtil.angleOf((float) Math.sqrt(halfHeight * halfHeight + halfWidth * halfWidth), near);
		this.sinHalf = (float) Math.sin(this.halfFov);
		this.cosHalf = (float) Math.cos(this.halfFov);
	}

	/**
	 * Offsets the vector to the sphere centre along the view axis by radius / sinHalf. It then
	 * rejects the sphere when that vector points behind the eye, or when d² < cos²(halfFov)·|v|²,
	 * which means its angle from the axis exceeds halfFov.
	 */
	public final boolean isSphereVisible(Vec3 center, float radius) {
		// lookAt sets both the eye position and the view direction, which is a unit vector.
		Vec3 axis = tempVecA;
		axis.set(this.viewDirection);
		Vec3 toCenter = tempVecB;
		toCenter.subtract(center, this.eyePosition);
		toCenter.addScaled(axis, radius / this.sinHalf, toCenter);
		float d = axis.dot(toCenter);
		if (d < 0.0F) {
			return false;
		} else if (d * d < this.cosHalf * this.cosHalf * toCenter.dot(toCenter)) {
			return false;
		} else {
			return true;
		}
	}

	private void initLayout(int viewWidth, int viewHeight) {
		this.figureLayout = new FigureLayout();
		this.figureLayout.setCenter(viewWidth / 2, viewHeight / 2);
		// In fixed point, near 2 becomes 512, far 55 becomes 14080 and 45 degrees becomes 512
		// angle units.
		this.figureLayout.setPerspective(toFixed8(2.0F), toFixed8(55.0F), toFixedAngle(ArrayUtil.toRadians(45.0F)));
		this.identityLayout = new FigureLayout();
		AffineTrans affineTrans = this.identityLayout.getAffineTrans();
		affineTrans.setIdentity();
		this.identityLayout.setAffineTrans(affineTrans);
		setViewport(0, 0, viewWidth, viewHeight);
		setClip(0, 0, viewWidth, viewHeight);
	}

	public final void createGraphics() {
		graphics3D = new Graphics3D();
	}

	public final void drawCommands() {
		Graphics graphics = GMIDlet.graphics;

		try {
			graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
			graphics.setClip(clipX, clipY, clipWidth, clipHeight);
			graphics3D.bind(graphics);
			this.commandParams[2] = viewX;
			this.commandParams[3] = viewY;
			this.commandParams[4] = viewX + viewWidth;
			this.commandParams[5] = viewY + viewHeight;
			graphics3D.drawCommandList((Texture) null, 0, 0, this.figureLayout, this.effect, this.commandParams);
		} catch (Exception swallowed) {
		}

	}

	public final void releaseGraphics() {
		Graphics graphics = GMIDlet.graphics;
		graphics3D.release(graphics);
	}

	public final void flushGraphics() {
		graphics3D.flush();
	}

	/**
	 * Aspect is read from the clip rectangle at this call, e.g. 240 by 320 gives 0.75, so a later
	 * setClip leaves the cone as it was.
	 */
	public final void setPerspective(float fov, float near, float far) {
		this.figureLayout.setPerspective(toFixed8(near), toFixed8(far), toFixedAngle(fov));
		this.updateFrustum(fov, near, far, (float) clipWidth / clipHeight);
	}

	/**
	 * dir points from eye to center, right is dir × up and upDir is dir × right, each normalised,
	 * and together they give the camera basis.
	 */
	public final void lookAt(Vec3 eye, Vec3 center, Vec3 up) {
		this.eyePosition.set(eye);
		Vec3 right = this.tmpRight;
		Vec3 upDir = this.tmpUp;
		Vec3 dir = this.viewDirection;
		dir.subtract(center, eye);
		dir.normalize();
		right.cross(dir, up);
		right.normalize();
		upDir.cross(dir, right);
		upDir.normalize();
		this.matrix.setLookAt(right, upDir, dir, eye);
	}

	/**
	 * Writes the product into the one shared layout, so each call overwrites the transform set by
	 * the call before.
	 */
	public final FigureLayout applyTransform(Matrix4 other) {
		Matrix4 combined = tempMatrix;
		combined.multiply(this.matrix, other);
		copyMatrix(combined, this.affineTrans);
		this.figureLayout.setAffineTrans(this.affineTrans);
		return this.figureLayout;
	}

	/**
	 * Translation keeps 8 fractional bits and the 3×3 part keeps 12, e.g. 1.5 → 384 and 1.0 →
	 * 4096.
	 */
	private static void copyMatrix(Matrix4 src, AffineTrans dst) {
		dst.m03 = toFixed8(src.m03);
		dst.m13 = toFixed8(src.m13);
		dst.m23 = toFixed8(src.m23);
		dst.m00 = toFixed12(src.m00);
		dst.m01 = toFixed12(src.m01);
		dst.m02 = toFixed12(src.m02);
		dst.m10 = toFixed12(src.m10);
		dst.m11 = toFixed12(src.m11);
		dst.m12 = toFixed12(src.m12);
		dst.m20 = toFixed12(src.m20);
		dst.m21 = toFixed12(src.m21);
		dst.m22 = toFixed12(src.m22);
	}

	public static final int toFixed8(float v) {
		return (int) Math.floor(256.0F * v + 0.5F);
	}

	public static final int toFixed12(float v) {
		return (int) Math.floor(4096.0F * v + 0.5F);
	}

	// radians to 4096-units-per-turn angle
	public static final int toFixedAngle(float radians) {
		// Example: π/4 ≈ 0.7854 gives 512, an eighth of a turn.
		return (int) Math.floor(651.8986F * radians + 0.5F);
	}
}
