/*
 * Lists groups with their year, name, status and member count, built by joining GroupInfo,
 * GroupMemberInfo and GroupIndex, with search, ten-row paging, swipe deletion and a server
 * download. The repository is typed on GroupInfo but returns GroupList rows, so LoadList registers
 * that mapping before each query. Search callbacks, scrolling and broadcasts share the inherited
 * offset and sqlStatement fields: new queries reset offset to 0, and scrolling adds 10. Deleting a
 * group removes both its GroupInfo and GroupMemberInfo rows. The download is limited to groups of
 * schools linked to the stored user id.
 */
package ege.education.savethechildren.bangladesh.activities.group;

import android.database.DatabaseUtils;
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
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupList;
import ege.education.savethechildren.bangladesh.models.group.GroupMemberInfo;
import ege.education.savethechildren.bangladesh.utils.filter.GroupInfoSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class GroupInfoListActivity extends BaseActivity<GroupList> {

    //UI
    LinkAdapter<GroupList> recordListAdapter;
    BroadcastHandler broadcastHandler ;
    //Collection
    ArrayList<GroupList> visitListArray = new ArrayList<>();
    //Search
    GroupInfoSearchPanel searchPanel;
    //Database
    Repository<GroupInfo> repo = new Repository<>(this, new GroupInfo());
    /**
     * Holds member rows; swipe deletion clears them, and the download passes this repository
     * alongside repo.
     */
    Repository<GroupMemberInfo> repoDetails = new Repository<>(this, new GroupMemberInfo());
    boolean searching =  false;

    //==============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        super.register(this, R.string.group_info);
        broadcastHandler = new BroadcastHandler();
//Search (Searching)
        searchPanel = new GroupInfoSearchPanel();
        // Here the listener is passed to initSearchPanel directly, and geoManager is not given to
        // the panel.
        searchPanel.initSearchPanel(dt, new GroupInfoSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlStatement) {
                searching = true;
                GroupInfoListActivity.this.sqlStatement = sqlStatement;
                // Resetting offset makes a new search start at its first page instead of the page
                // the previous query had scrolled to.
                GroupInfoListActivity.this.offset = 0;
                LoadList(false,sqlStatement);
            }

            @Override
            public void onFilterSearchClick(String sqlStatement){
                searching = true;
                GroupInfoListActivity.this.sqlStatement = sqlStatement;
                GroupInfoListActivity.this.offset = 0;
                LoadList(false,sqlStatement);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                GroupInfoListActivity.this.offset = 0;
                LoadList(false,"");
            }

            @Override
            public void onGeoClick() {
                inflateGeo(false);
            }
        });

        //Recycler initialize
        InitRecycler();
        // Must follow InitRecycler, since LoadList refreshes through recordListAdapter.
        LoadList(false, "");
