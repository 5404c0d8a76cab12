package com.talnerel.businessopen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talnerel.businessopen.base.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Server;

/**
 * The start command (mvn -q test -Dtest=Launcher): the replacement server, then the launcher
 * activity in the Robolectric host; prints the texts of each screen it reaches and writes its
 * picture under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	@Test
	public void start() throws Exception {
		// Port 0 takes any free port.
		Server server = Server.start(0);
		// Must be set before the first activity is built, so that every request goes to this
		// server.
		Constant.serverRoot = server.url();
		System.out.println("replacement server at " + server.url());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Stops after five screens, or at a screen that starts nothing.
		for (int n = 1; intent != null && n <= 5; n++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
			intent = waitForNext(screen);
			show(n, screen);
			// a screen that waits for the user (the introduction): press its button on
			for (int press = 0; intent == null && press < 5; press++) {
				Button button = firstButton(screen.getWindow().getDecorView());
				if (button == null) {
					break;
				}
				button.performClick();
				intent = waitForNext(screen);
			}
		}
		server.stop();
	}

	private static Intent waitForNext(Activity screen) throws InterruptedException {
		Intent next = null;
		// Waits up to three seconds of wall-clock time. The sleep lets background loads post their
		// results, and idle() runs them.
		long deadline = System.currentTimeMillis() + 3000;
		while ((next = shadowOf(screen).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return next;
	}

	private static Button firstButton(View v) {
		// Hidden subtrees are skipped, so no hidden button gets pressed and no hidden text is
		// printed.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof Button) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = firstButton(((ViewGroup) v).getChildAt(i));
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static void show(int n, Activity screen) throws Exception {
		// the clock stands still in the host: move it on a little, so that timed work such as
		// Volley's hand-over of loaded pictures (the home banners) shows in the picture
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("screen " + n + ": " + screen.getClass().getSimpleName() + texts);
		// createBitmap rejects a zero width or height, which a view that was never laid out would
		// give.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File file = new File("target/screen-" + n + "-" + screen.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  picture: " + file);
	}

	private static void collect(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
