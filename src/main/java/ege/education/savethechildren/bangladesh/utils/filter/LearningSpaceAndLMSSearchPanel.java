/*
 * Builds SQL condition fragments for LearningSpaceAndLMS rows from a search bar and a bottom-sheet
 * filter dialog, and hands them to a registered listener. initSearchPanel stores the GeoManager
 * and wires the bar's search, filter, refresh and geo buttons. The filter button opens
 * inflateFilter, whose search button joins the chosen conditions with AND. The geo codes are read
 * from the stored GeoManager at filter-search time, so initSearchPanel must run before a filter
 * search. Each callback checks panelListener for null, so with no listener set the clicks still
 * update or dismiss views but report nothing.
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
import base.library.droidTool.geo.GeoManager;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMS;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class LearningSpaceAndLMSSearchPanel {

    SpinnerData SpinnerData = new SpinnerData();
    DroidTool dt;

    Repository<LearningSpaceAndLMS> repoLearningSpace;
    /**
     * Null until assigned here or through setPanelListener; every click handler skips the callback
     * while it is null.
     */
    public searchPanelListener panelListener = null;
    DynamicDataLoad dynamicDataLoad;
    /**
     * Set only by initSearchPanel; each filter search reads its district, upazila, union and
     * village codes.
     */
    GeoManager geoManager;

    public LearningSpaceAndLMSSearchPanel(DroidTool dt) {
        this.dt = dt;

        repoLearningSpace = new Repository<>(this.dt.c, new LearningSpaceAndLMS());
        dynamicDataLoad = new DynamicDataLoad(this.dt);
    }


    /* ********** Interface implementation region ********** */
    public interface searchPanelListener {
        void onSearchClick(String whereClause);     // where clause on the search date (sqlite format)

        /**
         * Called after the search date field has been emptied.
         */
        void onRefreshClick();

        void onFilterSearchClick(String whereClause);     // where clause built from the filter fields

        void onGeoClick();
    }

    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }


    /**
     * Keeps geoManager for later filter searches and attaches click handlers to the four bar
     * buttons.
     */
    public void initSearchPanel(GeoManager geoManager)
    {
        this.geoManager = geoManager;
        // Load Date Picker...
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "", R.string.date_search);

        // add button function
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown date text is converted to SQLite format; when the result is empty, the
                // date_search prompt is shown and no search is reported.
                String searchDate = dt.dateTime.sqliteDateFromString( dt.ui.editText.get(R.id.SearchDate));

                if(!TextUtils.isEmpty(searchDate))
                {
                    if(panelListener != null) {
                        // The fragment has no WHERE keyword and compares ObservationDate for
                        // equality with the date as a quoted string literal.
                        panelListener.onSearchClick(" LearningSpaceAndLMS.ObservationDate = '"+searchDate+"' ");
                    }
                }
                else
                    dt.msg(dt.gStr(R.string.date_search));
            }
        });

        // filter button function
        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflateFilter();
            }
        });

        // refresh button function
        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date field is emptied first, so tapping search again before picking a date
                // shows the prompt.
                dt.ui.editText.set(R.id.SearchDate, "");

                if(panelListener != null) {
                    panelListener.onRefreshClick();
                }
            }
        });

        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(panelListener != null) {
                    panelListener.onGeoClick();
                }
            }
        });
    }

    /**
     * Empties the search date and takes focus off that field.
     */
    private void hideKeyboard(){
        // Clear edit text value from search form
        dt.ui.editText.set(R.id.SearchDate, "");

        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    //endregion


    /**
     * Inflate Search Panel
     */
    public void inflateFilter() {
        // Make filter panel layout with material sheet
        View view = View.inflate(dt.c, R.layout.dialog_learning_space_search, null);
        // A plain Dialog is shaped as a bottom sheet: the window is full width, wraps its content
        // height and is anchored at the bottom.
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // The dismiss listener resets the modal view on any dismissal, including a back-press
        // cancel that setCancelable(true) allows.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        // dt keeps the sheet's view as its modal view while the sheet is open; every close path
        // sets it back to null.
        dt.setModalView(view); // keep modal view

        // Hide Keyboard
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Load Date Picker...
        dt.dateTime.datePicker(view, R.id.SearchDateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(view, R.id.SearchDateTo, true, "", "", "", R.string.hint_date);

        // Bind Other Spinner
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        // A school spinner value of "0" is treated below as no school chosen.
        dt.ui.spinner.bind(R.id.SearchSchoolId, dynamicDataLoad.getAllSchoolSpinner());

        // CANCEL BUTTON...
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // The modal view is also cleared here explicitly.
                dt.setModalView(null);
            }
        });

        // SEARCH BUTTON...
        Button searchButton = (Button) view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String SchoolId = dt.ui.spinner.getValue(R.id.SearchSchoolId);
                String dateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDateFrom));
                String dateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDateTo));
                boolean isNotSynced = dt.ui.checkbox.get(R.id.isNotSynced);

                // whereClause starts empty, and each condition adds " AND " only when something is
                // already present, so the result never begins with AND. Example: not-synced
                // checked and school "12" give " LearningSpaceAndLMS.Status <> 1  AND
                // LearningSpaceAndLMS.SchoolId = '12' ", and then the geo part follows with AND.
                String whereClause = "";

                // IS NOT SYNCRONIZED
                if (isNotSynced) {
                    // Status <> 1 keeps rows whose Status is any value other than 1.
                    if (!TextUtils.isEmpty(whereClause))
                        whereClause += " AND LearningSpaceAndLMS.Status <> 1 ";
                    else
                        whereClause += " LearningSpaceAndLMS.Status <> 1 ";
                }

                // SCHOOL ID
                if (!SchoolId.equals("0")) {
                    if (!TextUtils.isEmpty(whereClause))
                        whereClause += " AND LearningSpaceAndLMS.SchoolId = '" + SchoolId + "' ";
                    else
                        whereClause += " LearningSpaceAndLMS.SchoolId = '" + SchoolId + "' ";
                }

                // DATE FROM-TO RANGE
                if (!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo)) {
                    // The range needs both dates. If this check fails, a time_invalid message is
                    // shown and the search still goes on without a date range.
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(dateTo, dateFrom)) {
                        if (!TextUtils.isEmpty(whereClause))
                            whereClause += " AND Date(LearningSpaceAndLMS.ObservationDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "') ";
                        else
                            whereClause += " Date(LearningSpaceAndLMS.ObservationDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "') ";
                    } else
                        dt.msg(dt.gStr(R.string.time_invalid));
                }

                // Geo Code
                String geoInfo = " LearningSpaceAndLMS.DistrictCode = '" + geoManager.getDistrictCode() + "' AND LearningSpaceAndLMS.UpazilaCode = '" + geoManager.getUpazilaCode() + "' AND LearningSpaceAndLMS.UnionCode = '" + geoManager.getUnionCode() + "' AND LearningSpaceAndLMS.VillageCode = '" + geoManager.getVillageCode() + "' ";
                // The geo condition is always added with all four codes, whatever their values, so
                // the clause is never empty. When nothing else is chosen, it is the whole clause
                // and has no leading AND.
                geoInfo = (TextUtils.isEmpty(whereClause)) ? geoInfo : (" AND " + geoInfo);
                whereClause += geoInfo;


                // getCheckedRadioButtonId returns -1 when no button is checked; that matches no
                // case and behaves like allData.
                int selectedId = radioGroup.getCheckedRadioButtonId();

                // Check Radio Buttons
                switch (selectedId) {
                    case R.id.allData:
                        // Get all Data
                        break;
                    // UserId comes from preferences and is added as an unquoted integer.
                    case R.id.myData:
                        // Get only current user data
                        if (!TextUtils.isEmpty(whereClause))
                            whereClause += " AND LearningSpaceAndLMS.UserId = " + dt.pref.getInt("UserId");
                        else
                            whereClause += " LearningSpaceAndLMS.UserId = " + dt.pref.getInt("UserId");
                        break;
                }

                // The dialog is dismissed and the modal view is reset before the listener runs.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);

                // SEND HERE TO THE CATCHER...
                if (panelListener != null)
                    panelListener.onFilterSearchClick(whereClause);

            }
        });
    }


}
