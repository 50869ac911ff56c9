/*
 * Shows a paged list of locally stored events, each with its member count, loaded ten rows at a
 * time from the EventInfo repository into a recycler view. onCreate restores the saved geo
 * selection, wires the search panel, builds the recycler, loads the first page and hooks scrolling
 * to fetch later pages using the current sqlStatement filter. Search, refresh and broadcast
 * callbacks each reset offset to 0 and reload from scratch, while scroll loads append. Swiping an
 * unsynced row deletes the event and its members locally. The download menu item requests server
 * data for the selected geo, and the "eventInfo" broadcast reports the outcome and triggers a
 * reload.
 */
package ege.education.savethechildren.bangladesh.activities.event;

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
import ege.education.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.education.savethechildren.bangladesh.models.event.EventInfo;
import ege.education.savethechildren.bangladesh.models.event.EventList;
import ege.education.savethechildren.bangladesh.models.event.EventMemberInfo;
import ege.education.savethechildren.bangladesh.utils.filter.EventSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class EventInfoListActivity extends BaseActivity<EventList> {
    /**
     * Backing list for the adapter; a non-append LoadList swaps in a new list object, so the
     * adapter is given the new reference right after.
     */
    ArrayList<EventList> visitListArray = new ArrayList<>();
    /**
     * Used both for the list query and for deleting swiped events; repoDetails deletes the
     * matching member rows.
     */
    Repository<EventInfo> repo = new Repository<>(this, new EventInfo());
    Repository<EventMemberInfo> repoDetails = new Repository<>(this, new EventMemberInfo());
    LinkAdapter<EventList> recordListAdapter;
    BroadcastHandler broadcastHandler;
    EventSearchPanel searchPanel;
    boolean searching = false;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_list_register_name_search_event);
        super.register(EventInfoListActivity.this, R.string.events);

        broadcastHandler = new BroadcastHandler();

        // Each geo change calls saveGeoInPref, so the preference values read below reflect the
        // latest selection on the next onCreate.
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {
                saveGeoInPref();
            }
        });

        // restore the saved geo selection
        if(!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))){
            // Restores only when DistrictCode is non-empty; the other three codes are passed
            // exactly as stored, even if empty.
            super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
        }

        searchPanel = new EventSearchPanel(dt);
        searchPanel.setPanelListener(new EventSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqls) {
                searching = true;
                // The filter is kept in the field so that later scroll loads request further pages
                // with the same WHERE condition.
                sqlStatement = sqls;
                EventInfoListActivity.this.offset = 0;
                // Unlike the filter search, a plain search also clears the SearchDate field.
                dt.ui.editText.set(R.id.SearchDate, "");
                LoadList(false, sqls);
            }

            @Override
            public void onFilterSearchClick(String sqls) {
                searching = true;
                sqlStatement = sqls;
                EventInfoListActivity.this.offset = 0;
                LoadList(false, sqls);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                // Refresh drops the filter, so the next scroll pages also run unfiltered.
                offset = 0;
                LoadList(false, "");
            }

            @Override
            public void onGeoClick() {
                EventInfoListActivity.this.inflateGeo(false);
            }
        });
        // Initialised only after the listener is attached, using the base activity's geoManager.
        searchPanel.initSearchPanel(super.geoManager);

        // init recycler view list
        InitRecycler();

        // show recycler view list
        LoadList(false, "");

        // Offset advances by 10, matching the page size of 10 in LoadList; starting at 0, the
        // first scroll asks for offset 10, which is rows 11 to 20, and appends them.
        ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                offset = offset + 10;
                LoadList(true, sqlStatement);
            }
        });


        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Only broadcasts from "eventInfo" are handled. After a FetchData broadcast the
                // table name is stored as true in preferences, and on success the FetchHistory
                // rows for the EventInfo table are cleared.
                if (broadcastFrom.equals("eventInfo")) {
                    if (broadcastType.equals("FetchData")){
                        dt.pref.set(tableName, true);

                        if(isSuccess)
                            new Repository<>(dt.c, new FetchHistory()).removeAll(" TableName = '"+ repo.object.getClass().getSimpleName() +"' ");
                    }

                    // Whatever the outcome, the user is alerted and the list is reloaded from the
                    // first page with the filter cleared.
                    if(isSuccess)
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    else
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);

                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }

            }
        });
        // The name passed here matches the broadcastFrom check above; both FetchData and
        // BackgroundSyncData types are received.
        dt.broadcast.init("eventInfo", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});
    }

    /**
     * Opens a blank event form only after EventInfo has been downloaded; otherwise it warns the
     * user to fetch first.
     */
    public void addNewRecord(View view) {
        if (alreadyDownload("EventInfo"))
            dt.activity.call(EventInfoActivity.class, "");
        else
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
    }

    // initializing recyclerview adapter for show listview
    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_event, R.id.deleteRec, 1, false, R.drawable.ic_action_admission);

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object object, int position) {
                EventList row = (EventList) object;
                // The tapped row's EventId is passed as the extra so the form opens that event.
                dt.activity.call(EventInfoActivity.class, row.getEventId());
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                // Only rows with Status 0 are deleted; returning false leaves synced rows in
                // place.
                EventList row = visitListArray.get(position);
                if(row.getStatus() == 0){ //not sync
                    visitListArray.remove(position);
                    // The offset drops by one because the database now holds one row fewer before
                    // the next page; after two pages offset is 10, a delete makes it 9, and the
                    // next scroll asks for offset 19, where the old 21st row now sits.
                    offset--;
                    //delete the event record
                    repo.remove("EventId = '"+row.getEventId()+"'", null);
                    //delete event members if there is any
                    repoDetails.removeAll("EventId = '"+row.getEventId()+"' ");

                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);

                    return true;
                }

                return false;
            }
        });

        // Captured here so LoadList and ListManager use the same adapter; InitRecycler therefore
        // has to run before either of them.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    /* recyclerview list loading code */
    private void LoadList(boolean Append, String sqlStatement) {
        // The inner join leaves out events that have no members; the WHERE part is added only when
        // a filter is given.
        String join = " INNER JOIN EventMemberInfo ON EventInfo.EventId = EventMemberInfo.EventId";
        if (!TextUtils.isEmpty(sqlStatement))
            join += " WHERE " + sqlStatement;

        String fields = " EventInfo.EventId, EventInfo.TopicId, EventInfo.StartDate, ";
        // TopicId values 1 to 12 map to their localised topic names, 13 to "other", and anything
        // else, including null, to the not-selected text.
        fields += " case when EventInfo.TopicId = '1' then '"+dt.gStr(R.string.event_topic_1)+"'";
        fields += " when EventInfo.TopicId = '2' then '"+dt.gStr(R.string.event_topic_2)+"'";
        fields += " when EventInfo.TopicId = '3' then '"+dt.gStr(R.string.event_topic_3)+"'";
        fields += " when EventInfo.TopicId = '4' then '"+dt.gStr(R.string.event_topic_4)+"'";
        fields += " when EventInfo.TopicId = '5' then '"+dt.gStr(R.string.event_topic_5)+"'";
        fields += " when EventInfo.TopicId = '6' then '"+dt.gStr(R.string.event_topic_6)+"'";
        fields += " when EventInfo.TopicId = '7' then '"+dt.gStr(R.string.event_topic_7)+"'";
        fields += " when EventInfo.TopicId = '8' then '"+dt.gStr(R.string.event_topic_8)+"'";
        fields += " when EventInfo.TopicId = '9' then '"+dt.gStr(R.string.event_topic_9)+"'";
        fields += " when EventInfo.TopicId = '10' then '"+dt.gStr(R.string.event_topic_10)+"'";
        fields += " when EventInfo.TopicId = '11' then '"+dt.gStr(R.string.event_topic_11)+"'";
        fields += " when EventInfo.TopicId = '12' then '"+dt.gStr(R.string.event_topic_12)+"'";
        fields += " when EventInfo.TopicId = '13' then '"+dt.gStr(R.string.other)+"'";
        fields += " else '"+dt.gStr(R.string.not_selected)+"'";
        fields += " end as TopicName, ";
        // Members are counted per event by a subquery; the GROUP BY below collapses the join's
        // one-row-per-member output back to one row per event.
        fields += " (SELECT COUNT(*) FROM EventMemberInfo where EventInfo.EventId = EventMemberInfo.EventId ) AS MemberCount, ";
        fields += " EventInfo.Status ";
        repo.addInCustomTableMap("EventList", "EventInfo");
        // Skipped while isLoading is set. Rows are ordered by newest collection date, then lower
        // Status first, ten per page at the current offset.
        if (!isLoading) {
            //list loader code
            EventList[] items = repo.getAllWithPreClause(fields, join +
                    " GROUP BY EventInfo.EventId " + " ORDER BY DATE(EventInfo.DataCollectionDate) DESC, EventInfo.Status ASC " + " limit 10 offset " + offset, "", EventList[].class);

            // A null result leaves the current list and adapter unchanged.
            if (items != null) {
                if (Append) {
                    visitListArray.addAll(new ArrayList<EventList>(Arrays.asList(items)));
                } else {
                    visitListArray.clear();
                    visitListArray = new ArrayList<EventList>(Arrays.asList(items));
                    // The no-record message is refreshed only on fresh loads, not on appended
                    // pages.
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }

                // A fresh load always updates the adapter, even with zero rows, so an empty search
                // clears the screen; an append updates it only when the list has rows.
                if (!Append || visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
            }

            isLoading = false;
        }
    }


    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            // The download is limited to the exact district, upazila, union and village currently
            // selected.
            String whereClause = " DistrictCode = '" + geoManager.getDistrictCode() + "' AND UpazilaCode = '" + geoManager.getUpazilaCode() + "' AND UnionCode = '" + geoManager.getUnionCode() + "' AND VillageCode = '" + geoManager.getVillageCode() + "'";
            String selectFields = "";
            // Both repositories are passed so that events and their members are fetched together;
            // the unsynced count is passed alongside.
            dt.api.fetch(repo.getNotSyncDataCount(), "EventInfo", 100, R.string.events, new SqlPacket("EventInfo", selectFields, whereClause, "", true), new Repository[]{repo, repoDetails});
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }

    @Override
    public void onBackPressed() {
        // Back always returns to MainActivity instead of the previous screen.
        dt.activity.call(MainActivity.class, "");
    }
}
