package base.library.droidTool.database;

import android.content.Context;

import java.io.IOException;

import ege.education.savethechildren.bangladesh.config.Constants;

/**
 * Tells whether the app ships its database ready-made, as an asset named Constants.DB_NAME.
 */
public class DatabaseFileChecking {
    public static boolean isExternalDatabase(Context c) {
        try {
            c.getAssets().open(Constants.DB_NAME).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
