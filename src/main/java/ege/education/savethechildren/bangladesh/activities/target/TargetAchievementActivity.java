/*
 * Shows stored target-achievement records in a recycler list, lets the user filter them by
 * intervention with a radio group, and downloads a fresh set from the server for a chosen date
 * range. onCreate builds the date pickers and the adapter before loadRecord reads the repository,
 * because loading pushes rows into that adapter. The download menu action posts a TargetRequest,
 * and its callback, insertTarget, replaces every stored row with the response and then calls
 * loadRecord, which clears the radio selection. Filtering works only on the in-memory
 * visitListArray and never reads or writes the repository.
 */
package ege.education.savethechildren.bangladesh.activities.target;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ApiCall;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.models.target.TargetAchievement;
import ege.education.savethechildren.bangladesh.models.target.TargetRequest;

import java.util.ArrayList;
import java.util.Arrays;

public class TargetAchievementActivity extends BaseActivity<TargetAchievement> {

    /**
     * Repository bound to TargetAchievement rows; insertTarget empties and refills it, and
     * loadRecord reads all of it.
     */
    Repository<TargetAchievement> repo = new Repository<>(this, new TargetAchievement());
    LinkAdapter<TargetAchievement> recordListAdapter;
    /**
     * Holds the full unfiltered set last read from the repository, so loadTarget always filters
     * from every record rather than from an earlier filter result.
     */
    ArrayList<TargetAchievement> visitListArray = new ArrayList<>();

