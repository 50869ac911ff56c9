/*
 * Turns a search bar and a bottom-sheet filter dialog into SQL WHERE fragments over the
 * PECEFollowupSurvey table, which it hands to a searchPanelListener. The quick search sends one
 * LIKE condition on student name. The filter dialog joins name, sync status, grade, school, date
 * range, geographic codes and an owner restriction with AND. initSearchPanel must run before the
 * filter's search button is pressed, because it stores the GeoManager that the filter reads. While
 * the dialog is open its view is registered through dt.setModalView, and it is reset to null when
 * the dialog closes.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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
import ege.education.savethechildren.bangladesh.models.followup.PECEFollowupSurvey;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class FollowupSurveySearchPanel {
    DroidTool dt;
    /**
     * This field has the same name as its type. In expressions such as SpinnerData.studentGrade,
     * Java resolves the simple name to this instance field, not to a static member of the class.
     */
    SpinnerData SpinnerData = new SpinnerData();

    /**
     * Null until setPanelListener is called. Every handler checks for null, so button presses
     * before that run their UI side effects but report nothing.
     */
    public searchPanelListener panelListener = null;

    Repository<PECEFollowupSurvey> repoSurvey;
    DynamicDataLoad dynamicDataLoad;

    GeoManager geoManager;

    /**
     * Builds the helpers from dt's context. dynamicDataLoad later supplies the school list in the
     * filter dialog.
     */
    public FollowupSurveySearchPanel(DroidTool dt) {
        this.dt = dt;
        repoSurvey = new Repository<>(this.dt.c, new PECEFollowupSurvey());
        dynamicDataLoad = new DynamicDataLoad(this.dt);
    }

    public void setPanelListener(FollowupSurveySearchPanel.searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * Attaches click handlers to the four image buttons found through dt.ui. It also keeps
     * geoManager, which the filter search reads only when clicked, so the codes are the ones
     * current at that moment.
     */
    public void initSearchPanel(GeoManager geoManager) {
        this.geoManager = geoManager;

        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String studentName = dt.ui.editText.get(R.id.SearchStudentName);
                // The fragment is built before the emptiness check, but it is sent only when a
                // name was typed. For example, the name O'Neil becomes StudentName like
                // '%O''Neil%'.
                String sSelectionQuery = " PECEFollowupSurvey.StudentName like '%" + escapeSql(studentName) + "%' ";

                // TextUtils.isEmpty treats null and "" as empty. A name of only spaces is not
                // trimmed here, so it passes and searches for those spaces.
                if (!TextUtils.isEmpty(studentName)) {
                    if (panelListener != null) {
                        panelListener.onSearchClick(sSelectionQuery);
                    }
                } else {
                    // An empty name shows a prompt and sends nothing to the listener.
                    dt.msg(dt.gStr(R.string.student_name_search));
                }
            }
        });

        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflateFilter();
            }
        });
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quick-search text is cleared before the listener is told, so the host sees
                // an empty box when it reloads.
                dt.ui.editText.set(R.id.SearchStudentName, "");
                if (panelListener != null) {
                    panelListener.onRefreshClick();
                }
            }
        });
        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelListener != null) {
                    panelListener.onGeoClick();
                }
            }
        });
    }

    // Clears the quick search text and drops its focus
    private void hideKeyboard() {
        dt.ui.editText.set(R.id.SearchStudentName, "");
        dt.ui.editText.getRes(R.id.SearchStudentName).clearFocus();
    }

    // Doubles single quotes so free text can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds a new dialog on every call, full width and pinned to the bottom. It is cancelable, so
     * back press or an outside tap close it through the dismiss listener below.
     */
    public void inflateFilter() {
        View modalView = View.inflate(dt.c, R.layout.dialog_survey_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(modalView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Covers every way of closing, including cancel, so the registered modal view never
        // outlives the dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        dt.setModalView(modalView);
        // Keeps the soft keyboard closed when the sheet appears.
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Both date fields get the same picker setup and hint. Their text is converted with
        // sqliteDateFromString when searching.
        dt.dateTime.datePicker(modalView, R.id.SearchDateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(modalView, R.id.SearchDateTo, true, "", "", "", R.string.hint_date);

        final RadioGroup radioGroup = modalView.findViewById(R.id.radioGroup);
        // Schools come from dynamicDataLoad and grades from the SpinnerData field. For both, the
        // value "0" is treated as no selection further down.
        dt.ui.spinner.bind(R.id.SearchPrimarySchoolId, dynamicDataLoad.getAllSchoolSpinner());
        dt.ui.spinner.bind(R.id.SearchPrimaryGrade, SpinnerData.studentGrade);

        Button cancel = (Button) modalView.findViewById(R.id.cancelButton);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modal view is also cleared here by hand, besides the dismiss listener.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });
        Button search = (Button) modalView.findViewById(R.id.searchButton);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String studentName = dt.ui.editText.get(R.id.StudentNameSearch);
                String primaryGrade = dt.ui.spinner.getValue(R.id.SearchPrimaryGrade);
                String primarySchoolId = dt.ui.spinner.getValue(R.id.SearchPrimarySchoolId);

                String dateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDateFrom));
                String dateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDateTo));

                // The fragment grows clause by clause, and each step adds a leading AND only when
                // text already exists. For example, a ticked not-synced box plus grade 3 gives "
                // PECEFollowupSurvey.Status <> 1  AND PECEFollowupSurvey.PreviousGrade = '3' ".
                String sSelectionQuery = "";
                if (!TextUtils.isEmpty(studentName)) {
                    sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? " AND PECEFollowupSurvey.StudentName LIKE '%" + escapeSql(studentName) + "%' " : " PECEFollowupSurvey.StudentName LIKE '%" + escapeSql(studentName) + "%' ";
                }

                // is not synced
                if (dt.ui.checkbox.get(R.id.isNotSynced)) {
                    sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND PECEFollowupSurvey.Status <> 1 " : sSelectionQuery + " PECEFollowupSurvey.Status <> 1 ";
                }

                // A spinner value of "0" skips the condition entirely.
                if (!primaryGrade.equals("0")) {
                    sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND PECEFollowupSurvey.PreviousGrade = '" + primaryGrade + "' " : sSelectionQuery + " PECEFollowupSurvey.PreviousGrade = '" + primaryGrade + "' ";
                }
                if (!primarySchoolId.equals("0")) {
                    sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND PECEFollowupSurvey.PreviousSchoolId = '" + primarySchoolId + "' " : sSelectionQuery + " PECEFollowupSurvey.PreviousSchoolId = '" + primarySchoolId + "' ";
                }

                // The date clause needs both dates to be non-empty and to pass the order check. If
                // the check fails, only a message is shown and the search still goes on without a
                // date clause.
                if (!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo)) {
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(dateTo, dateFrom)) {
                        sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND Date(PECEFollowupSurvey.SurveyDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "') " : sSelectionQuery + " Date(PECEFollowupSurvey.SurveyDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "') ";
                    } else {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                // The geographic clause is always appended, so the fragment reaching the listener
                // is never empty. It filters on all four codes from geoManager.
                String geoQuery = " PECEFollowupSurvey.DistrictCode = '" + geoManager.getDistrictCode() + "' " +
                        "AND PECEFollowupSurvey.UpazilaCode = '" + geoManager.getUpazilaCode() + "' " +
                        "AND PECEFollowupSurvey.UnionCode = '" + geoManager.getUnionCode() + "' " +
                        "AND PECEFollowupSurvey.VillageCode = '" + geoManager.getVillageCode() + "' ";

                sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND " + geoQuery : sSelectionQuery + geoQuery;

                // allData adds nothing, and so does any unmatched id, such as -1 when no button is
                // checked. myData limits rows to the UserId stored in preferences, appended as an
                // unquoted number.
                int radioId = radioGroup.getCheckedRadioButtonId();
                switch (radioId) {
                    case R.id.allData:
                        break;
                    case R.id.myData:
                        sSelectionQuery = !TextUtils.isEmpty(sSelectionQuery) ? sSelectionQuery + " AND PECEFollowupSurvey.UserId = " + dt.pref.getInt("UserId") : sSelectionQuery + " PECEFollowupSurvey.UserId = " + dt.pref.getInt("UserId");
                        break;
                }
                // The dialog is closed and the modal view cleared before the listener runs the
                // query.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if (panelListener != null) {
                    panelListener.onFilterSearchClick(sSelectionQuery);
                }
            }
        });
    }

    /**
     * Callbacks the host screen implements. The two search methods receive WHERE fragments without
     * the WHERE keyword.
     */
    public interface searchPanelListener {
        void onSearchClick(String searchQuery);

        void onFilterSearchClick(String searchQuery);

        void onRefreshClick();

        void onGeoClick();
    }
}
