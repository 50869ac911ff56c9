/*
 * Shows the library's dialogs on dt.c. showProgress closes the progress dialog it showed before,
 * then keeps the new one in progress so hideDialog(progress) can close it later. showWarning
 * clears alertListener before building its dialog, and all three of its answers go through
 * answer(), which calls the listener only if one is set by then.
 */
package base.library.droidTool.dtlib;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import base.library.droidTool.DroidTool;

/**
 * dt.alert: progress, success and warning dialogs. Only the two-button warning answers the
 * listener, which callers set right after showing it.
 */
public class SweetAlert {
    private DroidTool dt;
    /**
     * Cleared by every showWarning, so a listener from an earlier warning never hears a later one.
     */
    private AlertListener alertListener;
    /** The progress dialog shown last. */
    public Dialog progress;

    public SweetAlert(DroidTool dt) {
        this.dt = dt;
    }

    public interface AlertListener {
        void onAlertClick(boolean isCanceled);
    }

    public void setAlertListener(AlertListener listener) {
        alertListener = listener;
    }

    public void showProgress(String message) {
        // A second call replaces the first progress dialog instead of stacking a new one on top of
        // it.
        hideDialog(progress);
        ProgressDialog dialog = new ProgressDialog(dt.c);
        dialog.setMessage(message);
        // Back and touches outside do not close it, so the caller must close it with
        // hideDialog(progress).
        dialog.setCancelable(false);
        dialog.show();
        progress = dialog;
    }

    /**
     * A null or hidden dialog does nothing, so this may be called before any progress dialog was
     * shown.
     */
    public void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void showSuccess(String title, String message, String buttonText) {
        // A null button listener means the button only closes the dialog.
        new AlertDialog.Builder(dt.c).setIcon(android.R.drawable.ic_dialog_info).setTitle(title)
                .setMessage(message).setPositiveButton(buttonText, null).show();
    }

    public void showWarning(String message) {
        showWarning(null, message);
    }

    /** OK answers onAlertClick(false); Cancel, back or a touch outside answer onAlertClick(true). */
    public void showWarning(String title, String message) {
        // Any listener set before this call is dropped here.
        alertListener = null;
        new AlertDialog.Builder(dt.c).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer(true);
                    }
                }).show();
    }

    public void showWarningWithOneButton(String message) {
        showWarningWithOneButton(null, message);
    }

    public void showWarningWithOneButton(String title, String message) {
        new AlertDialog.Builder(dt.c).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
                .setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    private void answer(boolean isCanceled) {
        if (alertListener != null) alertListener.onAlertClick(isCanceled);
    }
}
