/*
 * Drives the session list's search bar and its bottom-sheet filter, turning the user's choices
 * into SQL WHERE fragments over SessionInfo columns that are handed to a searchPanelListener
 * rather than run here. The constructor only prepares the lookup data loader, and initSearchPanel
 * must then run to store the GeoManager and wire the bar's date field and four buttons. The filter
 * button calls inflateFilter, which builds a new dialog each time and binds cascading spinners
 * whose option lists come from DynamicDataLoad. On search, the dialog joins every chosen filter
 * and the current geographic codes into one clause.
 */
package ege.education.savethechildren.bangladesh.utils.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.geo.GeoManager;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class SessionSearchPanel {

    /**
     * Shared helper through which every view lookup, date conversion, message and preference read
     * in this class goes.
     */
    DroidTool dt;

    /*Listener*/
    public searchPanelListener panelListener = null;

    /**
     * Callback contract for the host screen; each search method receives a finished condition
     * fragment without the WHERE keyword, and the other two methods are plain events.
     */
    public interface searchPanelListener {
        void onSearchClick(String whereClause);

        void onFilterSearchClick(String whereClause);

        void onRefreshClick();

        void onGeoClick();
    }

    /**
     * Only one listener is kept, and every handler checks it for null, so with none set the clicks
     * still clear fields or build clauses but deliver nothing.
     */
    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * Source of the spinner option arrays, built in the constructor so it is ready before any
     * filter dialog opens.
     */
    DynamicDataLoad configData;
    /**
     * Stays null until initSearchPanel runs, and inflateFilter and its search handler read its
     * four codes, so the filter must not be opened before that call.
     */
    GeoManager geoManager;



    public SessionSearchPanel(DroidTool dt) {
        this.dt = dt;

        /*Initialization*/
        configData = new DynamicDataLoad(dt);
    }

    public void initSearchPanel(GeoManager gm) {

        geoManager = gm;

        // Attaches a date picker to the bar's date field; its text is later converted with
        // sqliteDateFromString, and an empty result there is treated as no date picked.
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "", R.string.date_search);

        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchDate = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                // A converted date X yields the fragment SessionInfo.SessionDate = 'X' for an
                // exact-day match; an empty conversion only shows the date prompt and calls no
                // listener.
                if(!TextUtils.isEmpty(searchDate)){
                    if (SessionSearchPanel.this.panelListener != null) {
                        SessionSearchPanel.this.panelListener.onSearchClick(" SessionInfo.SessionDate = '"+searchDate+"' ");
                    }
                }
                else{
                    dt.msg(dt.gStr(R.string.date_search));
                }
            }
        });

        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clear() empties and unfocuses the bar's date field before the sheet opens; the
                // filter clause does not use that field.
                clear();
                inflateFilter(R.layout.dialog_session_search_filter);
            }
        });

        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh resets the bar's date field before notifying the host.
                clear();
                if (SessionSearchPanel.this.panelListener != null) {
                    SessionSearchPanel.this.panelListener.onRefreshClick();
                }
            }
        });

        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionSearchPanel.this.panelListener != null) {
                    SessionSearchPanel.this.panelListener.onGeoClick();
                }
            }
        });
    }

    /**
     * Resets the bar's date text and drops focus from it; used by the filter and refresh buttons.
     */
    private void clear(){
        dt.ui.editText.set(R.id.SearchDate, "");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    /**
     * Builds a new bottom-anchored dialog from the given layout on every call, so earlier
     * selections are not carried over; the ids read through dt.ui below, such as SessionDateFrom
     * and TypeId, belong to this layout.
     */
    public void inflateFilter(int layoutId) {
        View mView = View.inflate(dt.c, layoutId, null);
        final Dialog mBottomSheetDialog = new Dialog(dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(mView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // The cancel and search handlers dismiss the dialog and also reset the modal view
        // themselves.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dt.setModalView(null);
            }
        });
        // The inflated view is registered with dt while the sheet is open; because the sheet is
        // cancelable, back or outside taps also close it, and the dismiss listener above then
        // clears the registration.
        dt.setModalView(mView);

        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // Change handlers are registered on TypeId and CategoryId before the spinners are bound: a
        // new type reloads the category list for that type, and a new category reloads the group
        // list for the current type and category pair.
        cascadeGroupId("");
        cascadeCategoryId("");

        /*Data Bind*/
        dt.ui.spinner.bind(R.id.GroupId, configData.getSessionGroupSpinner("", ""));
        dt.ui.spinner.bind(R.id.CategoryId, configData.getCategorySpinner(""));
        dt.ui.spinner.bind(R.id.TypeId, configData.getSessionTypeSpinner());
        dt.ui.spinner.bind(R.id.SchoolId, configData.getSchoolSpinner(geoManager.getDistrictCode(), geoManager.getUpazilaCode(), geoManager.getUnionCode(), geoManager.getVillageCode()));
        dt.dateTime.datePicker(mView, R.id.SessionDateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(mView, R.id.SessionDateTo, true, "", "", "", R.string.hint_date);

        RadioGroup radioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);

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
                // A spinner value of "0" means no filter for that field; each chosen condition is
                // joined with AND only when the clause already has text, so the first one carries
                // no leading AND.
                String dateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SessionDateFrom));
                String dateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SessionDateTo));
                String typeId = dt.ui.spinner.getValue(R.id.TypeId);
                String categoryId = dt.ui.spinner.getValue(R.id.CategoryId);
                String schoolId = dt.ui.spinner.getValue(R.id.SchoolId);
                String groupId = dt.ui.spinner.getValue(R.id.GroupId);

                String where = "";

                // For example school "0", group "G1" and type "3" give SessionInfo.GroupCode =
                // 'G1' AND SessionInfo.TypeId = '3', with the school check skipped.
                if(!schoolId.equals("0")){
                    if(!TextUtils.isEmpty(where)){
                        where+=" AND SessionInfo.SchoolId = '"+schoolId+"' ";
                    }
                    else{
                        where+=" SessionInfo.SchoolId = '"+schoolId+"' ";
                    }
                }

                if(!groupId.equals("0")){
                    if(!TextUtils.isEmpty(where)){
                        where+=" AND SessionInfo.GroupCode = '"+groupId+"' ";
                    }
                    else{
                        where+=" SessionInfo.GroupCode = '"+groupId+"' ";
                    }
                }

                if(!typeId.equals("0")){
                    if(!TextUtils.isEmpty(where)){
                        where+=" AND SessionInfo.TypeId = '"+typeId+"'";
                    }
                    else{
                        where+=" SessionInfo.TypeId = '"+typeId+"'";
                    }
                }

                if(!categoryId.equals("0")){
                    if(!TextUtils.isEmpty(where)){
                        where+=" AND SessionInfo.CategoryId = '"+categoryId+"' ";
                    }
                    else{
                        where+=" SessionInfo.CategoryId = '"+categoryId+"' ";
                    }
                }

                // The not-synced box keeps only rows whose Status differs from 1.
                if(dt.ui.checkbox.get(R.id.isNotSynced)){
                    if(!TextUtils.isEmpty(where)){
                        where+=" AND SessionInfo.Status <> "+1+" ";
                    }
                    else{
                        where+=" SessionInfo.Status <> "+1+" ";
                    }
                }

                //FROM to Date Validation
                if(!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo)){
                    // A date range is added only when both dates are set and the library
                    // comparison of dateTo against dateFrom passes; otherwise the invalid-time
                    // message is shown and the other conditions are still sent without a range,
                    // while one empty date skips the range with no message.
                    if(dt.dateTime.dateSmallerThanOrEqualAnotherDate(dateTo, dateFrom)){
                        if(!TextUtils.isEmpty(where)){
                            where+=" AND Date(SessionInfo.SessionDate) BETWEEN Date('"+dateFrom+"') and Date('"+dateTo+"')";
                        }
                        else{
                            where+="Date(SessionInfo.SessionDate) BETWEEN Date('"+dateFrom+"') and Date('"+dateTo+"')";
                        }
                    }
                    else{
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                /*Geo Code*/
                String geoCode = " SessionInfo.DistrictCode = '"+geoManager.getDistrictCode()+"' AND SessionInfo.UpazilaCode = '"+geoManager.getUpazilaCode()+"' AND SessionInfo.UnionCode = '"+geoManager.getUnionCode()+"' AND SessionInfo.VillageCode = '"+geoManager.getVillageCode()+"' ";
                // The geographic condition is always appended, so the clause sent from here is
                // never empty and always limited to the current district, upazila, union and
                // village codes.
                if(!TextUtils.isEmpty(where))
                    where+=" AND "+geoCode;
                else
                    where+=geoCode;

                // With My data checked, only rows whose UserId equals the stored UserId preference
                // are kept; All data, or no checked button, adds nothing.
                switch (radioGroup.getCheckedRadioButtonId()) {

                    case R.id.myData:

                        if(!TextUtils.isEmpty(where))
                            where+=" AND SessionInfo.UserId = " + dt.pref.getInt("UserId");
                        else
                            where+=" SessionInfo.UserId = " + dt.pref.getInt("UserId");

                        break;

                    case R.id.allData:
                    default:
                        break;
                }
                // The modal view is also reset here explicitly.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                // The clause reaches the host only after the sheet has been closed.
                if (SessionSearchPanel.this.panelListener != null) {
                    SessionSearchPanel.this.panelListener.onFilterSearchClick(where);
                }
            }
        });
    }

    /**
     * Registers a TypeId change handler rather than running it; on each change the handler rebinds
     * CategoryId with the categories for the newly selected type and passes the captured
     * categoryId to cascadeBind.
     */
    private void cascadeCategoryId(String categoryId) {
        dt.ui.spinner.onChange(R.id.TypeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                dt.ui.spinner.cascadeBind(R.id.CategoryId, categoryId, configData.getCategorySpinner(dt.ui.spinner.getValue(R.id.TypeId)));
            }
        });
    }

    /**
     * The same pattern one level down: a CategoryId change rebinds GroupId from the current TypeId
     * and CategoryId values.
     */
    private void cascadeGroupId(String groupId) {
        dt.ui.spinner.onChange(R.id.CategoryId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                SpinnerValue[] groupSpinner = configData.getSessionGroupSpinner(dt.ui.spinner.getValue(R.id.TypeId), dt.ui.spinner.getValue(R.id.CategoryId));
                dt.ui.spinner.cascadeBind(R.id.GroupId, groupId, groupSpinner);
            }
        });
    }
}
