package base.library.droidTool.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;

import base.library.droidTool.database.Db;

import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubs.backend.StubBackend;

/**
 * The stub backend for a test that talks to the server, and the local rows around it. A device
 * creates Chuck's store, which ApiClient's interceptor writes each call into, from the manifest;
 * Robolectric creates no providers, so serve() sets it up.
 */
public final class ServerFixture {

    private ServerFixture() {
    }

    public static void serve() throws IOException {
        StubBackend.start();
        Robolectric.setupContentProvider(ChuckContentProvider.class, "ege.education.savethechildren.bangladesh.chuck.provider");
    }

    /** Runs the main looper, where server answers arrive, until done holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    /** Stores one local row given as column, value, column, value, ... */
    public static void row(Context c, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        Db db = new Db(c);
        db.getWritableDatabase().insertOrThrow(table, null, values);
        db.close();
    }

    public static long count(Context c, String table) {
        return count(c, table, null);
    }

    /** The rows of table that match where (null = all). */
    public static long count(Context c, String table, String where) {
        Db db = new Db(c);
        long n = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table, where);
        db.close();
        return n;
    }
}
