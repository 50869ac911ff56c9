package base.library.droidTool.database;

import android.content.Context;

/**
 * The helper Repository opens when the app ships its database (DatabaseFileChecking). Db has put
 * the shipped file in place under the same name, so both helpers read and write one database.
 */
public class DbHelperExternal extends Db {
    public DbHelperExternal(Context c) {
        super(c);
    }
}
