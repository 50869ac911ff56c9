/*
 * Lists migration records ten at a time in a recycler view, each row joined with its student,
 * grade and school names. LoadList builds its query from the shared sqlStatement and offset
 * fields. The geo listener, the search panel callbacks and the broadcast listener each set these
 * fields, reset offset to 0 and reload the list. The scroll listener instead adds 10 to offset and
 * appends the next page. The download menu item asks the library to fetch migration rows, and the
 * broadcast that reports the result reloads the list and shows a success or warning alert.
 */
package ege.education.savethechildren.bangladesh.activities.migration;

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
import ege.education.savethechildren.bangladesh.models.migration.Migration;
import ege.education.savethechildren.bangladesh.models.migration.MigrationList;
import ege.education.savethechildren.bangladesh.utils.filter.MigrationSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("all")
public class MigrationListActivity extends BaseActivity <MigrationList> {


    /**
     * This list is replaced by a new object on every non-scroll load and handed to the adapter
     * through setItems. The swipe handler removes rows from it by the index it is given.
     */
    ArrayList <MigrationList> visitListArray = new ArrayList <> ();
    Repository<Migration> repo = new Repository <> (this , new Migration());
    MigrationSearchPanel searchPanel ;
    LinkAdapter <MigrationList> recordListAdapter;
    /**
     * The first geo callback only saves the codes and does not reload. From the second callback
     * on, the list is filtered by geography: a count of 1 does nothing, a count of 2 reloads.
     */
    int geoChangeCounter = 0;
    BroadcastHandler broadcastHandler ;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_migration_list);
        super.register(this,R.string.migration);
        broadcastHandler = new BroadcastHandler ();
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upZilaCode, String unionCode) {
                saveGeoInPref();
                // if geo changed then filter migration information.
                String sql= " Migration.DistrictCode = '"+geoManager.getDistrictCode()+"' and Migration.UpazilaCode = '"+ geoManager.getUpazilaCode()+"' and Migration.UnionCode = '"+ geoManager.getUnionCode()+"' and Migration.VillageCode = '"+ geoManager.getVillageCode()+"' ";
                // The clause uses only Migration columns, so it works after the WHERE that
                // LoadList adds in front of the joined query.
                geoChangeCounter++;
                if(geoChangeCounter> 1){
                    sqlStatement = sql;
                    offset =0;
                    LoadList(false,sql);
                }
            }
        });

        // Saved geo codes are restored only when a district code was stored; an empty district
        // leaves the selection unset.
        if(!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))){
            super.setGeoValue(
                    dt.pref.getString("DistrictCode"),
                    dt.pref.getString("UpazilaCode"),
                    dt.pref.getString("UnionCode"),
                    dt.pref.getString("VillageCode")
            );
        }
        searchPanel = new MigrationSearchPanel(dt);
        searchPanel.setPanelListener(new MigrationSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String query) {
                sqlStatement = query;
                offset = 0;
                LoadList(false, query);
            }
            @Override
            public void onFilterSearchClick(String query) {
                sqlStatement = query;
                offset = 0;
                LoadList(false, query);
            }

            @Override
            public void onRefreshClick() {
                sqlStatement = "" ;
                offset = 0;
                LoadList(false,sqlStatement);
            }

            @Override
            public void onGeoClick() {
                inflateGeo(false);
            }
        });
        // InitRecycler must run before the first LoadList and before ListManager, because both use
        // recordListAdapter, which is only assigned at the end of InitRecycler.
        searchPanel.initSearchPanel();
        InitRecycler();
        LoadList(false,"");

        super.ListManager(recordListAdapter,dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Each step matches the "limit 10" in LoadList, so the third page reads from
                // offset 20.
                offset += 10;
                LoadList(true, sqlStatement);
            }
        });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {

                // Only broadcasts tagged "Migration" are handled. A FetchData broadcast sets the
                // preference flag for its table whether or not it succeeded. On success it also
                // deletes the FetchHistory rows whose TableName equals the simple class name of
                // the repository's model object.
                if(broadcastFrom.equals("Migration")){
                    if(broadcastType.equals("FetchData")){
                        dt.pref.set(tableName,true);
                        if(isSuccess){
                            new Repository <> (dt.c, new FetchHistory ()).removeAll(" TableName = '"+repo.object.getClass().getSimpleName()+"' ");
                        }
                    }
                    if(isSuccess){
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    }else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }
                    sqlStatement = "" ;
                    offset = 0;
                    LoadList(false,sqlStatement);
                }
            }
        });
        // The broadcast helper is initialised under the "Migration" tag before the local receiver
        // for the FetchData type is registered.
        dt.broadcast.init(  "Migration", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[] {"FetchData"});
    }
    /**
     * A new record opens MigrationActivity with an empty id, and only when alreadyDownload passes
     * for both Student and Migration. A Migration failure shows the fetch request warning. A
     * Student failure offers a dialog that launches StudentListActivity.
     */
    public void addNewRecord(View view) {


        if(alreadyDownload("Student") ){
            if(alreadyDownload("Migration") ){
                dt.activity.call (MigrationActivity.class , "");
            }else{
                dt.alert.showWarningWithOneButton (dt.gStr (R.string.fetch_request_text));
            }
        }else{
            dt.etc.activityLaunchDialog(false, dt.gStr(R.string.student_info_not_downloaded)+"\n"+dt.gStr(R.string.download_now), StudentListActivity.class);
        }
    }

    public void InitRecycler () {
        dt.ui.listView.itemList.set(R.id.mRecyclerView , visitListArray ,R.layout.adapter_recycler_style_migration,R.id.deleteRec, 1,false,R.drawable.ic_action_admission);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener (new ItemList.onRecyclerViewItemClick () {
            @Override
            public void onItemRowClick (Object object , int pos) {
                MigrationList extracted = (MigrationList) object;
                // Passes the row's MigrationId, whereas addNewRecord passes an empty string.
                dt.activity.call (MigrationActivity.class , extracted.getMigrationId());
            }
        });

        // only records that are not yet synced (status 0) can be removed by swiping
        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int selectedIndex) {
                MigrationList migrationList = visitListArray.get(selectedIndex);
                if (migrationList.getStatus() == 0) {
                    visitListArray.remove(selectedIndex);
                    // Lowering offset keeps paging in line after a database delete. Suppose two
                    // pages are loaded, so offset is 10, and one row is deleted. Offset becomes 9,
                    // and the next scroll reads from 19, which is where the old row 20 now sits,
                    // so no row is skipped.
                    offset--;
                    repo.remove(" MigrationId = '" + migrationList.getMigrationId() + "'", null);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                }else{
                    return false;
                }
            }
        });
        // LoadList and the scroll ListManager both work through this adapter reference.
        recordListAdapter= dt.ui.listView.itemList.adapter;
    }

    //region LoadList populate the respective visitListArray to the respective recyclerview
    private void LoadList (boolean isScrollLoad ,String where) {
        // The same three INNER JOINs are always used; WHERE is appended only when a clause is
        // given. Migrations without a matching Student, GradeInfo or School row never appear.
        boolean isSearch = TextUtils.isEmpty(where)?false:true;

        String join = isSearch?" INNER JOIN Student on Student.StudentId = Migration.StudentId "
                + " INNER JOIN GradeInfo on GradeInfo.GradeId = Migration.PreviousGrade "
                + " INNER JOIN School on School.SchoolId = Migration.PreviousSchoolId "
                + " WHERE "+where :
                " INNER JOIN Student on Student.StudentId = Migration.StudentId "
                        + " INNER JOIN GradeInfo on GradeInfo.GradeId = Migration.PreviousGrade "
                        + " INNER JOIN School on School.SchoolId = Migration.PreviousSchoolId ";



        // When isLoading is set, the whole load is skipped.
        if (!isLoading) {
            // GROUP BY keeps one row per MigrationId. Ordering by Status puts status 0 rows, the
            // ones that can be swiped away, first.
            MigrationList[] migrationList = repo.getAllWithPreClause(" Migration.MigrationId, Student.StudentId, Student.StudentName, GradeInfo.GradeName as Grade, Migration.Status ,School.SchoolName" , join
            +" GROUP BY Migration.MigrationId "+" ORDER BY Migration.Status ASC " +
                    " limit 10 offset " + offset
                    ,"", MigrationList[].class);

            // A null result leaves both the list and the adapter unchanged.
            if (migrationList != null) {
                if (isScrollLoad) {
                    visitListArray.addAll(new ArrayList <>(Arrays.asList(migrationList)));
                } else {
                    visitListArray.clear();
                    visitListArray = new ArrayList <>(Arrays.asList(migrationList));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }
                // The adapter is updated when the list was replaced or when there are rows. An
                // empty scroll page leaves the adapter as it is.
                if (!isScrollLoad || visitListArray.size() > 0) {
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

        if (item.getItemId() == R.id.action_download) {
            if (alreadyDownload("Student")) {
                // Selects migrations of schools linked to the stored UserId, or rows that user
                // last modified. The id is inserted as a bare number.
                String where = " UserSchool.UserId = "+dt.pref.getInt("UserId") +" OR Migration.ModifiedBy = "+dt.pref.getInt("UserId");
                // Passes the count of unsynced rows, the table name, the SQL packet and the
                // repository to the library fetch. The outcome arrives later through the Migration
                // broadcast listener.
                dt.api.fetch(repo.getNotSyncDataCount(), "Migration", 100, R.string.migration, new SqlPacket("Migration", "Select Migration.* from Migration INNER JOIN UserSchool ON UserSchool.SchoolId = Migration.PreviousSchoolId", where, "", false), new Repository[] {repo});
            }else{
                dt.etc.activityLaunchDialog(false, dt.gStr(R.string.student_info_not_downloaded)+"\n"+dt.gStr(R.string.download_now), StudentListActivity.class);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity rather than returning to the previous screen.
        dt.activity.call(MainActivity.class,"");
    }
}
