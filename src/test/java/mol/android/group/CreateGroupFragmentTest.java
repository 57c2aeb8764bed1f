/*
 * Robolectric tests of the create-group form, opened from the home menu by a signed-in owner. Each
 * test fills in the name, presses save and runs the queued web calls through GroupScreens. It then
 * checks which fragment is showing, the toast or field error, and the created group's fields as
 * the My Groups list shows them.
 */
package mol.android.group;

import static mol.android.group.GroupScreens.OWNER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mol.android.R;
import mol.android.group.activity.CreateGroupFragment;
import mol.android.group.activity.UserGroupFragment;
import mol.android.group.model.Groups;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupFragmentTest {
	/**
	 * One GroupScreens per test holds the home activity and its controller across every step.
	 */
	private final GroupScreens s = new GroupScreens();

	@Before
	public void openCreateGroup() throws Exception {
		s.startHome(OWNER);
		s.pick(R.id.menu_home_creategroup);
	}

	/**
	 * Runs whatever web calls the save click queued, so the assertions that follow see the reply
	 * already applied.
	 */
	private void save(String name) {
		((EditText) s.view(R.id.groupcreate_name)).setText(name);
		s.view(R.id.creategroup_save).performClick();
		s.runWebCalls();
	}

	@Test
	public void createsAPrivateGroupAndMovesToMyGroups() throws Exception {
		s.view(R.id.privategrouptype_radio).performClick();
		save("Sunday Eleven");
		assertTrue(s.screen() instanceof UserGroupFragment);
		assertEquals("Group created.", ShadowToast.getTextOfLatestToast());
		ListView list = s.view(R.id.groupslist_listview);
		s.waitForRows(list, 1);
		Groups created = (Groups) list.getAdapter().getItem(0);
		assertEquals("Sunday Eleven", created.getName());
		// The private radio gives publicGroup 0, and the creator's entry carries member role "2".
		assertEquals(0, created.getPublicGroup());
		assertEquals("2", created.getMemberRole());
	}

	@Test
	public void aNameUnderTenCharactersShowsTheError() {
		// "Short one" has nine characters, one under the limit, so validation stops the save: the
		// form stays and no service was started.
		save("Short one");
		assertEquals("Group name must be at least 10 characters.", ((EditText) s.view(R.id.groupcreate_name)).getError().toString());
		assertTrue(s.screen() instanceof CreateGroupFragment);
		assertNull(shadowOf(GroupScreens.app()).getNextStartedService());
	}

	@Test
	public void aFailedCreateShowsTheToastAndTheFormAgain() {
		// With no active network the create fails, and the form must come back with its content
		// visible and the progress bar gone.
		GroupScreens.networkOff();
		save("Sunday Eleven");
		assertEquals("The group could not be created.", ShadowToast.getTextOfLatestToast());
		assertTrue(s.screen() instanceof CreateGroupFragment);
		assertEquals(View.VISIBLE, s.view(R.id.creategroup_contentlayer).getVisibility());
		assertEquals(View.GONE, s.view(R.id.progressbar).getVisibility());
	}

	@Test
	public void aRotatedFormCreatesWhenTheReplyComesAfterLeaving() throws Exception {
		// The form is rotated before the name is filled, so it is the rebuilt fragment that sends
		// the create.
		s.home = s.controller.recreate().get();
		s.settle();
		((EditText) s.view(R.id.groupcreate_name)).setText("Sunday Eleven");
		s.view(R.id.creategroup_save).performClick();
		// State is saved and the activity stopped before runWebCalls, so the reply arrives while
		// the screen is off the foreground; the move to My Groups must still happen once it
		// resumes.
		s.controller.pause().saveInstanceState(new Bundle()).stop();
		s.runWebCalls();
		s.controller.start().resume();
		s.settle();
		assertTrue(s.screen() instanceof UserGroupFragment);
	}
}
