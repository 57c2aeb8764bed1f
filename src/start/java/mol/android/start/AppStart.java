/*
 * Runs the app's launcher screen under Robolectric from a plain main method and prints what it
 * shows. main hands the class to JUnitCore, which runs launch as its one test. launch reads the
 * launcher activity from the package manager's launch intent, builds it through the full setup
 * lifecycle, drains the main looper, then walks the window's view tree with printTexts.
 */
package mol.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here: Robolectric is the Android host. It launches the launcher activity named
 * in the manifest and prints the text the screen shows. Not a test; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Exit status is 0 only when the run had no failures, so a calling script can test it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(packageName);
		Class<? extends Activity> launcher = Class.forName(
				launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Idling runs work the activity posted during setup, such as fragment commits, before any
		// text is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen: " + launcher.getSimpleName() + " (" + activity.getTitle() + ")");
		printTexts(activity.getWindow().getDecorView());
	}

	private void printTexts(View view) {
		// A view that is not visible skips its whole subtree, so only what the screen shows is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
