/*
 * Shows a layout inflated from a resource id as an untitled dialog with a transparent window
 * background and the soft keyboard hidden. It returns the inflated view so callers can find and
 * wire its child views. The two methods share the same steps but keep their dialogs in separate
 * public fields, so one of each can be open and dismissed on its own. The second also lets the
 * caller choose whether the dialog is cancelable.
 */
package base.library.droidTool.dtlib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import base.library.droidTool.DroidTool;

public class PopupDialog {
    DroidTool dt;
    public PopupDialog(DroidTool dt){
        this.dt=dt;
    }
    /**
     * Replaced on every popupDialogWithoutTitle call. QrCode dismisses through this field, so it
     * refers only to the latest such dialog.
     */
    public Dialog mPopupDialogNoTitle;
    //popupDialogWithoutTitle PopUp Dialog without Title
    public View popupDialogWithoutTitle(int view) {
        View promptsView = View.inflate(dt.c,view, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dt.c);
        alertDialogBuilder.setTitle("").setView(promptsView).setCancelable(true);
        mPopupDialogNoTitle = alertDialogBuilder.create();
        // Requested before show(), because window features must be set before the dialog's content
        // is created.
        mPopupDialogNoTitle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPopupDialogNoTitle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupDialogNoTitle.show();
        mPopupDialogNoTitle.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return promptsView;
    }

    public Dialog mPopupDialogNoTitle2;
    public View popupDialogWithoutTitle2(int view, boolean cancel) {
        View promptsView = View.inflate(dt.c,view, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dt.c);
        alertDialogBuilder.setTitle("").setView(promptsView).setCancelable(cancel);
        mPopupDialogNoTitle2 = alertDialogBuilder.create();
        mPopupDialogNoTitle2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPopupDialogNoTitle2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupDialogNoTitle2.show();
        mPopupDialogNoTitle2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return promptsView;
    }


}
