/*
 * Checks ResourceTable against a test table whose entry 1 yields null. Kind 1 preloads Model
 * entries and returns the same instance on later calls, while kind 2 creates Texture entries on
 * request.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mascotcapsule.micro3d.v3.Texture;

import org.junit.Test;

public class ResourceTableTest {
	@Test
	public void preloadedModelsAreKept() {
		ResourceTable models = new ResourceTable("/table.bin", 1);
		models.preload();
		Object first = models.getObject(0);
		assertTrue(first instanceof Model);
		assertNull(models.getObject(1));
		assertTrue(models.getObject(2) instanceof Model);
		assertSame(first, models.getObject(0));
	}

	@Test
	public void texturesLoadOnDemand() {
		ResourceTable textures = new ResourceTable("/table.bin", 2);
		assertTrue(textures.getObject(2) instanceof Texture);
		assertNull(textures.getObject(1));
		assertTrue(textures.getObject(0) instanceof Texture);
	}
}
