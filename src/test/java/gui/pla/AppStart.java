/*
 * Starts the activity as a player does, checks that the title view is current on its first page,
 * and redraws it so that the shared bitmap holds the title screen.
 */
package gui.pla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a player does and leaves what the title screen shows in target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Screen t = new Screen().title();
		assertSame(t.s.start, t.s.current);
		assertEquals(1, t.s.start.now);
		t.s.start.repain();
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// Saves g_all exactly as start.repain() drew it; PNG is lossless, so the quality value
			// 100 has no effect.
			t.s.g_all.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
