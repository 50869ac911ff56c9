/*
 * Imports a workbook from assets and checks that its rows land in the database table the sheet
 * maps to. The test resource is not an app asset, so assetsWith packs it into a temporary zip
 * under assets/ and opens an AssetManager over it. A ContextWrapper hands that AssetManager to
 * DroidTool. The import may finish later, so the test polls, idling the main looper, until the
 * completion callback sets the flag.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Db;

/** An asset workbook's sheet lands as rows of its table, then the completion callback runs. */
@RunWith(RobolectricTestRunner.class)
public class ExcelImportExportTest {

    @Test
    public void workbookRowsLandInTheSheetsTableAndCompletionFires() throws Exception {
        final AssetManager assets = assetsWith("villages.xls");
        // Overriding getAssets makes asset reads through this context, and so through dt, see the
        // temporary package.
        DroidTool dt = new DroidTool(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        final AtomicBoolean completed = new AtomicBoolean();

        new ExcelImportExport(dt).importExcel("villages.xls", new ExcelImportExport.onImportCompleted() {
            @Override
            public void onComplete() {
                completed.set(true);
            }
        });
        // Up to 100 rounds of 50 ms, about five seconds, each letting the main looper run posted
        // callbacks. The loop stops as soon as completion is seen.
        for (int i = 0; i < 100 && !completed.get(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(completed.get());
        // A fresh Db on the same context reads the table. V1 sorts first, so the first row's name
        // is Rampur.
        try (Cursor rows = new Db(dt.c).getReadableDatabase().rawQuery(
                "SELECT VillageName FROM Village WHERE VillageCode IN (?, ?) ORDER BY VillageCode",
                new String[]{"V1", "V2"})) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals("Rampur", rows.getString(0));
        }
    }

    /** An AssetManager over a package holding only the given test resource as an asset. */
    private static AssetManager assetsWith(String name) throws Exception {
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
             InputStream in = ExcelImportExportTest.class.getResourceAsStream(name)) {
            // The assets/ prefix is where AssetManager looks for asset files inside a package.
            zip.putNextEntry(new ZipEntry("assets/" + name));
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            for (int read; (read = in.read(buffer)) > 0; ) {
                zip.write(buffer, 0, read);
            }
        }
        // AssetManager exposes neither a public constructor nor addAssetPath, so both are reached
        // by reflection.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return assets;
    }
}
