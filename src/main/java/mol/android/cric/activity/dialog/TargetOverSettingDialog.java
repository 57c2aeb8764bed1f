/*
 * Settings preference whose dialog picks a target in whole overs (1 to 90) and extra balls (0 to
 * 5). The current target comes in through setInitialValue as an overs.balls float and is split
 * across the two pickers when the dialog is bound. On OK the picks are turned into a ball count
 * and back into an overs value, which is handed to the registered listener rather than stored by
 * this class.
 */
package mol.android.cric.activity.dialog;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import mol.android.R;
import mol.android.util.Utility;

public class TargetOverSettingDialog extends DialogPreference {
    private NumberPicker oPicker;
    private NumberPicker bPicker;
    /**
     * Target as overs.balls, where the first digit after the point is balls: 20.5 means 20 overs
     * and 5 balls.
     */
    private float targetOver;
    private OnMatchSettingChangeListener matchSettingListener;

    public TargetOverSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogView();
    }

    public TargetOverSettingDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDialogView();
    }

    /**
     * Has to be called before the dialog opens, because onBindDialogView reads the value then.
     */
    public void setInitialValue(float targetOvrs) {
        targetOver = targetOvrs;
    }

    public void setOnSettingChangeListener(OnMatchSettingChangeListener matchSettingListener) {
        this.matchSettingListener = matchSettingListener;
    }

    /**
     * Shared by both constructors, so either inflation path gets the same layout and OK/Cancel
     * buttons.
     */
    private void setDialogView() {
        setDialogLayoutResource(R.layout.dialog_setting_targetover);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);
    }

    /**
     * Left empty: the target comes from setInitialValue, not from stored preference values.
     */
    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        int overBalls = 0;
        int totalOvrs = 0;
        // Splits the value using ten times its size: 20.5 gives 205, so 5 balls and 20 overs. A
        // zero or negative target leaves both values at 0.
        if(targetOver > 0) {
            overBalls = ((int)(targetOver * 10)) % 10;
            totalOvrs = ((int)(targetOver * 10)) / 10;
        }

        oPicker =  (NumberPicker) view.findViewById(R.id.overpicker);
        oPicker.setMinValue(1);
        oPicker.setMaxValue(90);
        oPicker.setValue(totalOvrs);

        bPicker =  (NumberPicker) view.findViewById(R.id.ballpicker);
        bPicker.setMinValue(0);
        bPicker.setMaxValue(5);
        bPicker.setValue(overBalls);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Cancel reports nothing. On OK the overs are converted to balls with Utility, the extra
        // balls are added, and the total is converted back to overs before the listener, if one is
        // set, is told.
        if (positiveResult) {
            int overs = oPicker.getValue();
            int balls = bPicker.getValue();
            int totalBalls = Utility.getBallsFromOver(overs) + balls;
            float targetOvs = Utility.getOversFromBall(totalBalls);
            if(matchSettingListener != null) {
                matchSettingListener.targetOverChanged(targetOvs);
            }
        }
    }

    /**
     * This class calls only targetOverChanged.
     */
    public interface OnMatchSettingChangeListener {
        /**
         * Called when the target overs are changed
         * @param overs
         */
        void targetOverChanged(float overs);

        /**
         * Called when the target runs are changed
         * @param runs
         */
        void targetRunsChanged(int runs);
    }

    /**
     * Parcels a single int after the superclass state; the Parcel constructor must read in the
     * same order that writeToParcel writes.
     */
    private static class SavedState extends BaseSavedState {
        int value;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            value = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
        }

        /**
         * Lets the framework rebuild SavedState instances and arrays from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
