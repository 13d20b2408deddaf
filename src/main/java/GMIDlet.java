/*
 * A MIDlet that draws one textured model moving along a curve. On its first start it sizes the
 * Renderer view, sets the camera, loads a model, a texture and the path from bundled resources,
 * and attaches the model as a layer item. A worker thread then counts frames every 50 ms,
 * evaluates the curve into the item's transform and repaints. Each paint stores its Graphics in
 * the static field before calling render. Pausing or destroying clears the thread reference, which
 * ends the loop, and a later start launches a new thread.
 */
import com.mascotcapsule.micro3d.v3.Texture;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GMIDlet extends MIDlet implements Runnable {
	public static Graphics graphics;
	private Canvas canvas;
	private NurbsCurve curve;
	private LayerItem item;
	/**
	 * Marked volatile so the loop thread sees the null written by pauseApp or destroyApp.
	 */
	private volatile Thread thread;

	protected final void startApp() {
		// Setup happens only once, so resuming after pauseApp only restarts the loop.
		if (this.canvas == null) {
			this.canvas = new Canvas() {
				protected void paint(Graphics g) {
					// Set before render so the renderer works with this paint's Graphics.
					GMIDlet.graphics = g;
					Renderer.instance.render();
				}
			};
			Renderer.setViewSize(this.canvas.getWidth(), this.canvas.getHeight());
			Renderer.instance.createGraphics();
			Renderer.instance.setPerspective(ArrayUtil.toRadians(45.0F), 2.0F, 55.0F);
			Renderer.instance.lookAt(new Vec3(0.0F, 6.0F, -24.0F), new Vec3(0.0F, 0.0F, 0.0F), new Vec3(0.0F, 1.0F, 0.0F));
			ResourceTable models = new ResourceTable("/models.bin", 1);
			models.preload();
			Model model = (Model) models.getObject(0);
			model.figure.setTexture((Texture) new ResourceTable("/textures.bin", 2).getObject(0));
			this.curve = new NurbsCurve();
			try {
				this.curve.load(new DataInputStream(this.getClass().getResourceAsStream("/path.bin")));
			} catch (Exception e) {
				// A path that cannot be read aborts the start with an unchecked exception that
				// carries only the message.
				throw new RuntimeException(e.toString());
			}
			this.item = new LayerItem(model, 0, 2.0F);
			this.item.enabled = true;
			Renderer.instance.attach(this.item);
			// Made current last, so the first paint finds the renderer ready.
			Display.getDisplay(this).setCurrent(this.canvas);
		}
		this.thread = new Thread(this);
		this.thread.start();
	}

	public final void run() {
		// pauseApp and destroyApp end the loop by dropping its thread.
		while (this.thread == Thread.currentThread()) {
			++Renderer.frameCount;
			// Taking the frame count modulo the last knot loops the motion. For example, with a
			// last knot of 30, frame 31 evaluates at 1.
			this.curve.evaluate(this.item.transform, Renderer.frameCount % this.curve.getMaxKnot());
			this.canvas.repaint();
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
			}
		}
	}

	protected final void pauseApp() {
		this.thread = null;
	}

	protected final void destroyApp(boolean unconditional) {
		this.thread = null;
		Renderer.instance.detachAll();
	}
}
