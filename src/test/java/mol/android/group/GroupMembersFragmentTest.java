/*
 * Robolectric tests of the group members screen. Each test signs in through GroupScreens and posts
 * a group, and sometimes a member, with direct web calls. It then opens My Groups, the first group
 * and its details menu. Rows are read as name/role strings built from the adapter's views, and the
 * member dialog is found by its fragment tag. Every step that sends a request is followed by
 * runWebCalls and a waitFor on the list, because loading happens on background threads.
 */
package mol.android.group;

import static mol.android.group.GroupScreens.OWNER;
import static mol.android.group.GroupScreens.PLAYER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import mol.android.R;
import mol.android.group.model.Groups;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersFragmentTest {
	private final GroupScreens s = new GroupScreens();

	/**
	 * The caller must have started home and created a group. The list is returned only once the
	 * progress bar is gone, so the first load has finished.
	 */
	private ListView openMembers() {
		s.pick(R.id.menu_home_mygroups);
		ListView groups = s.view(R.id.groupslist_listview);
		s.waitForRows(groups, 1);
		shadowOf(groups).performItemClick(0);
		s.settle();
		s.clickMenu(R.id.menu_groupview_details);
		ListView members = s.view(android.R.id.list);
		s.waitFor(() -> s.view(R.id.progressbar).getVisibility() == View.GONE);
		return members;
	}

	private View row(ListView members, int position) {
		// Passing null gives the adapter no view to reuse, so it builds a row for that position on
		// its own.
		return members.getAdapter().getView(position, null, members);
	}

	/** Each row as name/role, with "x" when the row offers removal. */
	private List<String> rows(ListView members) {
		// A member whose role text is empty reads like "player/".
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			View row = row(members, i);
			rows.add(((TextView) row.findViewById(R.id.grpmember_name)).getText() + "/"
					+ ((TextView) row.findViewById(R.id.grpmember_role)).getText()
					+ (row.findViewById(R.id.grpmember_remove).getVisibility() == View.VISIBLE ? " x" : ""));
		}
		return rows;
	}

	private Dialog memberDialog() {
		// Adding and changing a member both show a DialogFragment under this tag, and its Dialog
		// holds the name and email fields.
		return ((DialogFragment) s.home.getFragmentManager().findFragmentByTag("mol.android.group.addmember.tag")).getDialog();
	}

	private void enter(Dialog dialog, String name, String email) {
		((EditText) dialog.findViewById(R.id.group_newmembername)).setText(name);
		((EditText) dialog.findViewById(R.id.group_newmemberid)).setText(email);
		dialog.findViewById(R.id.dialog_bowlerselect_buttonok).performClick();
		// When validation rejects the input no call is queued, and the dialog stays open for the
		// next attempt.
		s.runWebCalls();
	}

	@Test
	public void anOwnerAddsChangesAndRemovesMembers() throws Exception {
		s.startHome(OWNER);
		GroupScreens.createGroup("Sunday Eleven", OWNER);
		ListView members = openMembers();
		assertEquals(List.of("owner/Owner"), rows(members));

		s.clickMenu(R.id.menu_memberadd);
		Dialog add = memberDialog();
		// "Al" has two characters, one under the minimum of three, so the name error shows and the
		// same dialog is reused.
		enter(add, "Al", PLAYER);
		assertEquals("Member name must be at least 3 characters.", ((EditText) add.findViewById(R.id.group_newmembername)).getError().toString());
		enter(add, "Player One", "not-an-email");
		assertEquals("Enter a valid email address.", ((EditText) add.findViewById(R.id.group_newmemberid)).getError().toString());
		enter(add, "Player One", PLAYER);
		s.waitFor(() -> members.getAdapter().getCount() == 2);
		// The new member shows an empty role and the remove mark, while the owner row offers no
		// removal.
		assertEquals(List.of("owner/Owner", "Player One/ x"), rows(members));

		// A long click on the member row reopens the dialog for changing, with that member's email
		// filled in.
		members.getOnItemLongClickListener().onItemLongClick(members, row(members, 1), 1, 1);
		s.settle();
		Dialog change = memberDialog();
		assertEquals(PLAYER, ((EditText) change.findViewById(R.id.group_newmemberid)).getText().toString());
		// Choosing the admin radio together with a new name turns the row into "Player
		// Captain/Admin x".
		change.findViewById(R.id.groupmem_admintype_radio).performClick();
		enter(change, "Player Captain", PLAYER);
		s.waitFor(() -> rows(members).get(1).startsWith("Player Captain"));
		assertEquals(List.of("owner/Owner", "Player Captain/Admin x"), rows(members));

		row(members, 1).findViewById(R.id.grpmember_remove).performClick();
		// Removal asks for confirmation first, and only the positive button queues the request
		// that runWebCalls then runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		s.runWebCalls();
		s.waitFor(() -> members.getAdapter().getCount() == 1);
		assertEquals(List.of("owner/Owner"), rows(members));
	}

	@Test
	public void aPlainMemberOnlySeesTheMembers() throws Exception {
		s.startHome(PLAYER);
		Groups group = GroupScreens.createGroup("Sunday Eleven", OWNER);
		// The player is posted with role "3", which the list shows as an empty role; the add item
		// is missing from the menu and the long click returns false, so nothing is handled.
		GroupScreens.addMember(group, PLAYER, "3");
		ListView members = openMembers();
		assertEquals(List.of("owner/Owner", "player/"), rows(members));
		assertNull(s.menuItem(R.id.menu_memberadd));
		assertFalse(members.getOnItemLongClickListener().onItemLongClick(members, row(members, 0), 0, 0));
	}

	@Test
	public void afterAPauseAndABackTheListReloadsOnAdd() throws Exception {
		s.startHome(OWNER);
		GroupScreens.createGroup("Sunday Eleven", OWNER);
		openMembers();
		// Pausing and resuming, then moving to the profile and popping back, rebuilds the members
		// view; an add must still reload the list now on screen.
		s.controller.pause().resume();
		s.pick(R.id.menu_home_profile);
		// Back: Activity.onBackPressed pops the back stack (the host's shadow of it only finishes)
		s.home.getFragmentManager().popBackStackImmediate();
		s.settle();
		ListView members = s.view(android.R.id.list);
		s.waitForRows(members, 1);
		s.clickMenu(R.id.menu_memberadd);
		enter(memberDialog(), "Priya Patel", PLAYER);
		s.waitFor(() -> members.getAdapter().getCount() == 2);
		assertEquals(List.of("owner/Owner", "Priya Patel/ x"), rows(members));
	}

	@Test
	public void removeNamesTheMemberAndAReusedOwnerRowOffersNoRemove() throws Exception {
		s.startHome(OWNER);
		Groups group = GroupScreens.createGroup("Sunday Eleven", OWNER);
		GroupScreens.addMember(group, "a$ap@example.com", "3");
		ListView members = openMembers();
		// The owner at position 0 is bound into the view built for the removable member, so the
		// adapter must hide the remove button again instead of keeping it visible from the reused
		// view.
		View ownerRow = members.getAdapter().getView(0, row(members, 1), members);
		assertEquals(View.GONE, ownerRow.findViewById(R.id.grpmember_remove).getVisibility());
		row(members, 1).findViewById(R.id.grpmember_remove).performClick();
		// The message uses the member name, the part of the email before '@' as addMember sets it;
		// with "a$ap" it also checks that '$' reaches the text unchanged.
		assertEquals("Remove a$ap from this group?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void theMembersScreenSurvivesRotation() throws Exception {
		s.startHome(OWNER);
		GroupScreens.createGroup("Sunday Eleven", OWNER);
		openMembers();
		// The controller's recreate returns a new activity, so home must be replaced before views
		// are looked up; the title is rebuilt as the group name plus " - Members".
		s.home = s.controller.recreate().get();
		s.settle();
		ListView members = s.view(android.R.id.list);
		s.waitForRows(members, 1);
		assertEquals(List.of("owner/Owner"), rows(members));
		assertEquals("Sunday Eleven - Members", s.home.getActionBar().getTitle());
	}

	@Test
	public void anOwnerWhoRenamesThemselvesStaysOwner() throws Exception {
		s.startHome(OWNER);
		GroupScreens.createGroup("Sunday Eleven", OWNER);
		ListView members = openMembers();
		// The owner long-clicks their own row, and after the rename the role shown must still be
		// Owner.
		members.getOnItemLongClickListener().onItemLongClick(members, row(members, 0), 0, 0);
		s.settle();
		enter(memberDialog(), "Club Owner", OWNER);
		s.waitFor(() -> rows(members).get(0).startsWith("Club Owner"));
		assertEquals(List.of("Club Owner/Owner"), rows(members));
	}
}
