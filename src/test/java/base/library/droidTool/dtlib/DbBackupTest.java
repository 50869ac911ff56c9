/*
 * Tests database backup both through the drawer's backup item and by calling setBackUp directly.
 * The first test saves a row so the database file exists, selects the drawer item and confirms the
 * dialog. It then compares the database bytes with the copy under the app's external files. The
 * second calls setBackUp with no database and expects an IOException and no copy.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.config.Constants;
import ege.education.savethechildren.bangladesh.handlers.OnBoardHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DbBackupTest {
    private Activity host;
    private DroidTool dt;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is applied so the AlertDialog built by the handler can be created on this
        // plain Activity.
        host.setTheme(R.style.AppTheme);
        dt = new DroidTool(host);
    }

    /**
     * Where both tests expect the backup: a backup folder under the external files dir, holding a
     * file named after the database.
     */
    private File backupCopy() {
        return new File(host.getExternalFilesDir(null), "backup/" + Constants.DB_NAME);
    }

    /** The drawer's backup item, once confirmed, writes a copy of the database file. */
    @Test
    public void confirmedBackupCopiesDatabaseFile() throws IOException {
        dt.pref.set("AllData", true);
        InternetDataUsages usage = new InternetDataUsages();
        usage.UsageDate = "2024-03-05";
        // Saving one row makes the database file exist, giving the backup something to copy.
        new Repository<>(host, usage).add(usage);

        new OnBoardHandler(dt).onDrawerMenuSelect(R.id.data_backup);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the confirm click before the copy is read.
        shadowOf(Looper.getMainLooper()).idle();

        // A byte-for-byte match shows the backup is a full copy of the live database file.
        assertArrayEquals(Files.readAllBytes(host.getDatabasePath(Constants.DB_NAME).toPath()),
                Files.readAllBytes(backupCopy().toPath()));
    }

    @Test
    public void backupWithoutDatabaseFailsAndWritesNothing() {
        try {
            // No row has been saved in this test, so there is no database file and setBackUp is
            // expected to throw IOException.
            dt.dbBackup.setBackUp();
            fail("no database to copy");
        } catch (IOException expected) {
            // The failed call leaves no backup file behind.
            assertFalse(backupCopy().exists());
        }
    }
}
