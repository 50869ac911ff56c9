/*
 * Wires the home-visit search bar: a single-date search, a bottom-sheet filter dialog, a refresh
 * button and a geo button, each reported through searchPanelListener. Callers set the listener,
 * then call initSearchPanel with the GeoManager whose district, upazila, union and village codes
 * the dialog's search later reads. Searches reach the listener as SQL condition fragments over
 * HomeVisit columns, and the panel runs no query itself. While the dialog is open its view is
 * registered through dt.setModalView, and it is cleared again when the dialog closes.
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
import base.library.droidTool.geo.GeoManager;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class HomeVisitSearchPanel {
    /**
     * Assigned in initSearchPanel and read only when the dialog's search is pressed, which
     * dereferences it without a null check.
     */
    GeoManager geoManager;
    DroidTool dt;
    DynamicDataLoad configData;
    public HomeVisitSearchPanel(DroidTool dt) {
        this.dt = dt;
        this.configData = new DynamicDataLoad(dt);
    }

    public void setPanelListener(HomeVisitSearchPanel.searchPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * Null until setPanelListener is called; every callback checks for null, so clicks without a
     * listener only clear fields or show messages.
     */
    public HomeVisitSearchPanel.searchPanelListener panelListener = null;

    public void initSearchPanel(GeoManager geoManager)
    {
        this.geoManager = geoManager;
        dt.dateTime.datePicker(R.id.SearchDate, true, "", "", "", R.string.date_search);
        dt.ui.imageButton.getRes(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // An empty value skips the listener and passes the date_search string to dt.msg
                // instead; a value D reaches the listener as " HomeVisit.VisitDate = 'D' ".
                String dateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SearchDate));
                if (!TextUtils.isEmpty(dateFrom))
                {
                    if (panelListener != null)
                        panelListener.onSearchClick(" HomeVisit.VisitDate = '" + dateFrom + "' ");
                }
                else
                    dt.msg(dt.gStr(R.string.date_search));
            }
        });

        dt.ui.imageButton.getRes(R.id.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                clear();
                inflateFilter(R.layout.dialog_home_visit_search);
            }
        });

        dt.ui.imageButton.getRes(R.id.refreshButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Refresh empties the date field and drops its focus before the listener is told;
                // no query is passed.
                clear();
                if (panelListener != null)
                    panelListener.onRefreshClick();
            }
        });

        dt.ui.imageButton.getRes(R.id.geoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (panelListener != null)
                    panelListener.onGeoClick();
            }
        });
    }
    private void clear()
    {
        dt.ui.editText.set(R.id.SearchDate, "");
        dt.ui.editText.getRes(R.id.SearchDate).clearFocus();
    }


    /**
     * Builds a new dialog from layoutId on every call. cancelButton and searchButton must exist in
     * that layout, because their listeners are set without null checks.
     */
    public void inflateFilter(int layoutId)
    {
        final View view = View.inflate(dt.c, layoutId, null);
        final Dialog mBottomSheetDialog = new Dialog (dt.c, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow().setLayout (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity (Gravity.BOTTOM);
        mBottomSheetDialog.show ();
        // The dialog is cancelable, so a back press or an outside tap also closes it; this
        // listener clears the modal view on each of those paths.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dt.setModalView(null);
            }
        });

        dt.setModalView(view);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        dt.dateTime.datePicker(view, R.id.DateFrom, true, "", "", "", R.string.hint_date);
        dt.dateTime.datePicker(view, R.id.DateTo, true, "", "", "", R.string.hint_date);

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);

        Button cancelButton = view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The modal view is also cleared here by hand, in addition to the dismiss listener.
                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
            }
        });

        Button searchButton = view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String dateFrom = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateFrom));
                String dateTo = dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.DateTo));
                boolean isNotSynced = dt.ui.checkbox.get(R.id.isNotSynced);

                // Clauses are joined in a fixed order (sync status, date range, geo codes, user),
                // and each gets AND only when query already holds text. With the box ticked, valid
                // dates D1 and D2 and myData chosen, the result reads " HomeVisit.Status <> 1  AND
                // Date(HomeVisit.VisitDate) BETWEEN Date('D1') and Date('D2') AND
                // HomeVisit.DistrictCode = ... AND HomeVisit.UserId = N".
                String query = "";

                if (isNotSynced)
                {
                    if (!TextUtils.isEmpty(query))
                        query += " AND HomeVisit.Status <> 1 ";
                    else
                        query += " HomeVisit.Status <> 1 ";
                }

                // A date clause needs both fields; one alone adds nothing and shows nothing. When
                // the range check returns false, time_invalid is shown, yet the search still goes
                // on without a date clause and the dialog closes.
                if (!TextUtils.isEmpty(dateFrom) && !TextUtils.isEmpty(dateTo))
                {
                    if (dt.dateTime.dateSmallerThanOrEqualAnotherDate(dateTo, dateFrom))
                    {
                        if (!TextUtils.isEmpty(query))
                            query += " AND Date(HomeVisit.VisitDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "')";
                        else
                            query += "Date(HomeVisit.VisitDate) BETWEEN Date('" + dateFrom + "') and Date('" + dateTo + "')";
                    }
                    else
                        dt.msg(dt.gStr(R.string.time_invalid));
                }

                // The geo clause is appended unconditionally, so the query handed on is never
                // empty and always limits results to geoManager's four current codes.
                String geo =
                        " HomeVisit.DistrictCode = '" + geoManager.getDistrictCode() + "' AND " +
                        "HomeVisit.UpazilaCode = '" + geoManager.getUpazilaCode() + "' AND " +
                        "HomeVisit.UnionCode = '" + geoManager.getUnionCode() + "' AND " +
                        "HomeVisit.VillageCode = '" + geoManager.getVillageCode() + "' ";

                if (!TextUtils.isEmpty(query))
                    query += " AND " + geo;
                else
                    query += geo;

                // Only myData adds a clause; allData, no checked button (-1) or any other id leave
                // the query as it is. The user id comes from preferences and is inserted unquoted
                // as an integer.
                int radioId = radioGroup.getCheckedRadioButtonId();
                switch (radioId) {
                    case R.id.allData:
                        break;
                    case R.id.myData:
                        if (!TextUtils.isEmpty(query))
                            query += " AND HomeVisit.UserId = " + dt.pref.getInt("UserId");
                        else
                            query += " HomeVisit.UserId = " + dt.pref.getInt("UserId");
                }

                mBottomSheetDialog.dismiss();
                dt.setModalView(null);
                if (panelListener != null)
                    panelListener.onFilterSearchClick(query);
            }
        });
    }

    public interface searchPanelListener
    {
        void onSearchClick(String query);
        void onFilterSearchClick(String query);
        void onRefreshClick();
        void onGeoClick();
    }
}
