/*
 * Covers the group list in its two modes. From My Groups it starts empty, then after a
 * pull-to-refresh it shows only the groups the signed-in user belongs to, and clicking a row opens
 * the group view under the group's title. From New Match the same list shows a selection title,
 * and clicking a row starts match creation for that group, including after the activity is
 * recreated.
 */
package mol.android.group;

import static mol.android.group.GroupScreens.OWNER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mol.android.R;
import mol.android.cric.activity.MatchCreateActivity;
import mol.android.group.activity.GroupViewFragment;
import mol.android.group.model.Groups;

@RunWith(RobolectricTestRunner.class)
public class UserGroupFragmentTest {
	private final GroupScreens s = new GroupScreens();

	@Test
	public void myGroupsShowsEmptyThenRefreshesAndOpensTheGroup() throws Exception {
		s.startHome(OWNER);
		s.pick(R.id.menu_home_mygroups);
		// This is the list's empty view, which is visible while there are no groups.
		View empty = s.view(android.R.id.empty);
		s.waitFor(() -> empty.getVisibility() == View.VISIBLE);

		GroupScreens.createGroup("Sunday Eleven", OWNER);
		// This group belongs to another member, so waitForRows expecting one row also checks that
		// it stays hidden.
		GroupScreens.createGroup("Someone else's", "other@example.com");
		// Both groups were created after the first load, so they show only after this refresh.
		s.pullDown(s.view(R.id.refreshlayout));
		ListView list = s.view(R.id.groupslist_listview);
		s.waitForRows(list, 1);
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals("Sunday Eleven", ((Groups) list.getAdapter().getItem(0)).getName());
		// A null convertView makes the adapter build a fresh row, whose title text is then
		// checked.
		assertEquals("Sunday Eleven", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.grouplist_title)).getText().toString());

		shadowOf(list).performItemClick(0);
		s.settle();
		assertTrue(s.screen() instanceof GroupViewFragment);
		assertEquals("Sunday Eleven", s.home.getActionBar().getTitle());
	}

	@Test
	public void newMatchPicksAGroupForMatchCreate() throws Exception {
		s.startHome(OWNER);
		Groups group = GroupScreens.createGroup("Sunday Eleven", OWNER);
		s.pick(R.id.menu_home_newmatch);
		assertEquals(View.VISIBLE, s.view(R.id.usergrp_selecttitle).getVisibility());
		ListView list = s.view(R.id.groupslist_listview);
		s.waitForRows(list, 1);

		shadowOf(list).performItemClick(0);
		// In new-match mode the click starts MatchCreateActivity instead of opening the group
		// view.
		Intent started = shadowOf(GroupScreens.app()).getNextStartedActivity();
		assertEquals(MatchCreateActivity.class.getName(), started.getComponent().getClassName());
		// The group key reaches the create screen in this extra.
		assertEquals(group.get_key(), started.getStringExtra("mol.android.matchgroupid"));
	}

	@Test
	public void newMatchStillPicksAGroupAfterRotation() throws Exception {
		s.startHome(OWNER);
		GroupScreens.createGroup("Sunday Eleven", OWNER);
		s.pick(R.id.menu_home_newmatch);
		s.home = s.controller.recreate().get();
		s.settle();
		// The selection title is still shown after recreate, so new-match mode outlives the
		// rotation.
		assertEquals(View.VISIBLE, s.view(R.id.usergrp_selecttitle).getVisibility());
		ListView list = s.view(R.id.groupslist_listview);
		s.waitForRows(list, 1);
		shadowOf(list).performItemClick(0);
		assertEquals(MatchCreateActivity.class.getName(), shadowOf(GroupScreens.app()).getNextStartedActivity().getComponent().getClassName());
	}
}
