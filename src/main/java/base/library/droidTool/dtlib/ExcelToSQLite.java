/*
 * Opens an .xls asset with jxl and runs importSheet on each sheet inside a single database
 * transaction. The listener hears onStart first, then either onCompleted with the database file
 * name or onError with the exception. The table and column names taken from the sheet pass through
 * quote before they reach any SQL.
 */
package base.library.droidTool.dtlib;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;

import base.library.droidTool.DroidTool;
import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Copies an .xls workbook from the app's assets into a SQLite database: each sheet becomes a
 * table named after the sheet, its first row the column names, its other rows the table's rows.
 */
public class ExcelToSQLite {
    DroidTool dt;
    SQLiteDatabase db;

    public ExcelToSQLite(DroidTool dt, SQLiteDatabase db) {
        this.dt = dt;
        this.db = db;
    }

    public void importFromAsset(String assetFile, ImportListener listener) {
        listener.onStart();
        try (InputStream in = dt.c.getAssets().open(assetFile)) {
            Workbook workbook = Workbook.getWorkbook(in);
            // Any failure in any sheet skips setTransactionSuccessful, so endTransaction rolls
            // back every table and row written by this import.
            db.beginTransaction();
            try {
                for (Sheet sheet : workbook.getSheets()) {
                    importSheet(sheet);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                workbook.close();
            }
            // Only the file name is reported; a database at /data/.../app.db gives "app.db".
            listener.onCompleted(new File(db.getPath()).getName());
        } catch (Exception e) {
            listener.onError(e);
        }
    }

    private void importSheet(Sheet sheet) {
        // A sheet with no rows creates no table.
        if (sheet.getRows() == 0) {
            return;
        }
        Cell[] header = sheet.getRow(0);
        StringBuilder columns = new StringBuilder();
        for (Cell cell : header) {
            // Every column is TEXT; a header of Name, Age gives "Name" TEXT, "Age" TEXT.
            columns.append(columns.length() == 0 ? "" : ", ").append(quote(cell.getContents())).append(" TEXT");
        }
        // IF NOT EXISTS means a second import into the same table appends its rows again and
        // leaves the existing columns as they are.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(sheet.getName()) + " (" + columns + ")");
        for (int r = 1; r < sheet.getRows(); r++) {
            Cell[] row = sheet.getRow(r);
            ContentValues values = new ContentValues();
            // Cells beyond the header are dropped, and a short row leaves its missing columns
            // unset.
            for (int c = 0; c < header.length && c < row.length; c++) {
                values.put(quote(header[c].getContents()), row[c].getContents());
            }
            if (values.size() > 0) {
                db.insertOrThrow(quote(sheet.getName()), null, values);
            }
        }
    }

    private static String quote(String name) {
        // Embedded double quotes are doubled, so a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public interface ImportListener {
        void onStart();

        void onCompleted(String dbName);

        void onError(Exception e);
    }
}
