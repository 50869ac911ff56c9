/*
 * Lists recorded sessions, newest date first, ten per page, each with its category name and a
 * count of members marked present. The search panel's WHERE fragment, or an empty one, is kept in
 * sqlStatement and offset for paging. Scrolling raises offset and appends pages using that
 * fragment. A swipe deletes an unsynced session together with its member and topic rows. Adding a
 * session needs both student and session data downloaded. The download menu fetches sessions into
 * all three repositories, and a "sessionInfo" broadcast then shows an alert and reloads page one.
 */
package ege.education.savethechildren.bangladesh.activities.session;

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
import ege.education.savethechildren.bangladesh.models.session.SessionInfo;
import ege.education.savethechildren.bangladesh.models.session.SessionInfoTopic;
import ege.education.savethechildren.bangladesh.models.session.SessionList;
import ege.education.savethechildren.bangladesh.models.session.SessionMemberInfo;
import ege.education.savethechildren.bangladesh.utils.filter.SessionSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class SessionRegisterListActivity extends BaseActivity<SessionList> {

    /**
     * The three repositories cover one session record, its member rows and its topic rows, all
     * keyed by SessionId.
     */
    Repository<SessionInfo> repo = new Repository<>(this, new SessionInfo());
    Repository<SessionMemberInfo> repoDetails = new Repository<>(this, new SessionMemberInfo());
    Repository<SessionInfoTopic> repoTopic = new Repository<>(this, new SessionInfoTopic());

    LinkAdapter<SessionList> recordListAdapter;
    ArrayList<SessionList> visitListArray = new ArrayList<>();
    SessionSearchPanel searchPanel;

    BroadcastHandler broadcastHandler;

    /**
     * Cached from preferences once in onCreate and read by every LoadList call to pick the
     * category name column.
     */
    String language;
    boolean searching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_list_date_search);
        super.register(this,R.string.session);

        broadcastHandler = new BroadcastHandler();

        super.onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String DistrictCode, String UpazilaCode, String UnionCode) {
                // Changing the geo selection here only saves it to preferences; the list is not
                // reloaded.
                saveGeoInPref();
            }
        });

        if(!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
            super.setGeoValue(dt.pref.getString("DistrictCode"),dt.pref.getString("UpazilaCode"),dt.pref.getString("UnionCode"),dt.pref.getString("VillageCode"));
        }

        searchPanel = new SessionSearchPanel(dt);
        searchPanel.setPanelListener(new SessionSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String name) {
                searching = true;
                sqlStatement = name;
                offset = 0;
                LoadList(false, name);
            }

            @Override
            public void onFilterSearchClick(String name) {
                searching = true;
                sqlStatement = name;
                offset = 0;
                LoadList(false, name);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                offset = 0;
                // Refresh also clears the date field before loading the unfiltered first page.
                dt.ui.editText.set(R.id.SearchDate, "");
                LoadList(false, "");
            }

            @Override
            public void onGeoClick() {
                inflateGeo(false);
            }
        });
        // Unlike the student list, this panel is given geoManager.
        searchPanel.initSearchPanel(geoManager);

        // Must be set before the first LoadList below, which calls language.equals.
        language =  dt.pref.getString("Language");

        InitRecycler();
        LoadList(false, "");

        ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // One page of ten per scroll. For example, offset 0 becomes 10, which asks for
                // rows 11 to 20.
                offset += 10;
                LoadList(true, sqlStatement);
            }
        });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Handles only broadcasts tagged "sessionInfo", the tag passed to
                // dt.broadcast.init below.
                if(broadcastFrom.equals("sessionInfo")){
                    if(broadcastType.equals("FetchData")) {
                        dt.pref.set(tableName, true);

                        if(isSuccess) {
                            Repository<FetchHistory> repo = new Repository<>(dt.c, new FetchHistory());
                            // Clears the fetch-history rows for the table named by the SessionInfo
                            // model class.
                            repo.removeAll(" TableName = '" + SessionRegisterListActivity.this.repo.object.getClass().getSimpleName() + "' ");
                        }
                    }

                    if(isSuccess)
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    else
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);

                    // Every download result resets the filter and paging and reloads page one.
                    sqlStatement = "";
                    offset = 0;

                    LoadList(false, sqlStatement);
                }
            }
        });

        dt.broadcast.init("sessionInfo",broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
    }

    public void InitRecycler(){
        int genericGroupResourceIcon = R.drawable.ic_action_team;

        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray,
                R.layout.adapter_recycler_style_generic_session, R.id.deleteRec, 1,
                false, genericGroupResourceIcon);

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {
                SessionList row = (SessionList) item;
                dt.activity.call(SessionRegisterActivity.class, row.getSessionId());
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                SessionList sessionList = visitListArray.get(position);
                // A Status below 1 marks a row as deletable; any other status refuses the swipe.
                if (sessionList.getStatus() < 1) {
                    visitListArray.remove(position);
                    // The session row is deleted from the table, so later rows move up by one.
                    // Lowering offset by one keeps the next scroll from skipping a row, for
                    // example offset 19 instead of 20 after loading two pages.
                    offset--;
                    repo.remove(" SessionId = '" + sessionList.getSessionId() + "'", null);
                    // Member and topic rows for the session are deleted by the same SessionId as
                    // the session itself.
                    repoDetails.removeAll(" SessionId = '" + sessionList.getSessionId()+ "' ");
                    repoTopic.removeAll(" SessionId = '" + sessionList.getSessionId()+ "' ");
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext,visitListArray,R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                } else
                    return false;

            }
        });

        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    public void addNewRecord(View view) {

        // Student data must be downloaded first. Without it, the dialog offers to open
        // StudentListActivity. With student data but no session data, a fetch warning is shown.
        if(alreadyDownload("Student")){
            if(alreadyDownload("SessionInfo"))
                dt.activity.call(SessionRegisterActivity.class,"");
            else
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
        } else
            dt.etc.activityLaunchDialog(true, dt.gStr(R.string.download_registration_data) + "\n" + dt.gStr(R.string.want_to_download_registration_data), StudentListActivity.class);

    }

    private void LoadList(boolean isLoadMore, String name) {

        String joinTable;
        if(!TextUtils.isEmpty(name)){

            // The inner join on SessionMemberInfo leaves out sessions that have no member rows.
            // The category join matches on both CategoryId and TypeId.
            joinTable = ( " INNER JOIN SessionMemberInfo ON SessionMemberInfo.SessionId = SessionInfo.SessionId " +
                    "INNER JOIN SessionCategory ON SessionInfo.CategoryId = SessionCategory.CategoryId " +
                    " AND SessionCategory.TypeId = SessionInfo.TypeId " +
                    " WHERE " + name);

        }else
            joinTable = (" INNER JOIN SessionMemberInfo ON SessionMemberInfo.SessionId = SessionInfo.SessionId " +
                    "INNER JOIN SessionCategory ON SessionInfo.CategoryId = SessionCategory.CategoryId " +
                    " AND SessionCategory.TypeId = SessionInfo.TypeId ");

        // The subquery counts only members whose Present is '1'. A "bn" language uses CategoryName
        // as it stands; any other value takes CategoryNameEn under the same alias.
        String selectClause =
                (language.equals("bn")) ?
                        "SessionInfo.SessionId, SessionInfo.CategoryId, SessionCategory.CategoryName, SessionInfo.SessionDate, " +
                                " (SELECT COUNT(*) FROM SessionMemberInfo where SessionInfo.SessionId = SessionMemberInfo.SessionId AND SessionMemberInfo.Present = '1') AS MemberCount, " +
                                " SessionInfo.Status " :
                        "SessionInfo.SessionId, SessionInfo.CategoryId, (SessionCategory.CategoryNameEn) AS CategoryName, SessionInfo.SessionDate, " +
                                " (SELECT COUNT(*) FROM SessionMemberInfo where SessionInfo.SessionId = SessionMemberInfo.SessionId AND SessionMemberInfo.Present = '1') AS MemberCount, " +
                                " SessionInfo.Status ";

        // Grouping by SessionId folds the one-row-per-member join back to one row per session.
        joinTable += " group by SessionInfo.SessionId ";
        // Newest session date first; within one date, lower Status first.
        joinTable += " ORDER BY DATE(SessionDate) DESC, SessionInfo.Status ASC ";

        joinTable += " limit 10 offset " + offset;

        // Links the SessionList model name to the SessionInfo table, because SessionInfo rows are
        // read into SessionList objects.
        repo.addInCustomTableMap("SessionList", "SessionInfo");

        SessionList[] sessionLists = repo.getAllWithPreClause(selectClause,joinTable,"",SessionList[].class);
        if (sessionLists != null) {
            // A scroll load appends; any other load replaces the list and updates the no-record
            // message.
            if (isLoadMore)
                visitListArray.addAll(new ArrayList<>(Arrays.asList(sessionLists)));

            else {
                visitListArray.clear();
                visitListArray = new ArrayList<>(Arrays.asList(sessionLists));
                dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
            }
            // After a scroll load the adapter is only updated when the list holds rows.
            if (!isLoadMore || visitListArray.size() > 0) {
                recordListAdapter.setItems(visitListArray);
                recordListAdapter.notifyDataSetChanged();
            }
        }
        isLoading = false;
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_download) {
            // Limits the fetch to sessions recorded by the stored UserId.
            String whereExtra = " SessionInfo.UserId = " + dt.pref.getInt("UserId");

            dt.api.fetch(repo.getNotSyncDataCount(), "SessionInfo", 100, R.string.session,
                    new SqlPacket("SessionInfo",
                            "SELECT DISTINCT SessionInfo.* FROM SessionInfo INNER JOIN UserSchool ON UserSchool.SchoolId = SessionInfo.SchoolId OR SessionInfo.SchoolId=0 ",
                            whereExtra, "", true),
                    new Repository[]{repo, repoDetails, repoTopic});
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity through dt.activity.call.
        dt.activity.call(MainActivity.class,"");
    }
}
