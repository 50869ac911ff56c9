/*
 * Shows a paged list of home visits from the local database, ten rows at a time, newest visit date
 * first, and lets the user open, add, search, swipe-delete or download records. onCreate wires up
 * the geo selector, the search panel, the scroll pager and a local broadcast listener, then loads
 * the first page. Each of these paths sets the shared offset and sqlStatement before calling
 * LoadList, so later scroll pages keep the last filter. A "homeVisit" broadcast marks the fetched
 * table in preferences, alerts the user and reloads from the first page with no filter.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.homevisit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.ItemList;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.activities.registration.StudentListActivity;
import ege.education.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.education.savethechildren.bangladesh.models.checklist.homevisit.HomeVisit;
import ege.education.savethechildren.bangladesh.models.checklist.homevisit.HomeVisitList;
import ege.education.savethechildren.bangladesh.utils.filter.HomeVisitSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeVisitListActivity extends BaseActivity<HomeVisitList> {
  /* UI Controllers */
  ArrayList<HomeVisitList> visitListArray = new ArrayList<>();
  LinkAdapter<HomeVisitList> recordListAdapter;
  HomeVisitSearchPanel searchPanel;

  /* Repositories */
  Repository<HomeVisit> repo = new Repository<>(this, new HomeVisit());
  BroadcastHandler broadcastHandler;

  boolean searching = false;
  String language;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_list_date_search);
    super.register(this, R.string.home_visit_Checklist);

    broadcastHandler = new BroadcastHandler();

    onGeoCodeChange(new onGeoChangeListener() {
      @Override
      public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {
        saveGeoInPref();
      }
    });

    // The saved geo selection is restored only when a district code was stored; otherwise the
    // selector keeps its default values.
    if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
      super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"),
          dt.pref.getString("VillageCode"));

    searchPanel = new HomeVisitSearchPanel(dt);
    searchPanel.setPanelListener(new HomeVisitSearchPanel.searchPanelListener() {
      @Override
      public void onSearchClick(String sql) {
        searching = true;
        sqlStatement = sql;
        // A new search starts again from the first page instead of from the current scroll
        // position.
        offset = 0;
        LoadList(false, sql);
      }

      @Override
      public void onFilterSearchClick(String sql) {
        searching = true;
        sqlStatement = sql;
        offset = 0;
        LoadList(false, sql);
      }

      @Override
      public void onRefreshClick() {
        searching = false;
        sqlStatement = "";
        offset = 0;
        // Clearing the date field keeps the panel from showing a filter that no longer applies.
        dt.ui.editText.set(R.id.SearchDate, "");
        LoadList(false, "");
      }

      @Override
      public void onGeoClick() {
        inflateGeo(false);
      }
    });

    searchPanel.initSearchPanel(geoManager);

    language = dt.pref.getString("Language");
    // InitRecycler must run before LoadList, because LoadList passes its rows to
    // recordListAdapter, which InitRecycler assigns.
    InitRecycler();
    LoadList(false, "");
    ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(
        new onCustomListManagerCalled() {
          @Override
          public void onScroll() {
            // Each step matches the "limit 10" page size in LoadList; after two scrolls the offset
            // is 20 and rows 21 to 30 are appended.
            offset = offset + 10;
            LoadList(true, sqlStatement);
          }
        });

    dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
      @Override
      public void onReceive(String broadcastFrom, String broadcastType, final String tableName, String itemName, boolean isSuccess, String message) {
        if (broadcastFrom.equals("homeVisit")) {
          if (broadcastType.equals("FetchData")) {
            // The table is flagged as fetched whether or not the fetch succeeded.
            dt.pref.set(tableName, true);

            /* On successful fetching data delete all the fetch history of this table*/
            if (isSuccess) {
              Repository<FetchHistory> repo = new Repository<>(dt.c, new FetchHistory());
              // The table name comes from the repository's model class, so only HomeVisit fetch
              // history is removed.
              repo.removeAll(" TableName = '" + HomeVisitListActivity.this.repo.object.getClass().getSimpleName() + "' ");
            }
          }

          if (isSuccess)
            dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
          else
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
          // After any broadcast result the search and paging are reset and the first unfiltered
          // page is reloaded.
          sqlStatement = "";
          offset = 0;
          LoadList(false, "");
        }
      }
    });
    dt.broadcast.init("homeVisit", broadcastHandler);
    dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});

  }


  public void addNewRecord(View v){
    // Student data is checked first; without it the user is offered the student list screen
    // instead of the new-visit form.
    if (alreadyDownload("Student")) {
      if (alreadyDownload("HomeVisit")) {
        dt.activity.call(HomeVisitActivity.class, "");
      } else {
        dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
      }
    } else {

      dt.etc.activityLaunchDialog(true, dt.gStr(R.string.download_registration_data) + "\n" +
          dt.gStr(R.string.want_to_download_registration_data), StudentListActivity.class);
    }

  }
  /* Initialize the recycler view by ListView Manager */
  public void InitRecycler() {

    dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray,
        R.layout.adapter_recycler_style_home_visit_list, R.id.deleteRec, 1, false,
        R.drawable.ic_action_admission);

    /*
     * Setting item click listener for the record list
     * */

    dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
      @Override
      public void onItemRowClick(Object v, int position) {
        HomeVisitList item = (HomeVisitList) v;
        dt.activity.call(HomeVisitActivity.class, item.getHomeVisitId());
      }
    });

    dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
      @Override public boolean onItemRowClick(int position) {
        HomeVisitList residents = visitListArray.get(position);
        // Only records with status 0 can be deleted; any other status returns false and the row
        // stays in the list.
        if (residents.getStatus() == 0) {
          visitListArray.remove(position);
          // A row has left the table, so the next page has to start one row earlier. With 20 rows
          // shown and offset 10, one delete makes the offset 9, and the next scroll queries from
          // 19.
          offset--;

          /* delete the unsynced record by its HomeVisitId */
          repo.remove("HomeVisitId = '" + residents.getHomeVisitId() + "'", null);
          dt.ui.listView.itemList.adapter.notifyDataSetChanged();
          dt.ui.listView.itemList.showHideNoRecordMessage(mContext,visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
          return true;
        }
        return false;
      }
    });
    // The adapter created by itemList.set is kept, so ListManager and LoadList work on the same
    // adapter.
    recordListAdapter = dt.ui.listView.itemList.adapter;
  }

  private void LoadList(boolean isOnscroll, String sql) {
    // An empty filter adds no WHERE clause to the query.
    String where_clause = TextUtils.isEmpty(sql) ? " " : "  WHERE " + sql;

    // The participation code becomes localized text under the NumberOfVisit alias: 1 gives yes, 2
    // gives no, and any other value gives not selected.
    String field = " case when ParticipationInLMSSession = '1' then '" + dt.gStr(R.string.attend_last_lms_yes) +
        "' when ParticipationInLMSSession = '2' then '" + dt.gStr(R.string.attend_last_lms_no) + "' else '" +
        dt.gStr(R.string.not_selected) + "' end as NumberOfVisit, "+
        " HomeVisitId,  VisitDate, Status";
    // Maps the HomeVisitList model onto the HomeVisit table so the query can fill HomeVisitList
    // rows.
    repo.addInCustomTableMap("HomeVisitList", "HomeVisit");
    if (!isLoading) {
      // GROUP BY returns one row per HomeVisitId. Rows are sorted by date, newest first, then by
      // status, and the offset selects the ten-row page.
      HomeVisitList[] item =
          repo.getAllWithPreClause(field, where_clause + " GROUP BY HomeVisitId " +
              " ORDER BY DATE(VisitDate) DESC, Status ASC " +
              " limit 10 offset " + offset, "", HomeVisitList[].class);

      // A null result leaves the current list and adapter untouched.
      if (item != null) {
        if (isOnscroll) {
          visitListArray.addAll(new ArrayList<>(Arrays.asList(item)));
        } else {
          visitListArray.clear();
          // The list is replaced by a new object, not refilled, so the adapter must be handed it
          // again below.
          visitListArray = new ArrayList<>(Arrays.asList(item));
          dt.ui.listView.itemList.showHideNoRecordMessage(mContext,visitListArray, R.id.mRecyclerView,
              R.id.mNoDataMessage);
        }

        // A replaced list always goes to the adapter; an empty appended page leaves it as it is.
        if (!isOnscroll || visitListArray.size() > 0) {
          recordListAdapter.setItems(visitListArray);
          recordListAdapter.notifyDataSetChanged();
        }
      }
      isLoading = false;
    }
  }

  @Override protected int onOptionsMenuInflate() {
    return R.menu.list_page_menu;
  }

  @Override protected void onOptionsItemClick(MenuItem m) {

    if (m.getItemId() == R.id.action_download) {

      // Downloads are limited to records of the logged-in user's id.
      String where = " UserId = " + dt.pref.getInt("UserId");

      // Passes the count of unsynced local rows along with a batch size of 100 for the HomeVisit
      // fetch.
      dt.api.fetch(
          repo.getNotSyncDataCount(),
          "HomeVisit",
          100, R.string.home_visit_title,
          new SqlPacket("HomeVisit", "Select * from HomeVisit ",
              where, "", true), new Repository[]{repo});
    }
  }
  @Override public void onBackPressed() {
    // Back always opens MainActivity rather than returning to the previous screen.
    dt.activity.call(MainActivity.class, "");
  }
}
