/*
 * Shows stored notices, newest RecordId first, in a recycler view, and opens a popup with a
 * notice's details when its row is tapped. On create, the list is loaded before every notice is
 * marked as seen. The rows therefore still carry the SeenStatus they had before this visit. The
 * date range pickers are set up, but the search icon only shows a "Coming Soon" warning.
 */
package ege.education.savethechildren.bangladesh.activities.notice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.models.push.Notice;

import java.util.ArrayList;
import java.util.Arrays;

public class NoticeBoardActivity extends BaseActivity<Notice> {

    ArrayList<Notice> visitListArray = new ArrayList <> ();
    Repository <Notice> repo = new Repository <> (this,new Notice());
    LinkAdapter<Notice>recordListAdapter;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        super.setContentView(R.layout.activity_notice_board);
        super.register(this, R.string.message);

        initUI();
        InitRecycler();
        // The first load uses an empty clause and offset 0. It runs before updateSeenStatus, so
        // the rows are read before SeenStatus is overwritten.
        LoadList(false,"",0);
        updateSeenStatus();
    }

    private void initUI() {

        // The From picker is set up with getCurrentMonth as its value, and the To picker with the
        // current date.
        dt.dateTime.datePicker(R.id.dateFrom,false, dt.dateTime.getCurrentDate(),"",dt.dateTime.getCurrentMonth(),R.string.hint_date);
        dt.dateTime.datePicker(R.id.dateTo,false, dt.dateTime.getCurrentDate(),"",dt.dateTime.getCurrentDate(),R.string.hint_date);
        dt.ui.imageView.getRes(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.msgWarning("Coming Soon...");
            }
        });


    }


    private void updateSeenStatus() {

        // Marks every Notice row in the table as seen, not only the rows loaded into the list.
        repo.executeSql("Update Notice set SeenStatus = 1");

    }

    public void InitRecycler () {
        dt.ui.listView.itemList.set(R.id.mRecyclerView , visitListArray ,R.layout.adapter_recycler_style_notice,0, 1,1,0);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener (new ItemList.onRecyclerViewItemClick () {
            @Override
            public void onItemRowClick (Object object , int pos) {
                Notice record = (Notice) object;
                showInfoDialog(record);
            }
        });

        recordListAdapter= dt.ui.listView.itemList.adapter;
    }

    //region LoadList populate the respective visitListArray to the respective recyclerview
    private void LoadList (boolean isLoadMore, String where, long offset) {

        where = " WHERE "+where;
        Notice[] notices = repo.getAllWithColumnTableName(" * ", queryStatement(isLoadMore,where,"RecordId",offset,"", " order by RecordId DESC "), Notice[].class);

        // A load-more call appends rows. Any other call replaces the list and refreshes the
        // no-record message.
        if (isLoadMore) {
            visitListArray.addAll(new ArrayList <>(Arrays.asList(notices)));
        } else {
            visitListArray.clear();
            visitListArray = new ArrayList <>(Arrays.asList(notices));
            dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        }

        // The adapter is given the list only when it has rows. After a replacing load that returns
        // nothing, the adapter keeps its previous list reference.
        if (visitListArray.size() > 0) {
            recordListAdapter.setItems(visitListArray);
            recordListAdapter.notifyDataSetChanged();
        }
        isLoading = false;
    }

    /**
     * A null notice opens nothing.
     */
    private void showInfoDialog(Notice notice){
        if(notice!=null){
            View view =  dt.popup.popupDialogWithoutTitle( R.layout.dialog_popup_notice);
            // While the popup is open it is the modal view; the dismiss listener clears it again,
            // whether the popup is closed with the cancel button or in another way.
            dt.setModalView(view);
            dt.ui.button.getRes(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dt.popup.mPopupDialogNoTitle.dismiss();
                }
            });

            dt.popup.mPopupDialogNoTitle.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dt.setModalView(null);
                }
            });

            // Fills the popup's fields from the notice through the mapper before the date field is
            // set up separately.
            dt.mapper.UIFromModel(notice,view);

            // The date is shown through fineFormatDateFromString, and the field is disabled so it
            // cannot be edited.
            dt.dateTime.datePicker(R.id.MessageDate,false, dt.dateTime.getCurrentDate(),"",dt.dateTime.fineFormatDateFromString(notice.getMessageDate()),R.string.hint_date);
            dt.ui.editText.enable(R.id.MessageDate,false);
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }
    @Override
    public void onBackPressed() {
        // Back always opens MainActivity.
        dt.activity.call(MainActivity.class,"");
    }
}
