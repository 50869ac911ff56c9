/*
 * Shows a popup in which the user searches local Student records and picks one, and separately
 * fills form views from a single stored Student. The popup version of getStudent builds the
 * dialog, binds and presets the school and grade spinners, and runs a first query limited to 3
 * rows. Refresh resets the filters and repeats that query; search runs without a limit. query
 * turns the filter inputs into a SQL WHERE text. GetRepo runs getStudentList in the background,
 * and notifyList then refreshes the adapter. When the dialog closes, onProfileSelect receives
 * studentInfo. The overload taking an id uses reflection over public fields to copy values into
 * views whose ids match the field names.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.geo.GeoManager;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class StudentSelector {

    DroidTool dt;
    ArrayList<Student> studentListArray;
    SpinnerData mSpinnerData;
    LinkAdapter<Student> recordListAdapter;

    DynamicDataLoad dynamicDataLoad;
    ItemList itemList;
    GeoManager geoManager;

    /**
     * Reset to an empty Student each time the popup opens. If the dialog is closed without tapping
     * a row, this blank instance is what the caller receives.
     */
    Student studentInfo;

    Repository<Student> repo;

    public StudentSelector(DroidTool droidTool) {
        dt = droidTool;
        repo = new Repository<>(droidTool.c, new Student());

        dynamicDataLoad = new DynamicDataLoad(dt);
        mSpinnerData = new SpinnerData();
    }

    public void getStudent(int schoolId, String grade, GeoManager geoManager, onProfileSelect onProfileSelect) {

        this.geoManager = geoManager;

        // The modal view is registered with dt.setModalView here and cleared to null in the
        // dismiss listener.
        View modalView = dt.popup.popupDialogWithoutTitle(R.layout.dialog_popup_student_selector);
        dt.setModalView(modalView);

        studentListArray = new ArrayList<>();
        itemList = new ItemList(dt);
        studentInfo = new Student();

        // Row taps and manual closing both lead here, so the callback runs once per dismissal,
        // with either the tapped student or the blank one.
        dt.popup.mPopupDialogNoTitle.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);

                if (onProfileSelect != null)
                    onProfileSelect.onSelect(studentInfo);

            }
        });

        dt.ui.spinner.bind(R.id.SchoolIdSearch, dynamicDataLoad.getAllSchoolSpinner());
        dt.ui.spinner.bind(R.id.GradeSearch, mSpinnerData.studentGrade);

        // A schoolId of 0 or an empty grade leaves the spinner at its bound default instead of
        // presetting it.
        if (schoolId != 0)
            dt.ui.spinner.set(R.id.SchoolIdSearch, String.valueOf(schoolId));

        if (!TextUtils.isEmpty(grade))
            dt.ui.spinner.set(R.id.GradeSearch, grade);

        // The adapter starts with an empty list; notifyList later swaps in the query results.
        itemList.set((RecyclerView) modalView.findViewById(R.id.mRecyclerView), studentListArray,
                R.layout.adapter_recycler_style_student_list, 0, 1, 1, R.drawable.ic_action_sponsor_id);

        itemList.showHideNoRecordMessage(dt.c, studentListArray, R.id.mRecyclerView, R.id.mNoDataMessage);

        recordListAdapter = itemList.adapter;

        itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {

            @Override
            public void onItemRowClick(Object object, int position) {

                // The cast relies on the adapter holding only Student objects. Dismissing the
                // dialog hands this student to the caller through the listener.
                studentInfo = (Student) object;
                dt.popup.mPopupDialogNoTitle.dismiss();
            }
        });

        dt.ui.button.getRes(R.id.mRefreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dt.ui.editText.set(R.id.ClassRollSearch, "");
                dt.ui.editText.set(R.id.NameIdSearch, "");

                if (schoolId != 0)
                    dt.ui.spinner.set(R.id.SchoolIdSearch, String.valueOf(schoolId));

                if (!TextUtils.isEmpty(grade))
                    dt.ui.spinner.set(R.id.GradeSearch, grade);

                // Refresh clears the text filters and restores the presets, then shows at most 3
                // rows, like the first load.
                query(" LIMIT 3 ");

            }
        });

        dt.ui.button.getRes(R.id.mSearchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                query("");

            }
        });

        query(" LIMIT 3 ");
    }

    private void query(String limit) {

        String where = "";

        // Spinner values are parsed as ints, and 0 means no filter for school or grade.
        int grade = Integer.parseInt(dt.ui.spinner.getValue(R.id.GradeSearch));
        String classRoll = dt.ui.editText.get(R.id.ClassRollSearch);
        int schoolId = Integer.parseInt(dt.ui.spinner.getValue(R.id.SchoolIdSearch));

        // A clause gets an AND prefix only when one already exists. For example, school 12, grade
        // 3 and no other input gives " Student.SchoolId = 12 AND Student.Grade = 3".
        if (schoolId != 0) {
            if (!TextUtils.isEmpty(where)) {
                where = where + " AND Student.SchoolId = " + schoolId;
            } else {
                where = where + " Student.SchoolId = " + schoolId;
            }
        }

        if (grade != 0) {
            if (!TextUtils.isEmpty(where)) {
                where = where + " AND Student.Grade = " + grade;
            } else {
                where = where + " Student.Grade = " + grade;
            }
        }

        if (!TextUtils.isEmpty(classRoll)) {
            // Escape quotes so the input stays inside the SQL literal
            classRoll = classRoll.replace("'", "''");
            if (!TextUtils.isEmpty(where)) {
                where = where + " AND Student.ClassRoll = '" + classRoll + "' ";
            } else {
                where = where + " Student.ClassRoll = '" + classRoll + "' ";
            }
        }

        // The trimmed text decides whether to filter at all, but the untrimmed text is used in the
        // LIKE pattern below.
        if (!TextUtils.isEmpty(dt.ui.editText.get(R.id.NameIdSearch).trim())) {

            String sq_name = " ";

            String nameId = dt.ui.editText.get(R.id.NameIdSearch);

            // Input containing any letter searches by name only; StudentId is then compared with
            // an empty string.
            boolean isCharAvailable = nameId.matches(".*[a-zA-Z]+.*");

            if (isCharAvailable) {
                sq_name = "";
            } else {
                // A numeric search is turned into a full student id prefixed by the geo code
                try {
                    // For example, input "45" becomes the geo code followed by "0000000045".
                    // Digits beyond int range throw NumberFormatException, which leaves the id
                    // empty.
                    String studentId = geoManager.getGeoCode() + String.format(Locale.US, "%010d", Integer.parseInt(nameId.trim()));
                    sq_name = studentId;
                } catch (NumberFormatException e) {
                    sq_name = "";
                }
            }

            // Name and id are joined with OR inside parentheses, so together they act as a single
            // condition alongside the AND clauses.
            sq_name = " (Student.StudentName like '%" + nameId.replace("'", "''") + "%' OR Student.StudentId = '" + sq_name.replace("'", "''") + "') ";

            if (!TextUtils.isEmpty(where)) {
                where = where + " AND " + sq_name;
            } else {
                where = where + sq_name;
            }

        }

        // where and limit arrive in doInBackground as params[0] and params[1].
        new GetRepo().execute(where, limit);
    }

    public class GetRepo extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("");
        }

        @Override
        protected String doInBackground(String... params) {

            // Replaces the studentListArray field on the background thread; onPostExecute reads it
            // only after this returns.
            getStudentList(params[0], params[1]);

            return "done";

        }

        @Override
        protected void onPostExecute(String result) {

            notifyList();

        }
    }

    /**
     * Public, so it can also be called directly, but it only fills studentListArray and does not
     * touch the UI. School.SchoolName is selected under the alias UUID, so each row carries its
     * school's name in that column.
     */
    public void getStudentList(String where, String limit) {

        where = !(TextUtils.isEmpty(where)) ? " where " + where : where;

        Student[] studentArray;

        studentArray = repo.getAllWithPreClause(" Student.StudentId, Student.StudentName, Student.Grade, Student.EducationYear, Student.ClassRoll, Student.SchoolId, Student.FatherName, Student.MotherName, Student.Mobile, School.SchoolName as UUID ", " INNER JOIN School ON School.SchoolId = Student.SchoolId " + where, limit, Student[].class);

        // A null or empty result produces an empty list, so notifyList always has a non-null list
        // to show.
        if (studentArray != null && studentArray.length > 0) {
            studentListArray = new ArrayList<>(Arrays.asList(studentArray));
        } else {
            studentListArray = new ArrayList<>();
        }

    }

    /**
     * Runs on the UI thread after GetRepo: it refreshes the rows and the "no data" message, then
     * hides the progress dialog shown in onPreExecute.
     */
    private void notifyList() {
        itemList.adapter.setItems(studentListArray);
        itemList.adapter.notifyDataSetChanged();
        itemList.showHideNoRecordMessage(dt.c, studentListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.alert.hideDialog(dt.alert.progress);
    }

    /**
     * Looks up a student by id. When fields is given, it also shows those fields in matching
     * views. It returns the first match, or a new empty Student when nothing matches.
     */
    public Student getStudent(String studentId, String[] fields) {

        Student student = new Student();

        Student[] studentList;

        // Quotes are doubled to keep the id inside the literal. A null id becomes the text 'null'
        // through string concatenation.
        String where = " where StudentId = '" + (studentId == null ? null : studentId.replace("'", "''")) + "' ";
        studentList = repo.getAll(where, "", Student[].class);

        // With no row, a "no data" message is shown and the fresh Student created above is
        // returned.
        if (studentList.length > 0) {

            if (fields != null) {
                try {
                    // Each requested field is shown in the view whose id has the field's name;
                    // an entry "Field-true"/"Field-false" also sets the view's enabled state
                    Field[] fields2 = studentList[0].getClass().getFields();
                    for (Field field : fields2) {
                        field.setAccessible(true);

                        String fn = field.getName().toString();
                        String v = field.get(studentList[0]) == null ? "" : field.get(studentList[0]).toString();

                        for (String f : fields) {

                            String enabled = "";
                            // An entry such as "Grade-false" is split into field "Grade" and
                            // enabled flag "false". An entry without "-" leaves the flag empty.
                            if (f.contains("-")) {
                                String[] pts = f.split("-");
                                f = pts[0];
                                enabled = pts[1];

                            }

                            if (f.equals(fn)) {

                                try {

                                    // Each view is found by the resource id named after the field.
                                    // Any exception for one field, including a name with no
                                    // matching view, is caught so the remaining fields are still
                                    // filled.
                                    int _id = dt.c.getResources().getIdentifier(fn, "id", dt.c.getPackageName());
                                    View _v = dt.ui.find(_id);
                                    // Hidden views are left unchanged.
                                    if (_v.getVisibility() == View.VISIBLE) {
                                        setValues(_v, fn, v, enabled);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            student = studentList[0];

        } else {
            dt.msg(dt.gStr(R.string.no_data));
        }

        return student;

    }

    /**
     * EditText extends TextView, so an EditText passes both checks: the TextView branch sets the
     * raw text, then the EditText branch overwrites it, formatting it when the field name contains
     * "Date".
     */
    private void setValues(View view, String fn, String value, String enabled) {

        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(value);
            if (!TextUtils.isEmpty(enabled)) {
                if (enabled.equals("true")) {
                    tv.setEnabled(true);
                } else {
                    tv.setEnabled(false);
                }
            } else {
                tv.setEnabled(true);
            }

        }

        if (view instanceof EditText) {
            EditText edit = (EditText) view;

            if (fn.contains("Date")) {
                edit.setText(dt.dateTime.fineFormatDateFromString(value));
            } else {
                edit.setText(value);
            }

            if (!TextUtils.isEmpty(enabled)) {
                if (enabled.equals("true")) {
                    edit.setEnabled(true);
                } else {
                    edit.setEnabled(false);
                }
            } else {
                edit.setEnabled(true);
            }

        }

        // Unlike the text branches, a spinner with no enabled flag is disabled; only an explicit
        // "true" enables it.
        if (view instanceof Spinner) {

            Spinner spinner = (Spinner) view;

            try {
                // Looks up the value list registered under the field name. A value with no match
                // yields index -1.
                spinner.setSelection(getSpinnerValueIndex(value, dt.ui.spinnerValueMap.get(fn)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(enabled)) {
                if (enabled.equals("true")) {
                    spinner.setEnabled(true);
                } else {
                    spinner.setEnabled(false);
                }
            } else {
                spinner.setEnabled(false);
            }

        }

    }

    /**
     * Returns the position of the first entry whose valueText equals value, or -1 when there is
     * none.
     */
    private int getSpinnerValueIndex(String value, SpinnerValue[] vl) {
        int index = -1;
        for (int i = 0; i < vl.length; i++) {
            if (vl[i].valueText.equals(value)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Receives the tapped student, or a blank Student when the popup is dismissed without a
     * selection.
     */
    public interface onProfileSelect {
        void onSelect(Student studentInfo);
    }
}
