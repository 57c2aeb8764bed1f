/*
 * Helpers that drive the group screens under Robolectric. startHome stores a login and builds
 * HomeActivity; later calls find the fragment in the home content frame and its views, open menu
 * items and run the main looper. runWebCalls drains the services the app started and handles the
 * HttpIntentWebService ones on the test thread, while createGroup and addMember prepare data by
 * posting directly with HttpWebservice. Every instance method uses the shared home and controller
 * fields, so startHome must come first, and tests replace home after a recreate.
 */
package mol.android.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import mol.android.HomeActivity;
import mol.android.R;
import mol.android.TestServer;
import mol.android.auth.SessionManager;
import mol.android.group.model.GroupMembers;
import mol.android.group.model.Groups;
import mol.android.net.HttpConstants;
import mol.android.net.HttpIntentWebService;
import mol.android.net.HttpWebservice;
import mol.android.util.JsonParser;

/** Shared steps for the group tests: a signed-in home screen, the stand-in, waiting for loaders. */
public class GroupScreens {
	public static final String OWNER = "owner@example.com";
	public static final String PLAYER = "player@example.com";

	public HomeActivity home;
	public ActivityController<HomeActivity> controller;

	public HomeActivity startHome(String email) throws Exception {
		TestServer.get();
		// The login stores the email twice, plus a name made of the part before '@', "owner" for
		// OWNER; an email without '@' makes indexOf return -1 and substring throw.
		new SessionManager(app()).setUserLoginInfo(email, email, email.substring(0, email.indexOf('@')));
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		return home;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public void pick(int menuId) {
		shadowOf(home).clickMenuItem(menuId);
		settle();
	}

	/**
	 * Pending fragment transactions can post more work, so the looper is idled both before and
	 * after they run.
	 */
	public void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		home.getFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (loaders run on background threads). */
	public void waitFor(BooleanSupplier condition) {
		// At most 250 rounds of a 20 ms sleep plus settle, about five seconds, before giving up;
		// the condition is checked once more after the loop, so the last round still counts.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a test failure.
				throw new AssertionError(e);
			}
			settle();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	public Fragment screen() {
		return home.getFragmentManager().findFragmentById(R.id.home_contentframe);
	}

	public <T extends View> T view(int id) {
		// Works only while a fragment with a built view sits in the content frame; otherwise the
		// lookup throws NullPointerException.
		return screen().getView().findViewById(id);
	}

	public void waitForRows(ListView list, int rows) {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
	}

	/** The options menu as the action bar shows it now, with the screen's own items. */
	public MenuItem menuItem(int id) {
		// A fresh menu is built on each call and filled through the activity's panel callback, so
		// the current fragment's items are included and an absent id gives null.
		Menu menu = new RoboMenu(home);
		home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu.findItem(id);
	}

	public void clickMenu(int id) {
		// The item is dispatched as an options-panel selection, so the activity and its fragments
		// handle it as they would a tap, then the main looper settles.
		home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(id));
		settle();
	}

	/** The phone loses its network: the service can't be reached. */
	public static void networkOff() {
		// Setting the active network info to null means no connection is reported.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** A pull down on the view, as a finger does. */
	public void pullDown(View view) {
		// The down is at y 10, a move reaches y 2000 after 50 ms, then the finger lifts at 60 ms:
		// one long downward drag sharing a single down time.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/** Runs the web calls the screens handed to HttpIntentWebService, then delivers their replies. */
	public void runWebCalls() {
		Intent call;
		settle();
		// Each started service is taken off the queue once; calls to other services are dropped,
		// and HttpIntentWebService calls are created and handled right here.
		while ((call = shadowOf(app()).getNextStartedService()) != null) {
			if (call.getComponent().getClassName().equals(HttpIntentWebService.HttpWebAsIntentService.class.getName()))
				Robolectric.buildIntentService(HttpIntentWebService.HttpWebAsIntentService.class, call).create().handleIntent();
		}
		// Settling afterwards lets the replies that the handled intents posted reach the screens.
		settle();
	}

	/** A group on the stand-in, created as CreateGroupFragment sends it. */
	public static Groups createGroup(String name, String owner) throws Exception {
		Groups group = new Groups();
		group.setName(name);
		// The reply is parsed back into the same object, so the returned group carries the fields
		// it sends, together with whatever the reply adds, such as the key that addMember reads.
		group.setPublicGroup(1);
		group.setCreatedBy(owner);
		group.setCreatedByName(owner.substring(0, owner.indexOf('@')));
		group.setMemberRole("2");
		JsonParser json = new JsonParser();
		String reply = new HttpWebservice(app()).post(HttpConstants.URLTOINVOKE.GROUP_CREATE, null, json.convertToJson(group), null);
		json.parseJsonToObject(reply, group);
		return group;
	}

	/** A member put on the stand-in, as GroupMembersFragment sends it. */
	public static void addMember(Groups group, String email, String role) throws Exception {
		GroupMembers member = new GroupMembers();
		// The group key comes from the reply parsed in createGroup; the member key is the email
		// and the name is its part before '@'.
		member.setGroupKey(group.get_key());
		member.setMemberKey(email);
		member.setMemberName(email.substring(0, email.indexOf('@')));
		member.setMemberRole(role);
		new HttpWebservice(app()).post(HttpConstants.URLTOINVOKE.GROUP_MEMBERUPDATE, null, new JsonParser().convertToJson(member), null);
	}
}
