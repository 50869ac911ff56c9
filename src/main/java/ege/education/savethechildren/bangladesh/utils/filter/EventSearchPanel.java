/*
 * Builds SQL condition strings over EventInfo columns and passes them to a listener. The quick
 * search matches StartDate to a single date. The bottom-sheet filter combines sync status, topic,
 * a StartDate range, the four geo codes from GeoManager and, optionally, the current user. The
 * DroidTool from the constructor supplies context, UI helpers, date conversion and preferences to
 * every method. initSearchPanel must run first, because it stores the GeoManager that the filter
 * reads and attaches the search, filter, refresh and geo handlers.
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
import ege.education.savethechildren.bangladesh.models.event.EventInfo;
import ege.education.savethechildren.bangladesh.models.event.EventMemberInfo;
import ege.education.savethechildren.bangladesh.models.utils.SpinnerData;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class EventSearchPanel
{
    /**
     * Repositories for events and their members, opened on dt's context in the constructor.
     */
    Repository<EventInfo> repoEvent;
    Repository<EventMemberInfo> repoEventMember;
    DynamicDataLoad dynamicDataLoad;
    GeoManager geoManager;

    /**
     * Holds fixed spinner option lists; inflateFilter binds its event_topic list to the topic
     * spinner.
     */
    SpinnerData SpinnerData =new SpinnerData();

    DroidTool dt;

    public EventSearchPanel(DroidTool droidtool)
    {
        dt=droidtool;
        repoEvent = new Repository<>(dt.c, new EventInfo());
        repoEventMember = new Repository<>(dt.c, new EventMemberInfo());
        dynamicDataLoad =new DynamicDataLoad(dt);
    }


    //<editor-fold desc="SearchPanel implementation">

    /*
        SearchPanel implementation
     */
    public searchPanelListener panelListener = null;
    /**
     * Callbacks for the panel; both search methods receive a condition fragment with no WHERE
     * keyword, for example " EventInfo.StartDate = '<date>' ".
     */
    public interface searchPanelListener{
        void onSearchClick(String sql);

        void onFilterSearchClick(String sql);

        void onRefreshClick();

        void onGeoClick();
    }
    /**
     * Only one listener is held; null silences every callback because each call site checks for
     * it.
     */
    public void setPanelListener(searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public void initSearchPanel(GeoManager geoManager)
    {
        this.geoManager=geoManager;

        dt.dateTime.datePicker(R.id.SearchDate,true,"","","",R.string.date_search);

        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The typed date is converted to SQLite form; an empty result shows the
                // date_search message and no search is sent.
                String date = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));

                if (!TextUtils.isEmpty(date))
                {
                    if (panelListener != null) panelListener.onSearchClick(" EventInfo.StartDate = '" + date + "' ");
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
                // The quick-search date is emptied before the filter opens, so it does not carry
                // over once the filter result is applied.
                clear();
               inflateFilter();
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

        // The geo button only forwards to the listener; the geo codes used by the filter are read
        // from geoManager when the filter search runs.
        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panelListener != null) panelListener.onGeoClick();
            }
        });
    }


    /**
     * Empties SearchDate and removes its focus; the filter and refresh handlers share this.
     */
    private void clear()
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
        View filterDialog = View.inflate(dt.c,R.layout.dialog_event_search, null);
        // Style, full-width layout and bottom gravity make the dialog appear as a sheet at the
        // bottom of the screen.
        final Dialog mBottomSheetDialog = new Dialog (dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (filterDialog);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        // Attached after show(); since the dialog is cancelable, this listener is what clears dt's
        // modal view after a back press or an outside tap.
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

        final RadioGroup radioGroup = (RadioGroup)filterDialog.findViewById(R.id.radioGroup);

        dt.dateTime.datePicker(filterDialog,R.id.DateFrom,true,"","","",R.string.hint_date);
        dt.dateTime.datePicker(filterDialog,R.id.DateTo,true,"","","",R.string.hint_date);

        dt.ui.spinner.bind(R.id.SearchTopicId,SpinnerData.event_topic);



        //Cancel dialog
        Button cancelDialog = (Button) filterDialog.findViewById(R.id.cancelButton);
        cancelDialog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // dismiss() also runs the dismiss listener, which clears the modal view.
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
                // Each condition gets a leading AND only if sql already has text; for example,
                // not-synced with topic 3 gives " EventInfo.Status <> 1  AND EventInfo.TopicId =
                // '3' ".
                String sql="";

                String sql_Date1 = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String sql_Date2 = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));

                String sql_TopicId = dt.ui.spinner.getValue(R.id.SearchTopicId);


                boolean isNotSynced = dt.ui.checkbox.get(R.id.isNotSynced);

                if (isNotSynced)
                {
                    if(!TextUtils.isEmpty(sql)) sql+= " AND EventInfo.Status <> 1 ";
                    else sql+=" EventInfo.Status <> 1 ";
                }
                // A topic value of "0" adds no topic condition.
                if(!sql_TopicId.equals("0"))
                {
                    if(!TextUtils.isEmpty(sql)) sql+=" AND EventInfo.TopicId = '"+sql_TopicId+"' ";
                    else sql+=" EventInfo.TopicId = '"+sql_TopicId+"' ";
                }

                // A range needs both dates; if the range is the first condition, it is added with
                // no leading space, as "Date(EventInfo.StartDate) BETWEEN Date('<from>') and
                // Date('<to>')".
                if(!TextUtils.isEmpty(sql_Date1) && !TextUtils.isEmpty(sql_Date2))
                {
                    // The helper receives the end date first; when it fails, time_invalid is shown
                    // and the range is dropped, but the search continues with the remaining
                    // conditions.
                    if(dt.dateTime.dateSmallerThanOrEqualAnotherDate(sql_Date2,sql_Date1))
                    {
                        if(!TextUtils.isEmpty(sql)) sql+=" AND Date(EventInfo.StartDate) BETWEEN Date('"
                                +sql_Date1+"') and Date('"+sql_Date2+"')";
                        else sql+="Date(EventInfo.StartDate) BETWEEN Date('"
                                +sql_Date1+"') and Date('"+sql_Date2+"')";
                    }
                    else
                    {
                        dt.msg(dt.gStr(R.string.time_invalid));
                    }
                }

                // The geo clause is appended on every search and fixes district, upazila, union
                // and village from geoManager, so sql is never empty after this point.
                String geoClause=" EventInfo.DistrictCode = '"+geoManager.getDistrictCode()+"'" +
                        " AND EventInfo.UpazilaCode = '"+geoManager.getUpazilaCode()+"'"+
                        " AND EventInfo.UnionCode = '"+geoManager.getUnionCode()+"'"+
                        " AND EventInfo.VillageCode = '"+geoManager.getVillageCode()+"' ";
                if(!TextUtils.isEmpty(sql)) sql+=" AND "+geoClause;
                else sql+=geoClause;

                // Checking myData adds the UserId integer from preferences; allData or no checked
                // button adds nothing.
                int index = radioGroup.getCheckedRadioButtonId();
                switch (index)
                {
                    case R.id.allData:
                        break;
                    case R.id.myData:

                        if(!TextUtils.isEmpty(sql)) sql+=" AND EventInfo.UserId = "+dt.pref.getInt("UserId");
                        else sql+=" EventInfo.UserId = "+dt.pref.getInt("UserId");
                        break;
                }

                // The dialog is dismissed before the listener receives the condition.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);

                // The listener receives the finished condition only after the dialog has closed
                // and the modal view has been cleared.
                if (panelListener != null) panelListener.onFilterSearchClick(sql);
            }



        });

    }

    //</editor-fold>
}
