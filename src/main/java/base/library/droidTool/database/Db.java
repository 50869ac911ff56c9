package base.library.droidTool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ege.education.savethechildren.bangladesh.config.Constants;
import ege.education.savethechildren.bangladesh.handlers.DatabaseHandler;

/**
 * The app's SQLite database (Constants.DB_NAME). A new file gets the app's tables from
 * DatabaseHandler.createTable, a newer DATABASE_VERSION goes through DatabaseHandler.alterTable.
 * When the app ships the database in its assets (DatabaseFileChecking), that file is put in place
 * before the first open.
 */
public class Db extends SQLiteOpenHelper {
    Context c;

    public Db(Context c) {
        super(c, Constants.DB_NAME, null, Constants.DATABASE_VERSION);
        this.c = c;
        if (DatabaseFileChecking.isExternalDatabase(c)) {
            copyShippedDatabase();
        }
    }

    private void copyShippedDatabase() {
        File file = c.getDatabasePath(Constants.DB_NAME);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = c.getAssets().open(Constants.DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new DatabaseHandler(c).createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new DatabaseHandler(c).alterTable(db, oldVersion, newVersion);
    }
}
