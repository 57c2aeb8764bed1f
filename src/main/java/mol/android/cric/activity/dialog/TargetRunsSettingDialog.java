package mol.android.cric.activity.dialog;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

import mol.android.R;

/**
 * Preference dialog that sets the target runs. Like TargetOverSettingDialog, the result is only
 * handed to the listener. Nothing in this class persists it.
 */
public class TargetRunsSettingDialog extends DialogPreference {
    private NumberPicker rPicker;
    private int targetRuns;
    private TargetOverSettingDialog.OnMatchSettingChangeListener matchSettingListener;

    public TargetRunsSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogView();
    }

    public TargetRunsSettingDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDialogView();
    }

    /**
     * Must be set before the dialog is bound.
     */
    public void setInitialValue(int targetRuns) {
        this.targetRuns = targetRuns;
    }

    public void setOnSettingChangeListener(TargetOverSettingDialog.OnMatchSettingChangeListener matchSettingListener) {
        this.matchSettingListener = matchSettingListener;
    }

    private void setDialogView() {
        setDialogLayoutResource(R.layout.dialog_setting_targetruns);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        rPicker = (NumberPicker) view.findViewById(R.id.runspicker);
        // A target below 1 is clamped up to the picker's minimum.
        rPicker.setMinValue(1);
        rPicker.setMaxValue(999);
        rPicker.setValue(targetRuns);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // A cancelled dialog or a missing listener drops the picked value.
        if (positiveResult && matchSettingListener != null) {
            matchSettingListener.targetRunsChanged(rPicker.getValue());
        }
    }
}
