/*
 * Scans QR codes through the ZXing IntentIntegrator, turns scan results into JSON or text, and
 * draws QR codes into bitmaps for display in a popup. initQrCode starts the scanner activity, and
 * the caller passes the returned IntentResult to getJsonObject or getStringObject. generateQRCode
 * produces a bitmap that showQRDialog puts into an image view inside a PopupDialog. showQRDialog
 * relies on the popup's mPopupDialogNoTitle field for its dismiss button and dismiss listener.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import base.library.droidTool.DroidTool;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeWriter;

import ege.education.savethechildren.bangladesh.R;

import org.json.JSONObject;

public class QrCode {
    DroidTool dt;


    public QrCode(DroidTool dt){
        this.dt=dt;
    }

    public IntentIntegrator qrScan;
    // Starts a QR scan from the current activity
    public void initQrCode(){
        // dt.c must be an Activity here; the cast fails for any other Context.
        qrScan = new IntentIntegrator((Activity) dt.c);
        qrScan.initiateScan();
    }
    public JSONObject getJsonObject(IntentResult result){
        // An empty scan shows an error message and returns null. Content that is not valid JSON
        // also returns null but shows nothing.
        if(result.getContents() == null) {
            dt.msgError(dt.gStr(R.string.no_data_message));
        } else {
            try {
                return new JSONObject(result.getContents());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String getStringObject(IntentResult result){
        if(result.getContents() == null) {
            dt.msgError(dt.gStr(R.string.no_data_message));
        } else {
            try {
                return result.getContents();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also reached when the scan is empty, so callers get an empty string rather than null.
        return "";
    }


    public QRCodeWriter writer;
    public Bitmap generateQRCode(String contents, int width, int height){
        writer = new QRCodeWriter();
        Bitmap mBitmap=null;
        try {
            BitMatrix bitMatrix = writer.encode(contents, BarcodeFormat.QR_CODE, width, height);
            int WIDTH = bitMatrix.getWidth();
            int HEIGHT = bitMatrix.getHeight();
            // RGB_565 is enough because only black and white pixels are set. The size is taken
            // from the matrix rather than from the arguments.
            mBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);
            for (int x = 0; x < WIDTH; x++) {
                for (int y = 0; y < HEIGHT; y++) {
                    mBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Null when encoding throws a WriterException.
        return mBitmap;
    }

    public View showQRDialog(int modelView, int cancelBtn, int qrBoxImg, Bitmap bitmap){
        View promptsView=null;
        // Each zero argument skips its step. With modelView 0 no new dialog is made, and the
        // listener below attaches to the popup's previous dialog field.
        if (modelView!=0){
            promptsView=dt.popup.popupDialogWithoutTitle(modelView);
            dt.setModalView(promptsView);
        }
        if (bitmap!=null && qrBoxImg!=0){
            dt.ui.imageView.getRes(qrBoxImg).setImageBitmap(bitmap);
        }
        if (cancelBtn!=0){
            dt.ui.button.getRes(cancelBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dt.popup.mPopupDialogNoTitle.dismiss();
                }
            });
        }
        // Clears the modal view set above whenever the dialog closes, whether by the cancel button
        // or a back press.
        dt.popup.mPopupDialogNoTitle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        return promptsView;
    }


}
