import com.mascotcapsule.micro3d.v3.Effect3D;

/**
 * A model that Renderer draws in one of its four layers, placed by a model to world transform and
 * culled by its bounding sphere.
 */
public class LayerItem {
	/**
	 * Lower layers are drawn first. Renderer skips items whose enabled is false.
	 */
	public int layer;
	public boolean enabled;
	public boolean attached;
	public Model model;
	public Matrix4 transform = new Matrix4();
	public float radius;
	private Vec3 center = new Vec3();
	private Effect3D effect = new Effect3D();

	public LayerItem(Model model, int layer, float radius) {
		this.model = model;
		this.layer = layer;
		this.radius = radius;
	}

	public final void update() {
		// The sphere is centred on the model origin in world space, which is the transform's
		// translation column.
		this.center.x = this.transform.m03;
		this.center.y = this.transform.m13;
		this.center.z = this.transform.m23;
		if (Renderer.instance.isSphereVisible(this.center, this.radius)) {
			Renderer.graphics3D.renderFigure(this.model.figure, 0, 0, Renderer.instance.applyTransform(this.transform), this.effect);
		}
	}
}
