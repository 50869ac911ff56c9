/*
 * Turns the migration search bar and a bottom-sheet filter dialog into SQL WHERE-clause fragments,
 * and hands them to a registered searchPanelListener. Call the constructor before initSearchPanel,
 * which attaches click handlers to the search, filter, refresh and geo image buttons on the host
 * screen through the shared DroidTool. The filter button opens inflateFilter, whose own search
 * button joins the chosen conditions with AND and passes the result to onFilterSearchClick. Each
 * callback checks panelListener for null, so a panel without a listener still builds its UI but
 * reports nothing.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.migration.Migration;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class MigrationSearchPanel {

    //region Fields
    public searchPanelListener panelListener = null;
    /**
     * Supplies the fixed grade options that are bound to the Grade spinner in the filter dialog.
     */
    SpinnerData SpinnerData = new SpinnerData();
    DynamicDataLoad dynamicDataLoad;
    Repository<Migration> repoMigration;
    /**
     * Shared helper through which every view lookup, message, preference read and modal-view
     * change in this class goes.
     */
    DroidTool dt;
    //endregion

    //region Properties
    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * The DroidTool's context dt.c must be set, because the repository and DynamicDataLoad are
     * built from it here.
     */
    public MigrationSearchPanel(DroidTool DroidToolInstance) {
        this.dt = DroidToolInstance;
        this.repoMigration = new Repository<Migration>(dt.c, new Migration());
        this.dynamicDataLoad = new DynamicDataLoad(dt);
    }
    //endregion

    //region Public Methods
    public void initSearchPanel() {

        //region Search Button
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = dt.ui.editText.get(R.id.SearchStudentName);
                // With false, hideKeyboard leaves the search text and focus as they are.
                hideKeyboard(false);

                // The fragment is built before the emptiness check but is sent only for a
                // non-empty name; input O'Neil gives " Student.StudentName like '%O''Neil%' ".
                String filter = " Student.StudentName like '%" + escapeSql(name) + "%' ";
                if (!TextUtils.isEmpty(name)) {
                    if (panelListener != null) panelListener.onSearchClick(filter);
                } else {
                    // An empty name shows the student_name_search prompt instead of starting a
                    // search.
                    dt.msg(dt.gStr(R.string.student_name_search));
                }
            }
        });
        //endregion

        //region Filter Button
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inflateFilter();
            }
        });
        //endregion

        //region Refresh Button
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the bar before the listener reloads, so the text shown matches the
                // unfiltered list.
                dt.ui.editText.set(R.id.SearchStudentName, "");
                if (panelListener != null) panelListener.onRefreshClick();
            }
        });
        //endregion

        //region Geo Button
        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panelListener != null) panelListener.onGeoClick();
            }
        });
        //endregion
    }
    //endregion

    //region Private Methods
    private void hideKeyboard(boolean ClearFilter) {
        // Text and focus are cleared only when ClearFilter is true; otherwise the method does
        // nothing.
        if (ClearFilter) {
            dt.ui.editText.set(R.id.SearchStudentName, "");
            dt.ui.editText.getRes(R.id.SearchStudentName).clearFocus();
        }
    }

    // Doubles single quotes so user text stays inside an SQL string literal
    private static String escapeSql(String value) {
        // For example, it's becomes it''s, and null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    public void inflateFilter() {
        // The view is inflated with no parent; its size comes from the window layout set below.
        View mView = View.inflate(dt.c, R.layout.dialog_student_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.setCancelable(true);
        // Full width, content height and bottom gravity make the dialog show as a sheet along the
        // bottom edge.
        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        // The dialog is cancelable, so back press or an outside touch also dismisses it; this
        // listener clears the modal view whichever way the sheet closes.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        // The sheet's view is registered as the modal view while the sheet is open.
        dt.setModalView(mView);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        final RadioGroup radioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);


        //region Spinner
        dt.ui.spinner.bind(R.id.SchoolId, dynamicDataLoad.getAllSchoolSpinner());
        dt.ui.spinner.bind(R.id.Grade, SpinnerData.studentGrade);
        //endregion

        //region Button
        Button cancelButton = (Button) mView.findViewById(R.id.cancelButton);
        Button searchButton = (Button) mView.findViewById(R.id.searchButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dt.ui.editText.get(R.id.StudentNameSearch);
                String grade = dt.ui.spinner.getValue(R.id.Grade);
                String school = dt.ui.spinner.getValue(R.id.SchoolId);
                // A condition gets a leading AND only when searchBuilder already holds text, so
                // the first one has none. For example, name Ali, not-synced checked and grade 3
                // give " Student.StudentName LIKE '%Ali%'  AND Migration.Status <> 1  AND
                // Migration.PreviousGrade = '3' ".
                String searchBuilder = "";


                if (!TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(searchBuilder)) {
                        searchBuilder += " AND Student.StudentName LIKE '%" + escapeSql(name) + "%' ";
                    } else {
                        searchBuilder += " Student.StudentName LIKE '%" + escapeSql(name) + "%' ";
                    }
                }

                // When checked, the filter keeps rows whose Status is anything other than 1.
                if (dt.ui.checkbox.get(R.id.isNotSynced)) {
                    if (!TextUtils.isEmpty(searchBuilder)) {
                        searchBuilder += " AND Migration.Status <> 1 ";
                    } else {
                        searchBuilder += " Migration.Status <> 1 ";
                    }
                }

                if (!grade.equals("0")) {
                    if (!TextUtils.isEmpty(searchBuilder)) {
                        searchBuilder += " AND Migration.PreviousGrade = '" + grade + "' ";
                    } else {
                        searchBuilder += " Migration.PreviousGrade = '" + grade + "' ";
                    }
                }
                if (!school.equals("0")) {
                    if (!TextUtils.isEmpty(searchBuilder)) {
                        searchBuilder += " AND Migration.PreviousSchoolId = '" + school + "' ";
                    } else {
                        searchBuilder += " Migration.PreviousSchoolId = '" + school + "' ";
                    }
                }

                // allData adds nothing, and myData restricts rows to the UserId stored in
                // preferences. Any other id, including -1 when no button is checked, also adds
                // nothing.
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.allData:

                        break;
                    case R.id.myData:
                        if (!TextUtils.isEmpty(searchBuilder)) {
                            searchBuilder += " AND Migration.UserId = " + dt.pref.getInt("UserId");
                        } else {
                            searchBuilder += " Migration.UserId = " + dt.pref.getInt("UserId");
                        }
                        break;
                }

                // If no condition was chosen, the listener receives an empty string.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if (panelListener != null) {
                    panelListener.onFilterSearchClick(searchBuilder);
                }
            }
        });
        //endregion

    }
    //endregion

    //region Listener
    public interface searchPanelListener {
        void onRefreshClick();

        void onSearchClick(String SearchWhereClause);

        void onFilterSearchClick(String SearchWhereClause);

        void onGeoClick();
    }
    //endregion
}
