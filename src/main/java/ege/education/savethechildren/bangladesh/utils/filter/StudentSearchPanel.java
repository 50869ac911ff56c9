/*
 * Drives the student list's search bar and a bottom-sheet filter, turning the inputs into SQL
 * WHERE fragments over student columns that are passed to a searchPanelListener. initSearchPanel
 * wires the bar's name field and four buttons. The filter button calls inflateFilter, which opens
 * a new dialog each time, binds the school and grade spinners and, on search, joins the chosen
 * conditions with AND. Typed names go through escapeSql before being placed inside quoted LIKE
 * patterns, while spinner values and the stored user id are inserted as read.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class StudentSearchPanel {

    DroidTool dt;

    /*Objects*/
    Repository<Student> repoStudent;
    /**
     * Holds the fixed grade options for the filter's Grade spinner; the field shares its type's
     * name, so SpinnerData.studentGrade below reads this instance.
     */
    SpinnerData SpinnerData = new SpinnerData();
    /**
     * Supplies the full school list for the filter sheet.
     */
    DynamicDataLoad dynamicDataLoad;

    /*Listener*/
    public searchPanelListener panelListener = null;

    /**
     * Callback contract for the host screen; the two search methods receive a condition fragment
     * without the WHERE keyword.
     */
    public interface searchPanelListener {
        void onSearchClick(String whereClause);

        void onFilterSearchClick(String whereClause);

        void onRefreshClick();

        void onGeoClick();
    }

    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }


    public StudentSearchPanel(DroidTool dt) {
        this.dt = dt;

        /*Initialization*/
        repoStudent = new Repository<Student>(dt.c, new Student());
        dynamicDataLoad = new DynamicDataLoad(dt);
    }

    /* Doubles single quotes so typed text stays inside the SQL string literal */
    private static String escapeSql(String value) {
        // For example O'Brien becomes O''Brien, which SQL reads back as one quote inside the
        // literal.
        return value == null ? null : value.replace("'", "''");
    }

    public void initSearchPanel() {

        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The LIKE fragment is built before the empty check but is sent only when a name
                // was typed; Ali gives StudentName like '%Ali%', matching any name that contains
                // it. hideKeyboard(false) leaves the typed text in place.
                String studentName = dt.ui.editText.get(R.id.SearchStudentName);
                hideKeyboard(false);
                String scp = " StudentName like '%" + escapeSql(studentName) + "%' ";
                if (TextUtils.isEmpty(studentName)) {
                    dt.msg(dt.gStr(R.string.student_name_search));
                } else {
                    if (StudentSearchPanel.this.panelListener != null) {
                        StudentSearchPanel.this.panelListener.onSearchClick(scp);
                    }

                }
            }
        });

        // The bar's name text is left as it is; the sheet reads its own StudentNameSearch field.
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inflateFilter();
            }
        });

        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh empties the name field before notifying the host.
                dt.ui.editText.set(R.id.SearchStudentName, "");
                if (StudentSearchPanel.this.panelListener != null) {
                    StudentSearchPanel.this.panelListener.onRefreshClick();
                }
            }
        });

        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StudentSearchPanel.this.panelListener != null) {
                    StudentSearchPanel.this.panelListener.onGeoClick();
                }
            }
        });
    }

    /**
     * Clears and unfocuses the name field only when clearValue is true; with false it changes
     * nothing.
     */
    private void hideKeyboard(boolean clearValue) {
        if (clearValue) {
            dt.ui.editText.set(R.id.SearchStudentName, "");
            dt.ui.editText.getRes(R.id.SearchStudentName).clearFocus();
        }
    }

    /**
     * Each call inflates a new dialog_student_search sheet, so earlier selections are not carried
     * over; while the sheet is open its view is registered with dt, and the dismiss listener
     * clears that on any close.
     */
    public void inflateFilter() {
        View mView = View.inflate(dt.c, R.layout.dialog_student_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        dt.setModalView(mView);

        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // Final so the search handler can read the checked button when clicked.
        final RadioGroup radioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);

        /*Data Bind*/
        dt.ui.spinner.bind(R.id.SchoolId, dynamicDataLoad.getAllSchoolSpinner());
        // The school spinner above lists all schools with no geographic narrowing, while grades
        // come from the fixed SpinnerData list.
        dt.ui.spinner.bind(R.id.Grade, SpinnerData.studentGrade);

        Button cancelButton = (Button) mView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });

        Button searchButton = (Button) mView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Conditions are added in the order name, not-synced, grade, school, user, and
                // each gets AND only when text already exists; "0" in either spinner means no
                // filter.
                String studentName = dt.ui.editText.get(R.id.StudentNameSearch);
                String studentGrade = dt.ui.spinner.getValue(R.id.Grade);
                String schoolId = dt.ui.spinner.getValue(R.id.SchoolId);

                String searchPanelString = "";

                if (!TextUtils.isEmpty(studentName)) {
                    if (!TextUtils.isEmpty(searchPanelString))
                        searchPanelString += " AND StudentName LIKE '%" + escapeSql(studentName) + "%' ";
                    else
                        searchPanelString += " StudentName LIKE '%" + escapeSql(studentName) + "%' ";
                }

                if (dt.ui.checkbox.get(R.id.isNotSynced)) {
                    if (!TextUtils.isEmpty(searchPanelString))
                        searchPanelString += " AND Status <> 1 ";
                    else
                        searchPanelString += " Status <> 1 ";
                }

                // With no name, the box unchecked, grade "5" and school "0", the whole clause is
                // Grade = '5'.
                if (!studentGrade.equals("0")) {
                    if (!TextUtils.isEmpty(searchPanelString)) {
                        searchPanelString += " AND Grade = '" + studentGrade + "' ";
                    } else {
                        searchPanelString += " Grade = '" + studentGrade + "' ";
                    }
                }

                if (!schoolId.equals("0")) {
                    if (!TextUtils.isEmpty(searchPanelString)) {
                        searchPanelString += " AND SchoolId = '" + schoolId + "' ";
                    } else {
                        searchPanelString += " SchoolId = '" + schoolId + "' ";
                    }
                }

                // My data limits rows to the stored UserId preference; with All data and no other
                // filter the clause stays empty and the host receives an empty string.
                switch (radioGroup.getCheckedRadioButtonId()) {

                    case R.id.myData:
                        if (!TextUtils.isEmpty(searchPanelString))
                            searchPanelString += " AND UserId = " + dt.pref.getInt("UserId");
                        else
                            searchPanelString += " UserId = " + dt.pref.getInt("UserId");
                        break;

                    case R.id.allData:
                    default:
                        break;
                }
                // dismiss() also fires the dismiss listener; the modal view is reset here
                // explicitly as well.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                // The clause is passed on only after the sheet has been closed.
                if (StudentSearchPanel.this.panelListener != null) {
                    StudentSearchPanel.this.panelListener.onFilterSearchClick(searchPanelString);
                }
            }
        });
    }
}
