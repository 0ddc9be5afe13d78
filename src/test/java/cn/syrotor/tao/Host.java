/*
 * Test helpers that act as the device around the app under Robolectric. launch and open build real
 * activities through their whole start-up. run and follow advance the main looper in 50 ms steps
 * while also sleeping in real time, so network threads can finish. follow picks up each activity
 * the app starts and opens it. startLoggedIn and startLoggedOut seed the app's preferences before
 * launching. texts reads what is on screen, and stub drives the test server.
 */
package cn.syrotor.tao;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, as a phone would do it: starts the manifest's launcher activity, lets the main
 * looper run while the app works, and opens each screen the app itself starts.
 */
public final class Host {

	private Host() {
	}

	/** Starts the launcher activity the manifest names. */
	public static Activity launch() {
		// The launcher activity comes from the manifest through the package manager, so tests
		// don't name it.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(intent);
	}

	/**
	 * A later start of the app by a user who logged in before: the guide was seen and the login
	 * saved its phone and password; the app logs in by itself and opens the main screen, which
	 * is returned.
	 */
	public static Activity startLoggedIn(String phone, String password) {
		// commit writes synchronously, so the values are in place before launch reads them; the
		// file name and keys must match what the app reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("cn.syrotor.tao.data", 0).edit()
				.putBoolean("shoutcreate", true).putString("autopwd", password).putString("username", phone)
				.putBoolean("guid_show", false).putBoolean("guid_show1", false).commit();
		Activity top = launch();
		// Keeps opening screens until the main screen appears; each follow gets 10 s, and a quiet
		// period throws.
		while (!top.getClass().getSimpleName().equals("MainActivity")) {
			top = follow(10000);
			if (top == null) {
				throw new AssertionError("the main screen did not open");
			}
		}
		return top;
	}

	/**
	 * A later start of the app by a user with no saved login (the guide was seen): the app opens
	 * the login screen, which is returned.
	 */
	public static Activity startLoggedOut() {
		RuntimeEnvironment.getApplication().getSharedPreferences("cn.syrotor.tao.data", 0).edit()
				.putBoolean("shoutcreate", true).commit();
		Activity top = launch();
		while (!top.getClass().getSimpleName().equals("LoginActivity")) {
			top = follow(10000);
			if (top == null) {
				throw new AssertionError("the login screen did not open");
			}
		}
		return top;
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			// Robolectric needs the concrete class, taken from the intent's component; an intent
			// with no component fails here.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, post-create and resume, then makes the activity visible.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper for the given time, letting background work (network) go on too. */
	public static void run(long millis) {
		// Runs in 50 ms steps, rounded up: run(120) takes three steps, 150 ms in all.
		for (long t = 0; t < millis; t += 50) {
			try {
				// The real sleep gives background threads time; idleFor then runs main-looper
				// tasks due within the next 50 ms of looper time.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Runs until the app starts another screen (which is opened and returned) or the time is up
	 * (null).
	 */
	public static Activity follow(long millis) {
		for (long t = 0; t < millis; t += 50) {
			run(50);
			// getNextStartedActivity removes the intent from the queue, so each start is seen
			// once; intents for other packages, such as the system installer, are dropped.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				return open(next);
			}
		}
		return null;
	}

	/**
	 * Calls one of the stub server's test-only paths (/stub/sms, /stub/paid, /stub/user), e.g.
	 * {@code Host.stub("POST", "/stub/user?phone=18901234567&password=abc123")}; returns the body.
	 */
	public static String stub(String method, String pathAndQuery) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost" + pathAndQuery).openConnection();
			c.setRequestMethod(method);
			// Replies with status 400 or above carry their body on the error stream, so error
			// bodies are returned too.
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			// \A matches only at the start of input, so the single token is the whole body; an
			// empty body gives "".
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			in.close();
			return body;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a user would see on the activity, top to bottom. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view is skipped together with its whole subtree.
		if (!view.isShown()) {
			return;
		}
		// This also covers TextView subclasses such as buttons and edit fields; empty texts are
		// left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
