/*
 * Robolectric test that runs the app from its launcher screen and follows each screen it opens. It
 * stops after 8 seconds pass with no new screen, prints the final screen's visible texts and
 * renders that screen to a PNG. NATIVE graphics mode makes draw produce real pixels.
 */
package cn.syrotor.tao;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from its launcher screen, with the host doing only its part.
 * Prints the screen the user ends on and its texts, and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity top = Host.launch();
		// Each follow waits up to 8 s; a screen that opens in that time restarts the wait, so the
		// loop ends at the first quiet 8 s.
		for (Activity next = Host.follow(8000); next != null; next = Host.follow(8000)) {
			System.out.println("opened " + next.getClass().getName());
			top = next;
		}
		System.out.println("top activity: " + top.getClass().getName());
		for (String text : Host.texts(top)) {
			System.out.println("  " + text);
		}
		View root = top.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 480x800 before drawing, so the image
		// size is the same whatever the emulated display is.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must exist, or FileOutputStream throws.
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved: " + file.getAbsolutePath());
	}
}
