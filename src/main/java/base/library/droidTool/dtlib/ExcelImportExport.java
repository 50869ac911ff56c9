/*
 * Imports a spreadsheet into the app's writable SQLite database on a background AsyncTask while a
 * progress dialog is shown. importExcel stores the caller's callback and starts the task.
 * doInBackground runs doConvert, whose ExcelToSQLite listener sets the shared volatile
 * importFailed flag on error. onPostExecute then hides the dialog and calls onComplete only when
 * the task returned "done".
 */
package base.library.droidTool.dtlib;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Db;

import ege.education.savethechildren.bangladesh.R;

public class ExcelImportExport {
    DroidTool dt;
    SQLiteDatabase db;

    private onImportCompleted onImportCompleted=null;
    /**
     * Volatile so that a write made by the listener, on whichever thread runs it, is seen when
     * doInBackground reads the flag.
     */
    private volatile boolean importFailed=false;

    public ExcelImportExport(DroidTool dt){
        this.dt=dt;
        db=new Db(dt.c).getWritableDatabase();
    }

    public void importExcel(String file, onImportCompleted onImportCompleted){
        // The callback is held in a field, so a second importExcel call made before the first
        // finishes replaces the callback that the first task will call.
        this.onImportCompleted=onImportCompleted;
        new BackgroundExcelToSqlDB().execute(file);
    }

    private class BackgroundExcelToSqlDB extends AsyncTask<String , Void ,String> {
        @Override
        protected void onPreExecute() {
            dt.alert.showProgress(dt.gStr(R.string.fetch_fetching_text));
        }
        @Override
        protected String doInBackground(String... params) {
            doConvert(params[0]);
            // The import listener logs errors and marks the import as failed, so the completion
            // callback only runs when no error was reported.
            return importFailed ? "error" : "done";
        }
        @Override
        protected void onPostExecute(String feed) {
            dt.alert.hideDialog(dt.alert.progress);
            if (onImportCompleted!=null){
                if (feed.equals("done")){
                    onImportCompleted.onComplete();
                }
            }
        }
    }

    private void doConvert(String excel){
        // Reset before each run, so an error from an earlier import does not mark this one as
        // failed.
        importFailed=false;
        new ExcelToSQLite(dt, db).importFromAsset(excel, new ExcelToSQLite.ImportListener() {
            public void onStart() {
                dt.tools.printLog("Import", "onStart");
            }

            public void onCompleted(String dbName) {
                dt.tools.printLog("Import onCompleted", dbName);
            }

            public void onError(Exception e) {
                importFailed=true;
                dt.tools.printLog("Import Error : ExcelImportExport", e.getMessage());
            }
        });
    }

    public interface onImportCompleted{
        void onComplete();
    }
}
