/*
 * Builds SQL condition strings for dashboard data and passes them to a listener. The quick search
 * matches DataCollectionDate to one chosen date. The bottom-sheet filter keeps rows whose
 * collection or modification date falls in a range, and can also restrict them to the current
 * user. The DroidTool given to the constructor supplies context, UI helpers, date conversion and
 * preferences to every method. initSearchPanel attaches the search, filter and refresh handlers,
 * and the filter button clears the quick-search date before opening inflateFilter with the
 * dashboard dialog layout.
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
import base.library.droidTool.geo.GeoManager;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class DashBoardSearchPanel
{

    DynamicDataLoad configData;

    GeoManager geoManager;


    DroidTool dt;

    public DashBoardSearchPanel(DroidTool droidtool)
    {
        dt=droidtool;
        configData =new DynamicDataLoad(dt);
    }


    //<editor-fold desc="SearchPanel implementation">

    /*
        SearchPanel implementation
     */
    public searchPanelListener panelListener = null;
    /**
     * Callbacks for the panel; both search methods receive a condition fragment with no WHERE
     * keyword.
     */
    public interface searchPanelListener{
        void onSearchClick(String sql);

        void onFilterSearchClick(String sql);

        void onRefreshClick();

        void onGeoClick();
    }
    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * The date picker on SearchDate must exist in the current screen, since it and the three image
     * buttons are looked up by id without a parent view.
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
                String date = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));

                if (!TextUtils.isEmpty(date))
                {
                    // The quick search matches DataCollectionDate exactly against the date in
                    // SQLite form; a blank or unconvertible date only shows the date_search
                    // message.
                    if (panelListener != null) panelListener.onSearchClick(" DataCollectionDate = '" + date + "' ");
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
                clear();
               inflateFilter(R.layout.dialog_dash_boardsearch);
            }
        });

        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clear();

                if (panelListener != null) panelListener.onRefreshClick();
            }
        });
    }

    /**
     * Empties SearchDate and removes its focus; the filter and refresh handlers both call this
     * first.
     */
    private void clear()
    {
        dt.ui.editText.set(R.id.SearchDate,"");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }

    /*
        filter dialog
     */
    public void inflateFilter(int layout)
    {
        //Inflate the layout
        View filterDialog = View.inflate(dt.c,layout, null);
        // Any layout passed in must contain DateFrom, DateTo, radioGroup, cancelButton and
        // searchButton, because they are looked up by id below and the button handlers are
        // attached to the results.
        final Dialog mBottomSheetDialog = new Dialog (dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (filterDialog);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Any way of closing the dialog, including back presses allowed by setCancelable(true),
        // runs this listener and clears dt's modal view.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                dt.setModalView(null);
            }
        });

        // The dialog's root view stays registered with dt as the modal view while the dialog is
        // open.
        dt.setModalView(filterDialog);
        //Hide keyboard at the immediate opening of the dialog
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(filterDialog,R.id.DateFrom,true,"","","",R.string.hint_date);
        dt.dateTime.datePicker(filterDialog,R.id.DateTo,true,"","","",R.string.hint_date);

        final RadioGroup radioGroup = (RadioGroup)filterDialog.findViewById(R.id.radioGroup);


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
                // sql is still empty when the date block runs, so its plain branch is the one
                // taken; the AND branch matters only if a condition is added before it.
                String sql="";

                String sql_Date1 = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String sql_Date2 = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));


                // A row matches when either its DataCollectionDate or its ModificationDate lies in
                // the range. Both tests are wrapped in one pair of parentheses so that a later AND
                // UserId applies to both, giving for example " ((... BETWEEN ...) OR (... BETWEEN
                // ...))  AND UserId = 7".
                if(!TextUtils.isEmpty(sql_Date1) && !TextUtils.isEmpty(sql_Date2))
                {
                    // The helper receives the end date first; when it fails, time_invalid is shown
                    // and the range is dropped, but the search still proceeds.
                    if(dt.dateTime.dateSmallerThanOrEqualAnotherDate(sql_Date2,sql_Date1))
                    {
                        if(!TextUtils.isEmpty(sql)) sql+=" AND (" +
                                "(Date(DataCollectionDate) BETWEEN Date('" +sql_Date1+"') and Date('"+sql_Date2+"'))" +
                                " OR " +
                                "(Date(ModificationDate) BETWEEN Date('" +sql_Date1+"') and Date('"+sql_Date2+"'))" +
                                ")";
                        else sql+=" ((Date(DataCollectionDate) BETWEEN Date('" +sql_Date1+"') and Date('"+sql_Date2+"'))" +
                                " OR " +
                                "(Date(ModificationDate) BETWEEN Date('" +sql_Date1+"') and Date('"+sql_Date2+"'))) ";

                    }
                    else
                    {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                // Checking myData restricts rows to the UserId from preferences; allData or no
                // selection adds nothing.
                int index = radioGroup.getCheckedRadioButtonId();
                switch (index)
                {
                    case R.id.allData:
                        break;
                    case R.id.myData:

                        if(!TextUtils.isEmpty(sql)) sql+=" AND UserId = "+dt.pref.getInt("UserId");
                        else sql+=" UserId = "+dt.pref.getInt("UserId");
                        break;
                }

                // The dialog is dismissed and the modal view reset before the listener runs.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);

                // With no date range and no user restriction, the listener receives an empty
                // string.
                if (panelListener != null) panelListener.onFilterSearchClick(sql);
            }



        });

    }

    //</editor-fold>
}
