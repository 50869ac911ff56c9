/*
 * Lists stored PushTask records newest first and lets the user change a task's status from a
 * popup. onCreate builds the adapter in InitRecycler before LoadList reads the repository, since
 * LoadList pushes its rows into that adapter. Tapping a row opens showInfoDialog, which fills the
 * popup from the record; confirming the warning runs updateMasterRecord, which writes only a
 * changed TaskStatus keyed by RecordId, closes the popup and reloads the whole list. The search
 * icon only shows a placeholder message, and the options menu has nothing to handle.
 */
package ege.education.savethechildren.bangladesh.activities.todo;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.SweetAlert;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.models.push.PushTask;

import java.util.ArrayList;
import java.util.Arrays;

public class ToDoRegisterListActivity extends BaseActivity<PushTask> {

    LinkAdapter<PushTask> recordListAdapter;
    /**
     * Rows currently shown: replaced on a fresh load and appended to on a load-more.
     */
    ArrayList<PushTask> visitListArray = new ArrayList<>();
    Repository<PushTask> repo = new Repository<>( this, new PushTask() );


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        super.setContentView( R.layout.activity_to_do );
        super.register( this, R.string.task );
        initUI();
        InitRecycler();
        LoadList( false, "", 0 );
    }

    private void initUI() {
        dt.dateTime.datePicker( R.id.dateFrom, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentMonth(), R.string.hint_date );
        dt.dateTime.datePicker( R.id.dateTo, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date );

        // Search is not connected to LoadList; tapping it only shows a warning message.
        dt.ui.imageView.getRes( R.id.search ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                dt.msgWarning( "Coming Soon..." );
            }
        } );
    }

    public void InitRecycler() {
        dt.ui.listView.itemList.set(
                R.id.mRecyclerView,
                visitListArray,
                R.layout.adapter_recycler_style_task,
                0,
                1,
                1,
                0
        );

        // Rows arrive as Object from ItemList, so the cast relies on the adapter holding only
        // PushTask items.
        dt.ui.listView.itemList.setRecyclerViewItemClickListener( new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick( Object object, int position ) {
                PushTask masterObject = (PushTask) object;
                showInfoDialog( masterObject );
            }
        } );
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    /**
     * Builds the query through queryStatement with RecordId as the paging column and descending
     * RecordId order, passing isLoadMore and startId through for paging; a load-more appends rows
     * while a fresh load replaces the list.
     */
    private void LoadList( boolean isLoadMore, String filterField, long startId ) {
        String filterValue = " WHERE " + filterField;

        PushTask[] pushTasklist = repo.getAllWithColumnTableName(
                " * ",
                queryStatement(
                        isLoadMore,
                        filterValue,
                        "RecordId",
                        startId,
                        "",
                        " order by RecordId DESC " ),
                PushTask[].class );
        if( isLoadMore ) {
            visitListArray.addAll( new ArrayList<>( Arrays.asList( pushTasklist ) ) );
        }
        else {
            visitListArray.clear();
            visitListArray = new ArrayList<>( Arrays.asList( pushTasklist ) );
            // The no-record view is updated only on a fresh load, since appending cannot empty the
            // list.
            dt.ui.listView.itemList.showHideNoRecordMessage(
                    mContext,
                    visitListArray,
                    R.id.mRecyclerView,
                    R.id.mNoDataMessage );
        }

        // An empty result leaves the adapter's previous items in place.
        if( visitListArray.size() > 0 ) {
            recordListAdapter.setItems( visitListArray );
            recordListAdapter.notifyDataSetChanged();
        }
        // Resets the inherited loading flag so another load can start.
        isLoading = false;
    }


    @Override
    protected int onOptionsMenuInflate() {
        // Returns 0 as the menu resource, and onOptionsItemClick has no cases to handle.
        return 0;
    }

    @Override
    protected void onOptionsItemClick( MenuItem item ) {

    }

    @Override
    public void onBackPressed() {
        dt.activity.call(
                MainActivity.class,
                "2" );
    }

    private void showInfoDialog( final PushTask masterObject ) {
        if( masterObject != null ) {
            final View popupView = dt.popup.popupDialogWithoutTitle( R.layout.dialog_popup_task );
            // Sets the popup as dt's modal view while it is open; the dismiss listener below
            // resets it to null.
            dt.setModalView( popupView );

            dt.ui.button.getRes( R.id.cancel ).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    dt.popup.mPopupDialogNoTitle.dismiss();
                }
            } );


            dt.ui.button.getRes( R.id.save ).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    // Save asks for confirmation first, and only a non-cancelled alert applies the
                    // update.
                    dt.alert.showWarning( dt.gStr( R.string.update_warning_message ) );
                    dt.alert.setAlertListener( new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick( boolean isCanceled ) {
                            if( !isCanceled ) {
                                updateMasterRecord( masterObject, popupView );
                            }
                        }
                    } );
                }
            } );

            dt.popup.mPopupDialogNoTitle.setOnDismissListener( new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss( final DialogInterface dialog ) {
                    dt.setModalView( null );
                }
            } );

            // Binds the status choices before UIFromModel so the record's current status can be
            // shown among them.
            dt.ui.spinner.bind( R.id.TaskStatus, SpinnerData.pushTaskStatus );
            dt.mapper.UIFromModel( masterObject, popupView );
            dt.dateTime.datePicker( R.id.MessageDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.fineFormatDateFromString( masterObject.getMessageDate() ), R.string.hint_date );
            dt.dateTime.datePicker( R.id.TaskDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.fineFormatDateFromString( masterObject.getTaskDate() ), R.string.hint_date );

            // Both date fields are disabled; updateMasterRecord writes only TaskStatus in any
            // case.
            dt.ui.editText.enable( R.id.MessageDate, false );
            dt.ui.editText.enable( R.id.TaskDate, false );
        }
    }

    private void updateMasterRecord( PushTask masterObject, View popupView ) {

        // Reads the popup's fields into a fresh PushTask so its status can be compared with the
        // stored record.
        PushTask pushTaskObject = dt.mapper.ModelFromUI( new PushTask(), popupView );
        int taskStatus;

        taskStatus = pushTaskObject.getTaskStatus();

        if( pushTaskObject != null ) {
            ContentValues cv = new ContentValues();

            // Example: a stored status of 1 and a popup status of 2 put TaskStatus=2; equal values
            // leave cv empty and skip the database write.
            if( masterObject.getTaskStatus() != taskStatus ) {
                cv.put( "TaskStatus", taskStatus );
            }

            if( cv.size() > 0 ) {
                // RecordId is written back with its own value, and the row to update is selected
                // by that same RecordId.
                cv.put( "RecordId", masterObject.getRecordId() );
                repo.updateContentValues( "RecordId", String.valueOf( masterObject.getRecordId() ), cv );
            }

        }
        else {
            dt.msg( dt.gStr( R.string.something_wrong ) );
        }

        // Closes the popup and reloads from the start whether or not a row changed.
        dt.popup.mPopupDialogNoTitle.dismiss();
        LoadList( false, "", 0 );
    }
}
