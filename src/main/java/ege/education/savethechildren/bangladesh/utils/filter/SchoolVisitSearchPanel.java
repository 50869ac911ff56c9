/*
 * Builds SQL WHERE-clause fragments for school visit lists from a date search bar and a
 * bottom-sheet filter dialog, and reports them through a searchPanelListener. initSearchPanel must
 * receive a GeoManager before the filter's search button is pressed, because that handler always
 * appends district, upazila, union and village conditions read from it. The search, filter,
 * refresh and geo image buttons lead to the listener's four callbacks. inflateFilter's search
 * combines sync status, school, date range, location and ownership with AND.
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
import base.library.droidTool.geo.GeoManager;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisit;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class SchoolVisitSearchPanel {

    //region Fields
    public searchPanelListener panelListener = null;
    /**
     * Held here but not read by any method in this class.
     */
    SpinnerData SpinnerData = new SpinnerData();
    DynamicDataLoad dynamicDataLoad;
    Repository<SchoolVisit> repoSchoolVisit;
    DroidTool dt;
    /**
     * Set only by initSearchPanel and read each time the filter search runs.
     */
    GeoManager geoManager;
    //endregion

    //region Properties
    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public SchoolVisitSearchPanel(DroidTool DroidToolInstance) {
        this.dt = DroidToolInstance;
        this.repoSchoolVisit = new Repository<SchoolVisit>(dt.c, new SchoolVisit());
        this.dynamicDataLoad = new DynamicDataLoad(dt);
    }
    //endregion

    //region Public Methods
    public void initSearchPanel(GeoManager geoManager) {

        // Stored for the filter dialog's search handler, which reads the current location codes
        // from it.
        this.geoManager = geoManager;

        //region Search Date

        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "", R.string.date_search);

        //endregion

        //region Search Button
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked date is converted to SQLite form to match
                // SchoolVisit.ObservationDate. An empty result shows the date_search prompt
                // instead of searching.
                String date = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));

                if (!TextUtils.isEmpty(date)) {
                    if (panelListener != null)
                        panelListener.onSearchClick(" SchoolVisit.ObservationDate = '" + date + "' ");
                } else {
                    dt.msg(dt.gStr(R.string.date_search));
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
                // Clears the search date before the listener reloads, so the bar matches the
                // unfiltered list.
                dt.ui.editText.set(R.id.SearchDate, "");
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
    private void hideKeyboard() {
        // Empties the search date field and removes its focus.
        dt.ui.editText.set(R.id.SearchDate, "");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    public void inflateFilter() {
        // The view is inflated with no parent; its width, height and bottom placement come from
        // the window settings below.
        View mView = View.inflate(dt.c, R.layout.dialog_school_visit_search, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.setCancelable(true);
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
        dt.setModalView(mView);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // These pickers are attached to the From and To fields inside the dialog view.
        dt.dateTime.datePicker(mView, R.id.SearchDateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(mView, R.id.SearchDateTo, true, "", "", "", R.string.hint_date);

        // Its checked button decides below whether the result is limited to the current user's
        // visits.
        final RadioGroup radioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);

        //region Spinner
        dt.ui.spinner.bind(R.id.SearchSchoolId, dynamicDataLoad.getAllSchoolSpinner());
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
                // A condition gets a leading AND only when searchBuilder already holds text. For
                // example, not-synced checked and school 12 give " SchoolVisit.Status <> 1  AND
                // SchoolVisit.SchoolId = '12' ".
                String searchBuilder = "";

                String schoolId = dt.ui.spinner.getValue(R.id.SearchSchoolId);
                String startDateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDateFrom));
                String endDateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDateTo));
                boolean isNotSynced = dt.ui.checkbox.get(R.id.isNotSynced);

                // When checked, the filter keeps visits whose Status is anything other than 1.
                if (isNotSynced) {
                    if (!TextUtils.isEmpty(searchBuilder)) {
                        searchBuilder += " AND SchoolVisit.Status <> 1 ";
                    } else {
                        searchBuilder += " SchoolVisit.Status <> 1 ";
                    }
                }

                if (!schoolId.equals("0")) {
                    if (!TextUtils.isEmpty(searchBuilder)) {
                        searchBuilder += " AND SchoolVisit.SchoolId = '" + schoolId + "' ";
                    } else {
                        searchBuilder += " SchoolVisit.SchoolId = '" + schoolId + "' ";
                    }
                }

                // The range applies only when both dates are set and
                // dateSmallerThanOrEqualAnotherDate accepts the pair. Otherwise time_invalid is
                // shown and the range is dropped, but the search still goes ahead.
                if (!TextUtils.isEmpty(startDateFrom) && !TextUtils.isEmpty(endDateTo)) {
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(endDateTo, startDateFrom)) {
                        if (!TextUtils.isEmpty(searchBuilder)) {
                            // BETWEEN includes both ends, and SQLite's Date() drops any time part
                            // of ObservationDate.
                            searchBuilder += " AND Date(SchoolVisit.ObservationDate) BETWEEN Date('" + startDateFrom + "') and Date('" + endDateTo + "') ";
                        } else {
                            searchBuilder += " Date(SchoolVisit.ObservationDate) BETWEEN Date('" + startDateFrom + "') and Date('" + endDateTo + "') ";
                        }
                    } else {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                // The location clause is added on every search, so results are always limited to
                // the four codes geoManager holds when the button is pressed.
                String geoFilter = " SchoolVisit.DistrictCode = '" + geoManager.getDistrictCode() + "' " +
                        "AND SchoolVisit.UpazilaCode = '" + geoManager.getUpazilaCode() + "' " +
                        "AND SchoolVisit.UnionCode = '" + geoManager.getUnionCode() + "' " +
                        "AND SchoolVisit.VillageCode = '" + geoManager.getVillageCode() + "' ";
                // geoFilter is never empty, so after this step searchBuilder always has text and
                // the myData branch below always takes the AND form.
                if (!TextUtils.isEmpty(searchBuilder)) {
                    searchBuilder += " AND " + geoFilter;
                } else {
                    searchBuilder += geoFilter;
                }

                // allData adds nothing, and myData adds the UserId stored in preferences. Any
                // other id, including -1 when nothing is checked, adds nothing.
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.allData:

                        break;
                    case R.id.myData:
                        if (!TextUtils.isEmpty(searchBuilder)) {
                            searchBuilder += " AND SchoolVisit.UserId = " + dt.pref.getInt("UserId");
                        } else {
                            searchBuilder += " SchoolVisit.UserId = " + dt.pref.getInt("UserId");
                        }
                        break;
                }

                // The listener is called only after the sheet is dismissed and the modal view is
                // cleared.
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
