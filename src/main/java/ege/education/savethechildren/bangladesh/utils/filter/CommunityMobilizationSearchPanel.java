/*
 * Builds SQL condition strings for community mobilization records and hands them to a registered
 * listener. The date field and buttons on the host screen drive a quick search, and a bottom-sheet
 * dialog drives a fuller filter. The DroidTool given to the constructor supplies the context, UI
 * helpers, date conversion and preferences that every method uses. initSearchPanel must run before
 * the buttons are used, because it stores the GeoManager that the filter reads and attaches every
 * click handler. The filter button opens inflateFilter, whose search button joins the chosen
 * conditions with AND and passes the result, with no WHERE keyword, to onFilterSearchClick.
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
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilization;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class CommunityMobilizationSearchPanel
{
    /**
     * Repository bound to the CommunityMobilization model, opened on dt's context in the
     * constructor.
     */
    Repository<CommunityMobilization> repoCommunityMobilization;
    DynamicDataLoad dynamicDataLoad;
    GeoManager geoManager;

    SpinnerData SpinnerData =new SpinnerData();

    DroidTool dt;

    public CommunityMobilizationSearchPanel(DroidTool droidtool)
    {
        dt=droidtool;
        repoCommunityMobilization = new Repository<>(dt.c, new CommunityMobilization());
        dynamicDataLoad =new DynamicDataLoad(dt);
    }


    //<editor-fold desc="SearchPanel implementation">

    /*
        SearchPanel implementation
     */
    public searchPanelListener panelListener = null;
    /**
     * Callbacks through which the panel reports user actions; both search methods receive a
     * condition fragment such as " CommunityMobilization.ObservationDate = '<date>' ".
     */
    public interface searchPanelListener{
        void onSearchClick(String sql);

        void onFilterSearchClick(String sql);

        void onRefreshClick();

        void onGeoClick();
    }
    /**
     * Only one listener is held, so a later call replaces the earlier one; null silences every
     * callback because each call site checks for null.
     */
    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * The geoManager stored here is read every time the filter dialog's search button runs, so
     * this method must be called before that dialog is used.
     */
    public void initSearchPanel(GeoManager geoManager)
    {
        this.geoManager=geoManager;

        dt.dateTime.datePicker(R.id.SearchDate,true,"","","",R.string.date_search);

        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The typed text is converted to SQLite date form; an empty result counts as no
                // usable date and shows the date_search message instead of searching.
                String date = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));

                if (!TextUtils.isEmpty(date))
                {
                    if (panelListener != null) panelListener.onSearchClick(" CommunityMobilization.ObservationDate = '" + date + "' ");
                }
                else
                {
                    dt.msg(dt.gStr(R.string.date_search));
                }
            }
        });

        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               inflateFilter();
            }
        });

        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Emptying the date field before onRefreshClick means the next quick search starts
                // from a blank date.
                dt.ui.editText.set(R.id.SearchDate,"");

                if (panelListener != null) panelListener.onRefreshClick();
            }
        });

        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panelListener != null) panelListener.onGeoClick();
            }
        });
    }


    /**
     * Empties the SearchDate field and removes its focus.
     */
    private void hideKeyboard()
    {
        dt.ui.editText.set(R.id.SearchDate,"");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    /*
        filter dialog
     */
    public void inflateFilter()
    {
        //Inflate the layout
        View filterDialog = View.inflate(dt.c,R.layout.dialog_community_mobilization_search, null);
        // MaterialDialogSheet style, full window width, content height and bottom gravity together
        // make the dialog appear as a sheet at the bottom of the screen.
        final Dialog mBottomSheetDialog = new Dialog (dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (filterDialog);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Attached after show(); because setCancelable(true) lets back presses and outside taps
        // close the dialog, this listener is what clears dt's modal view in those cases.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                dt.setModalView(null);
            }
        });

        // The dialog's root view stays registered with dt as the modal view until the dialog
        // closes.
        dt.setModalView(filterDialog);
        //Hide keyboard at the immediate opening of the dialog
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(filterDialog,R.id.SearchDateFrom,true,"","","",R.string.hint_date);
        dt.dateTime.datePicker(filterDialog,R.id.SearchDateTo,true,"","","",R.string.hint_date);

        final RadioGroup radioGroup = (RadioGroup)filterDialog.findViewById(R.id.radioGroup);
        // School choices come from dynamicDataLoad.getAllSchoolSpinner().
        dt.ui.spinner.bind(R.id.SearchSchoolId, dynamicDataLoad.getAllSchoolSpinner());

        //Cancel dialog
        Button cancelDialog = (Button) filterDialog.findViewById(R.id.cancelButton);
        cancelDialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dismiss listener also clears the modal view; it is cleared here as well.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });

        //Perform search
        Button performSearch = (Button) filterDialog.findViewById(R.id.searchButton);
        performSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each condition below gets a leading AND only when sql already holds text, so the
                // first one added starts the string; for example, checking not-synced and choosing
                // school 5 gives " CommunityMobilization.Status <> 1  AND
                // CommunityMobilization.SchoolId = '5' ".
                String sql="";

                String sql_SchoolId = dt.ui.spinner.getValue(R.id.SearchSchoolId);

                String sql_Date1 = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDateFrom));
                String sql_Date2 = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDateTo));

                boolean isNotSynced = dt.ui.checkbox.get(R.id.isNotSynced);

                if (isNotSynced)
                {
                    if(!TextUtils.isEmpty(sql)) sql+= " AND CommunityMobilization.Status <> 1 ";
                    else sql+=" CommunityMobilization.Status <> 1 ";
                }

                // A spinner value of "0" adds no school condition.
                if(!sql_SchoolId.equals("0"))
                {
                    if(!TextUtils.isEmpty(sql)) sql+=" AND CommunityMobilization.SchoolId = '"+sql_SchoolId+"' ";
                    else sql+=" CommunityMobilization.SchoolId = '"+sql_SchoolId+"' ";
                }

                // A range needs both dates; if either converts to empty, the range is skipped with
                // no message.
                if(!TextUtils.isEmpty(sql_Date1) && !TextUtils.isEmpty(sql_Date2))
                {
                    // The helper receives the end date first and the start date second; when it
                    // fails, time_invalid is shown and the range is left out, but the search below
                    // still runs with the other conditions.
                    if(dt.dateTime.dateSmallerThanOrEqualAnotherDate(sql_Date2,sql_Date1))
                    {
                        if(!TextUtils.isEmpty(sql)) sql+=" AND Date(CommunityMobilization.ObservationDate) BETWEEN Date('"
                                +sql_Date1+"') and Date('"+sql_Date2+"') ";
                        else sql+=" Date(CommunityMobilization.ObservationDate) BETWEEN Date('"
                                +sql_Date1+"') and Date('"+sql_Date2+"') ";
                    }
                    else
                    {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }

                }

                // The geo clause is added on every search and fixes all four codes from
                // geoManager, so results are limited to one village, and sql is never empty after
                // this step.
                String geoClause=" CommunityMobilization.DistrictCode = '"+geoManager.getDistrictCode()+"'" +
                        " AND CommunityMobilization.UpazilaCode = '"+geoManager.getUpazilaCode()+"'"+
                        " AND CommunityMobilization.UnionCode = '"+geoManager.getUnionCode()+"'"+
                        " AND CommunityMobilization.VillageCode = '"+geoManager.getVillageCode()+"' ";
                if(!TextUtils.isEmpty(sql)) sql+=" AND "+geoClause;
                else sql+=geoClause;

                // Checking myData restricts rows to the UserId integer stored in preferences;
                // allData or no checked button adds nothing.
                int index = radioGroup.getCheckedRadioButtonId();
                switch (index)
                {
                    case R.id.allData:
                        break;
                    case R.id.myData:

                        if(!TextUtils.isEmpty(sql)) sql+=" AND CommunityMobilization.UserId = "+dt.pref.getInt("UserId");
                        else sql+=" CommunityMobilization.UserId = "+dt.pref.getInt("UserId");
                        break;
                }

                // The dialog is closed and the modal view cleared before the listener receives the
                // condition.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);

                if (panelListener != null) panelListener.onFilterSearchClick(sql);
            }



        });

    }

    //</editor-fold>
}
