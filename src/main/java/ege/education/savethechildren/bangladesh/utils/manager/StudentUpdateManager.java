/*
 * Compares an edited student with its stored row and writes the changed fields in the background.
 * doOp reads the stored Student, calls "get" plus each field name on both objects, and returns the
 * differing values with a message. updateRegistrationData hands an id and such ContentValues to
 * SaveUpdateData, which applies them and sets the row's id status to 3 when the repository reports
 * the row as synced.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import android.content.ContentValues;
import android.os.AsyncTask;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.registration.Student;

import java.util.ArrayList;

public class StudentUpdateManager {
    Repository<Student> repoStudent;
    private DroidTool dt;

    public StudentUpdateManager(DroidTool dt) {
        this.dt = dt;
        repoStudent = new Repository<>(dt.c, new Student());
    }

    public Object[] doOp(String[] fieldName, String id, Object assignModel) {
        // Expects a stored row for id, since element 0 is read with no length check.
        Student[] studentsForCompare = repoStudent.get("StudentId = " + quoteLiteral(id), "", Student[].class);
        ContentValues cv = new ContentValues();
        String successMsg = "";
        ArrayList<String> newValueList = new ArrayList<>();
        ArrayList<String> oldValueList = new ArrayList<>();
        for (String name : fieldName) {
            String methodName = "get" + name;
            Object newValue = dt.dynamic.executeMethod(assignModel, methodName);
            // A null new value stays null here. The old value goes through String.valueOf, and the
            // comparison below does the same to the new one, so null against null counts as
            // unchanged.
            newValueList.add(newValue == null ? null : String.valueOf(newValue));
            oldValueList.add(String.valueOf(dt.dynamic.executeMethod(studentsForCompare[0], methodName)));
        }
        for (int i = 0; i < fieldName.length; i++) {
            if (!String.valueOf(newValueList.get(i)).equals(oldValueList.get(i))) {
                // A changed field whose new value is null is put into the ContentValues as null.
                cv.put(fieldName[i], newValueList.get(i));
                // A separator follows each changed name unless it is at the last index of
                // fieldName, so with Name and Age both changed the message ends "Name , Age".
                if (fieldName.length - 1 == i) {
                    successMsg += fieldName[i];
                } else {
                    successMsg += fieldName[i] + " , ";
                }
            }
        }


        // Element 0 is the ContentValues meant for updateRegistrationData, element 1 the display
        // message.
        return new Object[]{cv, dt.gStr(R.string.correct_field_values) + successMsg};
    }

    public void updateRegistrationData(String id, ContentValues updateObject) {
        new SaveUpdateData().execute(id, updateObject);
    }

    private static String quoteLiteral(String value) {
        // Doubles embedded single quotes, so O'Neil becomes 'O''Neil'; a null id becomes the
        // literal 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    public class SaveUpdateData extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... params) {
            String id = (String) params[0];
            ContentValues cv = (ContentValues) params[1];
            Student[] studentsForCompare = repoStudent.get("StudentId = " + quoteLiteral(id), "", Student[].class);
            repoStudent.updateContentValues("StudentId", id, cv);
            // Status 3 is written only when isDataSynced is true for this StudentId; otherwise the
            // status stays as it was.
            if (repoStudent.isDataSynced("StudentId", String.valueOf(studentsForCompare[0].getStudentId()))) {
                repoStudent.updateIdStatus("StudentId", String.valueOf(studentsForCompare[0].getStudentId()), 3);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opens before the background work and closes in onPostExecute.
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dt.alert.hideDialog(dt.alert.progress);
        }
    }


}
