/*
 * Wires the search, filter, refresh and geo buttons of an assessment list and builds SQL WHERE
 * fragments for a listener. initSearchPanel stores the GeoManager, which inflateFilter later reads
 * both for the school list and for a location condition. The dialog filter therefore always
 * carries that location condition, so it is never empty. The student name search and the dialog
 * are separate paths; opening the dialog clears the quick search field.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.geo.GeoManager;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class AssessmentSearchPanel {
    /**
     * Read in inflateFilter as the source of the grade spinner's entries.
     */
    SpinnerData SpinnerData = new SpinnerData();
    /**
     * Set only in initSearchPanel; calling inflateFilter before that throws a NullPointerException
     * at the school spinner binding.
     */
    GeoManager geoManager;

    DroidTool dt;
    Repository<Student> repoStudent;
    /**
     * Stays null until setPanelListener; every callback checks it, so clicks without a listener
     * change only the UI.
     */
    public searchPanelListener panelListener = null;

    DynamicDataLoad dynamicDataLoad;
    public AssessmentSearchPanel(DroidTool dt) {
        this.dt = dt;
        repoStudent = new Repository<>(this.dt.c, new Student());
        dynamicDataLoad = new DynamicDataLoad(this.dt);

    }
    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }
    public void initSearchPanel(GeoManager geoManager) {
        this.geoManager = geoManager;
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String studentName = dt.ui.editText.get(R.id.SearchStudentName);
                // Example: Ann gives " Student.StudentName like '%Ann%' ". The condition is built
                // even for an empty name, but it is sent only when the name is not empty.
                String condition =
                        " Student.StudentName like '%" + escapeSql(studentName) + "%' ";

                if (!TextUtils.isEmpty(studentName)) {
                    if (panelListener != null) {
                        panelListener.onSearchClick(condition);
                    }
                } else {
                    dt.msg(dt.gStr(R.string.student_name_search));
                }
            }
        });
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
                inflateFilter();
            }
        });
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();

                if (panelListener != null) {

                    panelListener.onRefreshClick();
                }
            }
        });
        // The geo button does no work of its own; choosing a location is left to the listener.
        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (panelListener != null) {
                    panelListener.onGeoClick();
                }
            }
        });
    }
        /**
         * Resets only the quick search name field.
         */
        private void clear () {
            dt.ui.editText.set(R.id.SearchStudentName, "");
            dt.ui.editText.getRes(R.id.SearchStudentName).clearFocus();
        }

    // Doubles single quotes so the value can be placed inside an SQL string literal
    private static String escapeSql(String value) {
        // Example: D'Souza becomes D''Souza, which SQLite reads back as D'Souza inside quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public void inflateFilter() {
        View view = View.inflate(dt.c, R.layout.dialog_student_search, null);

        Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dt.setModalView(null);
            }
        });

        dt.setModalView(view);

        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);

        // The school list is loaded from the four geo codes read when the dialog opens, so later
        // geo changes need the dialog reopened.
        dt.ui.spinner.bind(R.id.SchoolId, dynamicDataLoad.getSchoolSpinner(geoManager.getDistrictCode(), geoManager.getUpazilaCode(), geoManager.getUnionCode(), geoManager.getVillageCode()));
        dt.ui.spinner.bind(R.id.Grade, SpinnerData.studentGrade);


        Button btnCancel = view.findViewById(R.id.cancelButton);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both cancel and search dismiss and clear the modal view, which the dismiss
                // listener also does.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });

        Button btnSearch = view.findViewById(R.id.searchButton);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String studentName = dt.ui.editText.get(R.id.StudentNameSearch);
                String grade = dt.ui.spinner.getValue(R.id.Grade);
                String schoolId = dt.ui.spinner.getValue(R.id.SchoolId);

                String filter = "";

                if (!TextUtils.isEmpty(studentName)) {
                    if (!TextUtils.isEmpty(filter)) {
                        filter += " AND Student.StudentName LIKE '%" + escapeSql(studentName) + "%' ";
                    } else {
                        filter += " Student.StudentName LIKE '%" + escapeSql(studentName) + "%' ";
                    }
                }

                // When the isNotSynced box is checked, rows whose Assessment.Status is 1 are left
                // out.
                if(dt.ui.checkbox.get(R.id.isNotSynced)) {
                    if (!TextUtils.isEmpty(filter)) {
                        filter += " AND Assessment.Status <> 1 ";
                    } else {
                        filter += " Assessment.Status <> 1 ";
                    }
                }

                // The value "0" is read as no grade chosen; the same rule holds for school below.
                if (!grade.equals("0")) {
                    if (!TextUtils.isEmpty(filter)) {
                        filter += " AND Student.Grade = '" + grade + "' ";
                    } else {
                        filter += " Student.Grade = '" + grade + "' ";
                    }
                }

                if (!schoolId.equals("0")) {
                    if (!TextUtils.isEmpty(filter)) {
                        filter += " AND Student.SchoolId = '" + schoolId + "' ";
                    } else {
                        filter += " Student.SchoolId = '" + schoolId + "' ";
                    }
                }

                // Example: codes 10, 20, 30 and 40 give four ANDed equality checks on Assessment's
                // district, upazila, union and village codes, each compared as a quoted string.
                String geoCondition = " Assessment.DistrictCode = '" + geoManager.getDistrictCode() + "' " +
                        "AND Assessment.UpazilaCode = '" + geoManager.getUpazilaCode() + "' " +
                        "AND Assessment.UnionCode = '" + geoManager.getUnionCode() + "' " +
                        "AND Assessment.VillageCode = '" + geoManager.getVillageCode() + "' ";

                // The location condition is always appended, so the filter sent to the listener is
                // never empty.
                if (!TextUtils.isEmpty(filter)) {
                    filter += " AND " + geoCondition;
                } else {
                    filter += geoCondition;
                }

                // allData and an unchecked group add nothing; only myData limits rows to the
                // UserId saved in preferences, e.g. " AND Assessment.UserId = 7".
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.allData:
                        break;
                    case R.id.myData:
                        if (!TextUtils.isEmpty(filter)) {
                            filter += " AND Assessment.UserId = " + dt.pref.getInt("UserId");
                        } else {
                            filter += " Assessment.UserId = " + dt.pref.getInt("UserId");
                        }
                        break;
                }

                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if (panelListener != null) {
                    panelListener.onFilterSearchClick(filter);
                }
            }
        });
    }
    /**
     * onGeoClick is the one callback here that the result panel's listener lacks, called from the
     * geo button.
     */
    public interface searchPanelListener{
        void onSearchClick(String filter);
        void onFilterSearchClick(String filter);
        void onRefreshClick();
        void onGeoClick();
    }
}
