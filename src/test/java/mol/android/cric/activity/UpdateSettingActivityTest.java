/*
 * Robolectric tests of UpdateSettingActivity opened to edit a target, with the intent carrying the
 * target flag and a starting run count of 120. Each test clicks the second row of the preference
 * list and reads the number picker in the dialog that opens. One test checks that a newly picked
 * value comes back in the activity's result intent. The other checks that the starting value is
 * still shown after the activity is recreated.
 */
package mol.android.cric.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mol.android.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateSettingActivityTest {

	@Test
	public void targetRunsDialogHandsPickedRunsBack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateSettingActivity.class)
				.putExtra("mol.android.cric.UPDATETARGET", true)
				.putExtra("mol.android.cric.UPDATETARGETRUNS", 120);
		Activity setting = Robolectric.buildActivity(UpdateSettingActivity.class, intent).setup().get();
		// Idling the main looper runs the work posted during setup, so the preference list is
		// filled before a row is clicked.
		shadowOf(Looper.getMainLooper()).idle();

		// the second preference of the screen: target runs
		ListView list = (ListView) setting.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.runspicker);
		assertEquals(120, picker.getValue());
		picker.setValue(145);
		// The value is handed back only when the positive button confirms it, and the idle after
		// the click lets posted work finish before the result intent is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// 0 is the fallback when the extra is absent, so a result without it fails against 145.
		assertEquals(145, shadowOf(setting).getResultIntent().getIntExtra("mol.android.cric.RESULTTARGETRUNS", 0));
	}

	@Test
	public void targetsStayAfterTheScreenIsRecreated() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateSettingActivity.class)
				.putExtra("mol.android.cric.UPDATETARGET", true)
				.putExtra("mol.android.cric.UPDATETARGETRUNS", 120);
		// recreate() destroys the activity and rebuilds it from saved state, so the picker must
		// still read 120 after the rebuilt activity reads its state again.
		Activity setting = Robolectric.buildActivity(UpdateSettingActivity.class, intent).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) setting.findViewById(android.R.id.list)).performItemClick(1);
		NumberPicker picker = (NumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.runspicker);
		assertEquals(120, picker.getValue());
	}
}
