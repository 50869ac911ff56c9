package base.library.droidTool.dtlib;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;

/**
 * dt.validation: required fields named by their view id names (the model field names). Each
 * setter replaces the earlier rules of its kind; names without a view on screen are skipped.
 */
public class Validation {
    private DroidTool dt;
    private String[] editTextNames = new String[0];
    private String[] editTextMessages;
    private String[] spinnerNames = new String[0];

    public Validation(DroidTool dt) {
        this.dt = dt;
    }

    /** messages[i] belongs to idNames[i]; messages may be null. */
    public void setEditTextIsNotEmpty(String[] idNames, String[] messages) {
        editTextNames = idNames;
        editTextMessages = messages;
    }

    /** A spinner counts as empty while its selected code is "0". */
    public void setSpinnerIsNotEmpty(String[] idNames) {
        spinnerNames = idNames;
    }

    /** Marks every empty required field with an error, tells the first one, and returns false if there was one. */
    public boolean isValid() {
        boolean valid = true;
        for (int i = 0; i < editTextNames.length; i++) {
            View view = find(editTextNames[i]);
            if (view instanceof EditText && ((EditText) view).getText().toString().trim().isEmpty()) {
                String message = editTextMessages != null && i < editTextMessages.length
                        ? editTextMessages[i] : dt.gStr(R.string.missing_data);
                ((EditText) view).setError(message);
                if (valid) dt.msgError(message);
                valid = false;
            }
        }
        for (String name : spinnerNames) {
            View view = find(name);
            if (view instanceof Spinner && dt.ui.spinner.getValue(view.getId()).equals("0")) {
                View selected = ((Spinner) view).getSelectedView();
                if (selected instanceof TextView) ((TextView) selected).setError(dt.gStr(R.string.missing_data));
                if (valid) dt.msgError(dt.gStr(R.string.missing_data));
                valid = false;
            }
        }
        return valid;
    }

    private View find(String name) {
        int id = dt.c.getResources().getIdentifier(name, "id", dt.c.getPackageName());
        return id == 0 ? null : dt.ui.find(id);
    }
}
