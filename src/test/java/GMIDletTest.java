import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mascotcapsule.micro3d.v3.AffineTrans;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GMIDletTest {
	@Test
	public void startMovesTheModelAlongThePathUntilDestroyed() throws Exception {
		// The system class loader makes the MIDlet's Renderer the one this test reads.
		Headless.main(new String[] { "--usesystemclassloader", "GMIDlet" });
		// This gives startApp time to finish and a few frames to run.
		Thread.sleep(300L);
		// drawn is the renderer's own matrix, so later frames show through it.
		AffineTrans drawn = Renderer.instance.applyTransform(new Matrix4()).getAffineTrans();
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 5; ++i) {
			Thread.sleep(200L);
			// Translation is in 1/256 units, so 8 * 256 means 8 units.
			seen.add(drawn.m03);
			// The path is a loop of radius 8 around the origin, 17 to 33 units ahead of the eye.
			assertTrue(Math.abs(drawn.m03) <= 8 * 256);
			assertTrue(drawn.m23 >= 17 * 256 && drawn.m23 <= 33 * 256);
		}
		assertTrue(seen.size() > 1);
		((GMIDlet) MIDletBridge.getCurrentMIDlet()).destroyApp(true);
		// This lets a frame already under way finish before the count is taken.
		Thread.sleep(100L);
		int frame = Renderer.frameCount;
		Thread.sleep(200L);
		// If no frame is added in 200 ms, the loop has ended.
		assertEquals(frame, Renderer.frameCount);
	}
}
