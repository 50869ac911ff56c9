package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.config.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * dt.dbBackup: copies the app's database file to the app's folder on external storage.
 */
public class DbBackup {
    DroidTool dt;

    public DbBackup(DroidTool dt) {
        this.dt = dt;
    }

    /** Writes the copy as backup/&lt;DB_NAME&gt; under the external files folder and tells the user where. */
    public void setBackUp() throws IOException {
        File folder = new File(dt.c.getExternalFilesDir(null), "backup");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File copy = new File(folder, Constants.DB_NAME);
        try (InputStream in = new FileInputStream(dt.c.getDatabasePath(Constants.DB_NAME));
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        dt.msgSuccess(dt.gStr(R.string.backup_saved) + " " + copy.getPath());
    }
}