//Load Onscroll
        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView)
                .setListManagerListener(new onCustomListManagerCalled() {
                    @Override
                    public void onScroll() {
                        // Matches the limit of 10 in LoadList: offset 10 appends rows 11 to 20 of
                        // the current query.
                        offset = offset + 10;
                        LoadList(true, sqlStatement);
                    }
                });

        //Set Broadcaster
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Only broadcasts with the tag given to dt.broadcast.init below reach this branch.
                if (broadcastFrom.equals("groupInfo")){
                    if (broadcastType.equals("FetchData")){
                        // The table flag is set even on failure; FetchHistory rows for GroupInfo's
                        // simple class name are removed only on success.
                        dt.pref.set(tableName, true);
                        //Clear fetch data History
                        if (isSuccess)
                            new Repository<>(dt.c, new FetchHistory())
                                    .removeAll(" TableName = '"+ repo.object.getClass().getSimpleName() +"' ");
                    }

                    if (isSuccess) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    }
                    else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry),message);
                    }
                    // Every handled broadcast reloads from the first page and drops any active
                    // search.
                    sqlStatement = "";
                    offset =0;
                    LoadList(false, "");
                }
            }
        });
        dt.broadcast.init("groupInfo", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});

        // The geo listener and recall run after the first load here; LoadList does not read the
        // geo codes, so the order does not change the list.
        onGeoCodeChange(new BaseActivity.onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String fpCode) {
                saveGeoInPref();
            }
        });
        //Set Geo (Recall)
        if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
            super.setGeoValue(dt.pref.getString("DistrictCode"),
                    dt.pref.getString("UpazilaCode"),
                    dt.pref.getString("UnionCode"),
                    dt.pref.getString("VillageCode"));
    }

    public void InitRecycler(){
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_group_list,
                R.id.deleteRec, 1, false, R.drawable.team_sync);

        // Updates the no-record message for the still empty list before the first load.
        dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);

        //ItemList listener
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object getObject, int p) {
                GroupList obj = (GroupList) getObject;
                dt.activity.call(GroupInfoActivity.class, obj.getGroupId());
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                GroupList rec = visitListArray.get(position);
                // Any status other than 1 can be deleted; member rows are removed together with
                // the group so no members are left without a group.
                if (rec.getStatus() != 1) {
                    visitListArray.remove(position);
                    // Moves the next page back by one, because the deleted row shifts every later
                    // row up one position.
                    offset--;
                    repo.remove(" GroupId = " + DatabaseUtils.sqlEscapeString(rec.getGroupId()), null);
                    repoDetails.remove(" GroupId = " + DatabaseUtils.sqlEscapeString(rec.getGroupId()), null);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                }
                return false;
            }
        });

        // LoadList and the scroll ListManager both use the adapter captured here.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    /**
     * Requires Student data first, then GroupInfo data, before GroupInfoActivity opens for a new
     * group.
     */
    public void addNewRecord(View v){
        if (alreadyDownload("Student")){
            if (alreadyDownload("GroupInfo"))
                dt.activity.call(GroupInfoActivity.class, "");
            else {
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
            }
        }
        else {
            dt.etc.activityLaunchDialog(true, dt.gStr(R.string.download_registration_data) +"\n"+ dt.gStr(R.string.want_to_download_registration_data), StudentListActivity.class);
        }
    }

    private void LoadList(boolean isAppend, String whereStatement){

        // The selected columns need the member and index joins, with or without a search condition
        whereStatement = " INNER JOIN GroupMemberInfo On GroupInfo.GroupId = GroupMemberInfo.GroupId INNER JOIN GroupIndex ON GroupInfo.GroupCode = GroupIndex.GroupCode "
                + (!TextUtils.isEmpty(whereStatement) ? " WHERE "+ whereStatement : "");
        // Registers GroupList against the GroupInfo table on every call, even when isLoading skips
        // the query.
        repo.addInCustomTableMap("GroupList", "GroupInfo");
        if (!isLoading) {
            // COUNT over member student ids gives MemberCount; because both joins are INNER,
            // groups with no member rows or no matching GroupIndex code do not appear.
            String qry = " GroupInfo.GroupId, GroupInfo.GroupYear, GroupIndex.GroupName, GroupInfo.Status, COUNT(GroupMemberInfo.StudentId) MemberCount";
            // GROUP BY GroupInfo.GroupId turns member rows into one row per group, so a group with
            // three members gives one row with MemberCount 3; newest formation date comes first.
            GroupList[] recordObjs = repo.getAllWithPreClause(qry, whereStatement + " GROUP BY GroupInfo.GroupId " +
                    " ORDER BY DATE(GroupInfo.FormationDate) DESC, GroupInfo.Status ASC " +
                    " limit " + 10 + " offset " + offset, "", GroupList[].class);

            // A null result leaves the list as it was.
            if (recordObjs != null) {
                if (isAppend)
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(recordObjs)));
                else {
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(recordObjs));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }

                // A fresh load always refreshes the adapter; an append refreshes it only when the
                // list is non-empty.
                if (!isAppend || visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
            }
            isLoading = false;
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_download){
            // The user id is read as an int, so it is concatenated without quoting.
            String whereClause = " UserSchool.UserId = " + dt.pref.getInt("UserId");
            // The packet selects GroupInfo rows joined to UserSchool by school, filtered by the
            // stored user id.
            SqlPacket sqlPacket = new SqlPacket("GroupInfo", "SELECT GroupInfo.* FROM GroupInfo INNER JOIN UserSchool ON UserSchool.SchoolId = GroupInfo.SchoolId", whereClause, "", true);
            // Both repositories are passed, so the fetch covers groups and their members together.
            dt.api.fetch(repo.getNotSyncDataCount(),  "GroupInfo", 100, R.string.group_info, sqlPacket, new Repository[]{repo, repoDetails});
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity through dt.activity.call.
        dt.activity.call(MainActivity.class, "");
    }
}
