/*
 * Checks two paths through QrCode on the Robolectric application context. A generated bitmap's
 * pixels go through ZXing's reader and must decode back to the input text. A scan result built
 * from an intent extra must read back both as parsed JSON and as the raw string.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;


import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import base.library.droidTool.DroidTool;

/** A generated code reads back as its text, and a scan result reads as JSON and as text. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own QrCode.
     */
    private final QrCode qrCode = new QrCode(new DroidTool(RuntimeEnvironment.getApplication()));

    @Test
    public void generatedBitmapDecodesToItsText() throws Exception {
        Bitmap bitmap = qrCode.generateQRCode("S1-Rampur", 200, 200);
        // getPixels copies ARGB ints row by row, with the stride equal to the width, so 200 by 200
        // fills 40000 entries in row order.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource turns the ARGB pixels into grey levels, and HybridBinarizer
        // thresholds them to black and white, which is the form QRCodeReader decodes.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));

        // The bitmap must have the requested width, not one derived from the QR module count.
        assertEquals(200, bitmap.getWidth());
        assertEquals("S1-Rampur", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void scanResultReadsAsJsonAndAsText() throws Exception {
        // parseActivityResult takes the scanner request code, RESULT_OK and an intent whose scan
        // extra holds the JSON text; that text becomes the result's contents.
        IntentResult result = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE,
                Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "{\"id\":\"S1\"}"));

        assertEquals("S1", qrCode.getJsonObject(result).getString("id"));
        // getStringObject returns the contents unchanged, quotes and braces included.
        assertEquals("{\"id\":\"S1\"}", qrCode.getStringObject(result));
    }
}
