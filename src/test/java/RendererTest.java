/*
 * Exercises the shared Renderer with a 200x100 view, a 45-degree angle, near and far at 2 and 55,
 * and an eye at (1,2,3) looking along +z. The view negates x and y about the eye, so a world x of
 * 2 becomes -1 unit, which is -256 in fixed point. The tests check layer-ordered drawing, skipping
 * of disabled items, detaching, cone culling and the fixed-point view-times-model product.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.FigureLayout;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;

public class RendererTest {
	private final Renderer renderer = Renderer.instance;

	@Before
	public void lookAlongZFromEye() {
		Renderer.setViewSize(200, 100);
		this.renderer.createGraphics();
		this.renderer.setPerspective(ArrayUtil.toRadians(45.0F), 2.0F, 55.0F);
		this.renderer.lookAt(new Vec3(1, 2, 3), new Vec3(1, 2, 13), new Vec3(0, 1, 0));
	}

	private LayerItem attachAt(int layer, float x, boolean enabled) {
		LayerItem item = new LayerItem(new Model(), layer, 1.0F);
		item.transform.m03 = x;
		item.transform.m13 = 2;
		item.transform.m23 = 13;
		item.enabled = enabled;
		this.renderer.attach(item);
		return item;
	}

	@Test
	public void rendersEnabledItemsLayerByLayer() {
		// MicroEmulator's plain Graphics leaves setClip to the display's own subclass.
		GMIDlet.graphics = new Graphics() {
			public void setClip(int x, int y, int width, int height) {
			}
		};
		// Every drawn item leaves its view translation in the layout, so the last one drawn shows.
		AffineTrans drawn = this.renderer.applyTransform(new Matrix4()).getAffineTrans();
		LayerItem late = this.attachAt(1, 2, true);
		LayerItem early = this.attachAt(0, 3, true);
		// Disabled items at x=4 would leave -768 if drawn, since layers 1 and 2 come after layer
		// 0.
		LayerItem disabled = this.attachAt(1, 4, false);
		// Nine items overflow a layer's first array of eight.
		LayerItem first = this.attachAt(2, 4, false);
		for (int i = 0; i < 8; ++i) {
			this.attachAt(2, 4, false);
		}
		this.renderer.render();
		// Layer 0 (x=3) is drawn before layer 1 (x=2), so x=2 is last: -1 unit, or -256.
		assertEquals(-256, drawn.m03);
		this.renderer.detach(late);
		assertFalse(late.attached);
		this.renderer.render();
		// With late detached, early at x=3 is last: -2 units, or -512.
		assertEquals(-512, drawn.m03);
		this.renderer.detachAll();
		assertFalse(early.attached || disabled.attached || first.attached);
		this.renderer.applyTransform(new Matrix4());
		this.renderer.render();
		// Nothing is drawn after detachAll, so the identity model's origin stays at 1 unit, or
		// 256.
		assertEquals(256, drawn.m03);
	}

	@Test
	public void cullsSpheresOutsideTheViewCone() {
		assertTrue(this.renderer.isSphereVisible(new Vec3(1, 2, 13), 1.0F));
		// This centre lies 10 units behind the eye.
		assertFalse(this.renderer.isSphereVisible(new Vec3(1, 2, -7), 1.0F));
		assertFalse(this.renderer.isSphereVisible(new Vec3(21, 2, 13), 1.0F));
		// A centre just outside the cone is seen only when the radius reaches in.
		assertTrue(this.renderer.isSphereVisible(new Vec3(11, 2, 13), 2.0F));
		assertFalse(this.renderer.isSphereVisible(new Vec3(11, 2, 13), 0.01F));
	}

	@Test
	public void applyTransformGivesViewTimesModelInFixedPoint() {
		Matrix4 model = new Matrix4();
		model.m00 = 0;
		model.m01 = -1;
		model.m10 = 1;
		model.m11 = 0;
		model.m03 = 4;
		model.m13 = 5;
		model.m23 = 6;
		FigureLayout layout = this.renderer.applyTransform(model);
		AffineTrans t = layout.getAffineTrans();
		assertEquals(0, t.m00);
		assertEquals(4096, t.m01);
		assertEquals(-4096, t.m10);
		assertEquals(0, t.m11);
		assertEquals(4096, t.m22);
		// Rotation scales by 4096 and translation by 256. The model point (4,5,6) becomes
		// (-3,-3,3) in view space, which gives -768, -768 and 768.
		assertEquals(-768, t.m03);
		assertEquals(-768, t.m13);
		assertEquals(768, t.m23);
	}
}