    RadioGroup radioGroup;


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_target_achivement );
        super.register( this, R.string.target );
        initUI();
        loadRecord();

    }

    private void initUI() {
        // The from picker is seeded with getCurrentMonth() while the to picker gets
        // getCurrentDate(), giving a default range for the download.
        dt.dateTime.datePicker( R.id.dateFrom, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentMonth(), R.string.hint_date );
        dt.dateTime.datePicker( R.id.dateTo, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date );

        radioGroup = findViewById( R.id.radioGroupTA );

        InitRecycler();
    }

    private void InitRecycler() {
        dt.ui.listView.itemList.showHideNoRecordMessage(
                dt.c,
                visitListArray,
                R.id.mRecyclerView,
                R.id.mNoDataMessage );

        dt.ui.listView.itemList.set(
                dt.ui.recyclerView.getRes(R.id.mRecyclerView),
                visitListArray,
                R.layout.adapter_recycler_style_target,
                R.id.deleteRec,
                1,
                1,
                R.drawable.ic_action_ben );

        // Keeps the adapter that set() created so later loads can swap its items and refresh it.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }


    private void loadRecord() {

        // Clears the filter so the radio group matches the full list shown after reloading.
        radioGroup.clearCheck();

        TargetAchievement[] allRecord = repo.getAll( " ", TargetAchievement[].class );
        // When the repository returns no rows the previous list is kept rather than emptied.
        if( allRecord.length > 0 ) {
            visitListArray.clear();
            visitListArray = new ArrayList<>( Arrays.asList( allRecord ) );
        }
        loadListView( visitListArray );
    }

    private void loadListView( ArrayList<TargetAchievement> visitListArray ) {
        dt.ui.listView.itemList.showHideNoRecordMessage(
                mContext,
                visitListArray,
                R.id.mRecyclerView,
                R.id.mNoDataMessage );

        // An empty list only updates the no-record view; the adapter keeps whatever items it held
        // before.
        if( visitListArray.size() > 0 ) {
            recordListAdapter.setItems( visitListArray );
            recordListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Acts only when the clicked button became checked, and each button passes its own
     * intervention code to loadTarget.
     */
    public void onRadioButtonClicked( View view ) {
        // Is the button now checked?
        boolean checked = ( (RadioButton) view ).isChecked();

        // Check which radio button was clicked
        switch( view.getId() ) {
            case R.id.shnTA:
                if( checked ) {
                    loadTarget( "5" );
                }
                break;
            case R.id.adTA:
                if( checked ) {
                    loadTarget( "6" );
                }
                break;
            case R.id.otherTA:
                if( checked ) {
                    loadTarget( "" );
                }
                break;
        }
    }

    /**
     * Accepts one code or a comma-separated list and keeps records whose getIntervention() equals
     * a code exactly; an empty code, as the third button sends, matches nothing and leaves an
     * empty list, and nothing happens at all when no records are loaded.
     */
    private void loadTarget( String s ) {
        if( visitListArray.size() > 0 ) {
            ArrayList<TargetAchievement> filteredList = new ArrayList<>();

            if( !TextUtils.isEmpty( s ) ) {
                if( s.contains( "," ) ) {
                    String[] shnArray = s.split( "," );

                    // Example: s = "5,6" splits to ["5","6"], and a record with intervention "6"
                    // matches the second entry and is added; a code listed twice would add the
                    // same record twice.
                    for( TargetAchievement targetAchievement : visitListArray ) {
                        for( String shn : shnArray ) {
                            if( targetAchievement.getIntervention().equals( shn ) ) {
                                filteredList.add( targetAchievement );
                            }
                        }
                    }
                }
                else {
                    for( TargetAchievement targetAchievement : visitListArray ) {
                        if( targetAchievement.getIntervention().equals( s ) ) {
                            filteredList.add( targetAchievement );
                        }
                    }
                }
            }

            loadListView( filteredList );
        }
    }


    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.only_download_menu;
    }

    @Override
    protected void onOptionsItemClick( MenuItem item ) {

        switch( item.getItemId() ) {

            case R.id.action_download:

                // Both picker texts are converted to SQLite date strings before they are compared
                // and sent.
                String fromDate = dt.dateTime.sqliteDateFromString( dt.ui.editText.get( R.id.dateFrom ) );
                String toDate = dt.dateTime.sqliteDateFromString( dt.ui.editText.get( R.id.dateTo ) );

                // The request goes out only when isDateGreaterThanOther accepts toDate against
                // fromDate; otherwise the time_invalid message is shown and nothing is fetched.
                if( dt.dateTime.isDateGreaterThanOther( toDate, fromDate ) ) {

                    // Sends the stored UserId preference, both dates and the fixed value "3"; the
                    // callback dismisses the progress dialog before handing the response to
                    // insertTarget.
                    dt.api.fetch(
                            dt.gStr( R.string.fetch_fetching_text ),
                            dt.gStr( R.string.target_request ),
                            "TargetAchievement",
                            new TargetRequest(
                                    dt.pref.getInt( "UserId" ),
                                    fromDate,
                                    toDate,
                                    "3" ),
                            new ApiCall.onFetchCallListener() {
                                @Override
                                public void onHttpResponse( ApiResponse apiResponse ) {
                                    dt.alert.progress.dismiss();
                                    insertTarget( apiResponse );
                                }
                            } );
                }
                else {
                    dt.msgError( dt.gStr( R.string.time_invalid ) );
                }
                break;

            default:
                break;


        }

    }

    /**
     * A null response, an unsuccessful one, a missing packet list or an empty one all show the
     * same fetch_failed message and leave the stored rows untouched.
     */
    private void insertTarget( ApiResponse apiResponse ) {
        if( apiResponse != null ) {

            if( apiResponse.isSuccess() ) {

                if( apiResponse.getApiPacket().getPacketList() != null ) {

                    if( apiResponse.getApiPacket().getPacketList().size() > 0 ) {

                        ArrayList<TargetAchievement> targetAchievementArrayList = dt.mapper.JsonToModel( (ArrayList) apiResponse.getApiPacket().getPacketList(), TargetAchievement.class );
                        // Clears the table before adding, so the local copy holds exactly the
                        // downloaded rows and none left over from earlier downloads.
                        repo.removeAll();
                        repo.add( targetAchievementArrayList );

                        // Re-reads from the repository so the list shows the stored rows, not the
                        // raw response.
                        loadRecord();

                    }
                    else {
                        dt.msgError( dt.gStr( R.string.fetch_failed_text ) );
                    }

                }
                else {
                    dt.msgError( dt.gStr( R.string.fetch_failed_text ) );
                }

            }
            else {
                dt.msgError( dt.gStr( R.string.fetch_failed_text ) );
            }

        }
        else {
            dt.msgError( dt.gStr( R.string.fetch_failed_text ) );
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back and up navigation both open MainActivity through dt.activity.call with the argument
        // "2" instead of finishing normally.
        dt.activity.call(
                MainActivity.class,
                "2" );
    }

}
