/*
 * Shows a paged list of training records read from the local database, joined with their member
 * rows, and lets the user search, filter, refresh, open, delete and download them for the chosen
 * area. onCreate restores the saved geography, wires the search panel, builds the recycler and
 * loads the first page. It then registers a scroll listener and a broadcast listener. The search,
 * refresh, scroll and broadcast paths all end in LoadList, which reads up to ten rows at the
 * shared offset using the current sqlStatement. Swiping deletes an unsynced training from the list
 * and from both tables.
 */
package ege.education.savethechildren.bangladesh.activities.training;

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
import ege.education.savethechildren.bangladesh.models.training.TrainingInfo;
import ege.education.savethechildren.bangladesh.models.training.TrainingList;
import ege.education.savethechildren.bangladesh.models.training.TrainingMemberInfo;
import ege.education.savethechildren.bangladesh.utils.filter.TrainingSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class TrainingInfoListActivity extends BaseActivity<TrainingList>
{
    /**
     * Backing list for the adapter; a fresh load replaces it with a new ArrayList, so LoadList
     * hands it back to the adapter with setItems each time.
     */
    ArrayList<TrainingList> visitListArray = new ArrayList<>();
    /**
     * Two repositories, one per table; swipe deletion and the download both use both of them so
     * the two tables stay in step.
     */
    Repository<TrainingInfo> repo = new Repository<>(this, new TrainingInfo());
    Repository<TrainingMemberInfo> repoDetails = new Repository<>(this, new TrainingMemberInfo());
    boolean searching = false;
    /**
     * Captured from the item list at the end of InitRecycler, so InitRecycler must run before the
     * first LoadList call, which uses it.
     */
    LinkAdapter<TrainingList> recordListAdapter;

    TrainingSearchPanel searchPanel;
    BroadcastHandler broadcastHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_register_name_search_training);
        super.register(this, R.string.training);

        broadcastHandler = new BroadcastHandler();

        // Saving the geography on every change lets the restore block below reapply it on the next
        // start.
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String district, String upazila, String union) {
                saveGeoInPref();
            }
        });

        // The saved geography is applied only when a district code was stored earlier; otherwise
        // the base activity keeps its own geography.
        if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
        {
            super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"),
                    dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
        }

        // Search and filter both reset offset to 0, so a new query always starts again at the
        // first page.
        searchPanel = new TrainingSearchPanel(dt);
        searchPanel.setPanelListener(new TrainingSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String qry)
            {
                searching = true;
                sqlStatement = qry;
                offset = 0;
                LoadList(false, qry);
            }

            @Override
            public void onFilterSearchClick(String qry)
            {
                searching = true;
                sqlStatement = qry;
                offset = 0;
                LoadList(false, qry);
            }

            // Refresh drops the query and clears the date field, so the list returns to all
            // records.
            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                offset = 0;
                dt.ui.editText.set(R.id.SearchDate, "");
                LoadList(false, sqlStatement);
            }

            @Override
            public void onGeoClick()
            {
                inflateGeo(false);
            }
        });
        searchPanel.initSearchPanel(geoManager);

        // Must come before the first LoadList, which calls setItems on the adapter created here.
        InitRecycler();

        LoadList(false, "");


        // Each scroll moves offset by 10, the same as the query's limit, and appends the next
        // page, e.g. after two scrolls offset is 20 and rows 21 to 30 are added.
        ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView)
                .setListManagerListener(new onCustomListManagerCalled() {
                    @Override
                    public void onScroll() {
                        offset = offset + 10;
                        LoadList(true, sqlStatement);
                    }
                });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message)
            {
                // Only broadcasts tagged trainingInfo are handled; any of them shows an alert and
                // reloads the first unfiltered page.
                if (broadcastFrom.equals("trainingInfo"))
                {
                    if (broadcastType.equals("FetchData"))
                    {
                        // The flag for the table name is set even when the fetch failed.
                        dt.pref.set(tableName, true);

                        if (isSuccess)
                        {
                            Repository<FetchHistory> fetchRepo = new Repository<>(dt.c, new FetchHistory());
                            // repo was built with a TrainingInfo object, so this clears the fetch
                            // history rows whose TableName is TrainingInfo.
                            fetchRepo.removeAll(" TableName = '"+repo.object.getClass().getSimpleName()+"' ");
                        }
                    }

                    if (isSuccess)
                    {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    }
                    else
                    {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }

                    // Resetting the query and offset shows the newest records after a download,
                    // not the old filtered page.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });

        dt.broadcast.init("trainingInfo", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
    }

    public void addNewRecord(View view)
    {
        // A new record can be started only after TrainingInfo data has been downloaded; otherwise
        // the user is asked to fetch first.
        if (alreadyDownload("TrainingInfo"))
        {
            dt.activity.call(TrainingInfoActivity.class, "");
        }
        else
        {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
        }
    }

    public void InitRecycler()
    {
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_training,
                R.id.deleteRec, 1, false, R.drawable.ic_action_admission);

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position)
            {
                TrainingList trainingList = (TrainingList) item;
                // The training id is passed so that TrainingInfoActivity opens this record rather
                // than a blank one.
                dt.activity.call(TrainingInfoActivity.class, trainingList.getTrainingId());
            }
        });

        // Only records that are not yet synced (status 0) can be removed by swiping
        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position)
            {
                TrainingList trainingList = visitListArray.get(position);
                // Returns true only when the row was deleted; rows with any other status stay in
                // the list and in the tables.
                if (trainingList.getStatus()==0)
                {
                    visitListArray.remove(position);
                    // Deleting a row shifts later rows down by one, so offset follows, e.g. delete
                    // at offset 0 gives -1, the next scroll gives 9, and the row that moved into
                    // position 9 is not skipped.
                    offset--;
                    repo.remove("TrainingId = '"+trainingList.getTrainingId()+"'", null);
                    // Member rows are removed as well, so no TrainingMemberInfo rows are left
                    // behind for the deleted training.
                    repoDetails.removeAll("TrainingId = '" + trainingList.getTrainingId() + "' ");
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                }
                return false;
            }
        });

        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    /**
     * Builds a join query, reads one page of at most 10 rows at the current offset, and either
     * appends it (load more) or replaces the list.
     */
    private void LoadList(boolean isLoadMore, String mCondition)
    {
        TrainingList[] tempArray;
        // An empty condition adds no WHERE; any other condition is appended as raw SQL after
        // WHERE.
        String Condition = TextUtils.isEmpty(mCondition) ?
                " INNER JOIN TrainingMemberInfo ON TrainingInfo.TrainingId = TrainingMemberInfo.TrainingId" :
                " INNER JOIN TrainingMemberInfo ON TrainingInfo.TrainingId = TrainingMemberInfo.TrainingId WHERE "+mCondition;

        // Topic names are resolved in SQL from string resources: TopicId 1 to 6 map to the topic
        // strings, 7 to other, and any other value, NULL included, to not_selected. MemberCount
        // comes from a correlated subquery.
        String mCol = " TrainingInfo.TrainingId, TrainingInfo.TopicId, TrainingInfo.StartDate, " +
                " case "+
                " when TrainingInfo.TopicId = '1' then '"+dt.gStr(R.string.training_event_topic_1)+"' "+
                " when TrainingInfo.TopicId = '2' then '"+dt.gStr(R.string.training_event_topic_2)+"' "+
                " when TrainingInfo.TopicId = '3' then '"+dt.gStr(R.string.training_event_topic_3)+"' "+
                " when TrainingInfo.TopicId = '4' then '"+dt.gStr(R.string.training_event_topic_4)+"' "+
                " when TrainingInfo.TopicId = '5' then '"+dt.gStr(R.string.training_event_topic_5)+"' "+
                " when TrainingInfo.TopicId = '6' then '"+dt.gStr(R.string.training_event_topic_6)+"' "+
                " when TrainingInfo.TopicId = '7' then '"+dt.gStr(R.string.other)+"' "+
                " else '"+dt.gStr(R.string.not_selected)+"' end as TopicName, "+
                " (SELECT COUNT(*) FROM TrainingMemberInfo where TrainingInfo.TrainingId = TrainingMemberInfo.TrainingId ) AS MemberCount, "+
                " TrainingInfo.Status ";

        // Ties TrainingList to the TrainingInfo table before the rows are mapped into TrainingList
        // objects.
        repo.addInCustomTableMap("TrainingList", "TrainingInfo");

        if (isLoading)
        {
            return;
        }

        // GROUP BY folds the join's one-row-per-member output into one row per training; rows come
        // newest collection date first, with lower status first within a date.
        tempArray = repo.getAllWithPreClause(mCol, Condition+" GROUP BY TrainingInfo.TrainingId  ORDER BY DATE(TrainingInfo.DataCollectionDate) DESC, " +
                " TrainingInfo.Status ASC  limit 10 offset "+offset, "", TrainingList[].class);

        // A null result leaves the current list and adapter unchanged.
        if (tempArray != null)
        {
            if (isLoadMore)
            {
                visitListArray.addAll(new ArrayList<>(Arrays.asList(tempArray)));
            }
            else
            {
                visitListArray.clear();
                visitListArray = new ArrayList<>(Arrays.asList(tempArray));

                dt.ui.listView.itemList.showHideNoRecordMessage(
                        mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
            }

            // A fresh load always updates the adapter, even when empty, so old rows are cleared; a
            // load more updates it only when the list holds rows.
            if (!isLoadMore || visitListArray.size() > 0)
            {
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
    protected void onOptionsItemClick(MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.action_download)
        {
            // The download is limited to the district, upazila, union and village currently
            // selected in geoManager.
            String filter = " DistrictCode = '"+geoManager.getDistrictCode()+"' AND UpazilaCode = '"+geoManager.getUpazilaCode()+"' AND UnionCode = '"+geoManager.getUnionCode()+"' AND VillageCode = '"+geoManager.getVillageCode()+"'";
            dt.api.fetch(repo.getNotSyncDataCount(), "TrainingInfo", 100, R.string.training, new SqlPacket(
                    "TrainingInfo", "", filter, "", true), new Repository[]{repo, repoDetails});
        }
    }

    @Override
    public void onBackPressed() {
        dt.activity.call(MainActivity.class, "");
    }
}
