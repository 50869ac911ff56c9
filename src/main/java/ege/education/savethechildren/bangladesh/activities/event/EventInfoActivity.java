/*
 * Records an event and its attendees on one screen: the event fields form the master record, and
 * attendees are collected in memory before anything is written. Each attendee is held twice: as an
 * EventMemberInfo model that is stored, and as an EventMemberInfoList row that the recycler shows
 * with a readable attendee type. Both lists are sorted newest first, so the same position refers
 * to the same attendee. Opening with an extra loads an existing event and its attendees, while
 * saving the master writes the event and then all attendee rows under its EventId. Attendees must
 * be added before addOrUpdateMaster, which refuses to save with none.
 */
package ege.education.savethechildren.bangladesh.activities.event;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.SweetAlert;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.event.EventInfo;
import ege.education.savethechildren.bangladesh.models.event.EventMemberInfo;
import ege.education.savethechildren.bangladesh.models.event.EventMemberInfoList;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class EventInfoActivity extends BaseActivity<EventInfo> {

    /**
     * repo reads and writes events, while repoDetails reads, deletes and inserts attendee rows and
     * also runs the display query in loadRecord.
     */
    Repository<EventInfo> repo = new Repository<>(this, new EventInfo());
    Repository<EventMemberInfo> repoDetails = new Repository<>(this, new EventMemberInfo());
    /**
     * Attendee models in newest-first order; this is the list addMaster and updateMaster persist,
     * and each index here must match the same index in detailsArrayListName.
     */
    ArrayList<EventMemberInfo> detailsArrayList = new ArrayList<>();
    /**
     * Display rows for the recycler, one per entry in detailsArrayList at the same index; this
     * list is not passed to any repository.
     */
    ArrayList<EventMemberInfoList> detailsArrayListName = new ArrayList<>();
    DynamicDataLoad dynamicDataLoad;
    NestedScrollView scrollView;

    /**
     * Empty for a new event, otherwise the loaded or confirmed EventId; it is handed to
     * RecordsAddUpdate, which calls back AddRecord or UpdateRecord.
     */
    String mMasterRecordId = "";
    /**
     * Index of the attendee being edited, or -1 when none; updateAttendee does nothing while it is
     * -1.
     */
    int detailsPos = -1;
    /**
     * Set when a row is clicked so that addOrUpdateDetails replaces that row instead of appending;
     * clearDetailsUi resets it.
     */
    boolean isForUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_event_register);
        super.register(this, R.string.events);
        dynamicDataLoad = new DynamicDataLoad(this.dt);
        // Keeps the EventMemberInfo field out of what repo handles for events; attendee rows go
        // through repoDetails instead.
        repo.addExcludeFields("EventMemberInfo");
        // The listener is empty, so a geography change needs no extra reaction on this screen.
        super.onGeoCodeChange(new BaseActivity.onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String geoCode, String subGeoCode, String subSubGeoCode) {

            }
        });
        initUI();
        // A non-empty extra is the EventId of an event to edit. Otherwise a new event starts, with
        // geography prefilled from stored preferences only when a district code has been saved.
        if (!this.dt.extra().isEmpty()) {
            loadRecord(this.dt.extra());
        } else {
            if (!TextUtils.isEmpty(this.dt.pref.getString("DistrictCode"))) {
                super.setGeoValue(
                        this.dt.pref.getString("DistrictCode"),
                        this.dt.pref.getString("UpazilaCode"),
                        this.dt.pref.getString("UnionCode"),
                        this.dt.pref.getString("VillageCode"));
            }
        }
    }

    private void initUI() {
        // The start date defaults to today, while the end date starts empty.
        this.dt.dateTime.datePicker(R.id.StartDate, false, this.dt.dateTime.getCurrentDate(), "", this.dt.dateTime.getCurrentDate(), R.string.hint_date);
        this.dt.dateTime.datePicker(R.id.EndDate, false, "", "", this.dt.dateTime.getCurrentDate(), R.string.hint_date);
        this.dt.ui.spinner.bind(R.id.TopicId, SpinnerData.event_topic);
        this.dt.ui.spinner.bind(R.id.Gender, SpinnerData.gender_male_female);
        this.dt.ui.spinner.bind(R.id.AttendeeTypeId, SpinnerData.event_attendee_type);
        scrollView = findViewById(R.id.scrollView);
    }

    public void loadRecord(String mMasterRecordId) {
        this.mMasterRecordId = mMasterRecordId;
        this.dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);
        // The id is quoted and escaped once and reused in every raw WHERE clause below, so a quote
        // inside the id cannot end the SQL literal.
        String eventIdLiteral = DatabaseUtils.sqlEscapeString(mMasterRecordId);
        EventInfo[] events = this.repo.get("EventId = " + eventIdLiteral, "", EventInfo[].class);
        if (events != null && events.length > 0) {
            getCommonModelValues(events[0]);
            // Dates are reformatted for display before the model is mapped to the form; addMaster
            // and updateMaster convert them back with setSqlDate.
            this.dt.tools.setFineFormatDate(events[0], new String[]{"StartDate", "EndDate"});
            this.dt.mapper.UIFromModel(events[0]);
            EventMemberInfo[] eventMemberInfos = this.repoDetails.get("EventId = " + eventIdLiteral, "order by date(DataCollectionDate) desc", EventMemberInfo[].class);
            // Selects the attendee columns plus an AttendeeTypeName built by a CASE over
            // AttendeeTypeId using localized strings. For example, a row with AttendeeTypeId '12'
            // gets the primary head teacher text, and any id outside '1' to '17', including null,
            // gets the not-selected text.
            String getQuery = " EventMemberInfo.RowId, EventMemberInfo.EventId, EventMemberInfo.DataCollectionDate, EventMemberInfo.TotalAttendee , EventMemberInfo.AttendeeName, EventMemberInfo.MemberRemarks, "
                    + " case when EventMemberInfo.AttendeeTypeId = '1' then '" + this.dt.gStr(R.string.event_attendee_1) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '2' then '" + this.dt.gStr(R.string.event_attendee_2) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '3' then '" + this.dt.gStr(R.string.event_attendee_3) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '4' then '" + this.dt.gStr(R.string.event_attendee_4) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '5' then '" + this.dt.gStr(R.string.event_attendee_5) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '6' then '" + this.dt.gStr(R.string.event_attendee_6) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '7' then '" + this.dt.gStr(R.string.event_attendee_7) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '8' then '" + this.dt.gStr(R.string.event_attendee_8) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '9' then '" + this.dt.gStr(R.string.event_attendee_9) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '10' then '" + this.dt.gStr(R.string.event_attendee_10) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '11' then '" + this.dt.gStr(R.string.event_attendee_11) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '12' then '" + this.dt.gStr(R.string.primary_head_teacher) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '13' then '" + this.dt.gStr(R.string.primary_assistant_teacher) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '14' then '" + this.dt.gStr(R.string.secondary_head_teacher) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '15' then '" + this.dt.gStr(R.string.secondary_assistant_teacher) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '16' then '" + this.dt.gStr(R.string.journalist) + "' "
                    + "when EventMemberInfo.AttendeeTypeId = '17' then '" + this.dt.gStr(R.string.other) + "' "
                    + "else '" + this.dt.gStr(R.string.not_selected) + "' end as AttendeeTypeName ";

            // Registers EventMemberInfoList as read from the EventMemberInfo table, so the display
            // class can be filled from that table's rows.
            this.repo.addInCustomTableMap("EventMemberInfoList", "EventMemberInfo");

            EventMemberInfoList[] datas = this.repoDetails.getAllWithPreClause(getQuery,
                    " WHERE EventId = " + eventIdLiteral,
                    "order by date(DataCollectionDate) desc", EventMemberInfoList[].class);

            // Both lists are replaced only when attendee models exist. The total attendee field
            // then takes the newest attendee's value after sorting: rows with totals 20 (newer)
            // and 15 give 20.
            if (eventMemberInfos != null && eventMemberInfos.length > 0) {
                this.detailsArrayList.clear();
                this.detailsArrayList = getReverseSortedList(new ArrayList<>(Arrays.asList(eventMemberInfos)));

                this.detailsArrayListName.clear();
                this.detailsArrayListName = getReverseSortedListName(new ArrayList<>(Arrays.asList(datas)));

                this.dt.ui.editText.set(R.id.TotalAttendee, "" + this.detailsArrayList.get(0).getTotalAttendee());
            }
            // Runs even when there are no attendees, so the no-data message is shown.
            loadListView();
        }
    }

    private void loadListView() {
        // Emptiness is judged by the model list while the adapter shows the display list, so the
        // two lists must hold the same count.
        this.dt.ui.listView.itemList.showHideNoRecordMessage(this, this.detailsArrayList, R.id.mRecyclerView, R.id.mNoDataMessage);
        this.dt.ui.listView.itemList.set(R.id.mRecyclerView, this.detailsArrayListName, R.layout.adapter_recycler_style_attendee, R.id.deleteRec, 1, false, R.drawable.ic_action_admission);
        this.dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int pos) {
                // The click position indexes detailsArrayList, relying on both lists sharing one
                // order.
                detailsPos = pos;
                EventMemberInfo detail = detailsArrayList.get(pos);
                EventInfoActivity.this.loadMemberDetails(detail);
            }
        });
        this.dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int pos) {
                // Only rows with status 0 may be swiped away; any other row shows the
                // already-synced warning and returns false so it stays. Removal happens only in
                // memory until updateMaster deletes and rewrites the event's attendee rows.
                if (detailsArrayList.get(pos).getStatus() == 0) {
                    detailsArrayList.remove(pos);
                    detailsArrayListName.remove(pos);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    clearDetailsUi();
                    return true;
                }
                dt.alert.showWarningWithOneButton( dt.gStr(R.string.already_synced));
                return false;
            }
        });
    }

    private void loadMemberDetails(EventMemberInfo detail) {
        this.isForUpdate = true;
        // detail to controls
        getCommonDetailsValues(detail);
        this.dt.mapper.UIFromModel(detail);
        this.dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_done_all);
    }

    public void addOrUpdateDetails(View v) {
        // Rules are set before detailsAddUpdate, which receives isForUpdate and calls back
        // addDetails or updateDetails.
        configureDetailsValidation();
        super.detailsAddUpdate(isForUpdate, new BaseActivity.detailsOperation() {
            @Override
            public void addDetails() {
                EventInfoActivity.this.addAttendee();
            }

            @Override
            public void updateDetails() {
                EventInfoActivity.this.updateAttendee();
            }
        });
        // Scrolls down so the attendee list is visible after the add or update.
        scrollView.scrollTo(0, scrollView.getBottom());
    }

    public void clearDetails(View v) {
        clearDetailsUi();
    }

    private void clearDetailsUi() {
        // Resets the editing state so the next save appends. TotalAttendee is not among the
        // cleared controls, so the same total carries over to the next attendee.
        this.detailsPos = -1;
        this.isForUpdate = false;
        clearDetailsVariable();
        this.dt.ui.listView.itemList.showHideNoRecordMessage(this, this.detailsArrayList, R.id.mRecyclerView, R.id.mNoDataMessage);
        this.dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_done);
        this.dt.activity.clearUiComponent(new int[]{
                R.id.MemberRemarks,
                R.id.Gender,
                R.id.AttendeeName,
                R.id.Mobile,
                R.id.AttendeeTypeId
        });
    }

    public void addOrUpdateMaster(View view) {
        configureMasterValidation();
        // The validator checks the rules just configured; when it fails, the view scrolls to the
        // top, where the event fields are.
        if (this.dt.validation.isValid()) {
            // An event cannot be saved without at least one attendee in memory.
            if (detailsArrayList.size() > 0) {
                super.RecordsAddUpdate(mMasterRecordId, new BaseActivity.RecordOperation() {
                    @Override
                    public void AddRecord() {
                        EventInfoActivity.this.addMaster();
                    }

                    @Override
                    public void UpdateRecord(String recordId) {
                        // Keeps the id the base class supplies. Confirming the warning updates the
                        // event, while cancelling opens the event list without saving.
                        mMasterRecordId = String.valueOf(recordId);
                        dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                            @Override
                            public void onAlertClick(boolean isCanceled) {
                                if (!isCanceled) {
                                    EventInfoActivity.this.updateMaster(String.valueOf(recordId));
                                } else {
                                    EventInfoActivity.this.call(EventInfoListActivity.class, "");
                                }
                            }
                        });
                    }
                });
            } else {
                this.dt.alert.showWarningWithOneButton(this.dt.gStr(R.string.trainee_save_request));
            }

        } else {
            scrollView.scrollTo(0, 0);
        }
    }

    private void configureMasterValidation() {
        this.dt.validation.setEditTextIsNotEmpty(new String[]{"StartDate", "EndDate", "Venue", "FacilitatorName", "FacilitatorDesignation"},
                new String[]{this.dt.gStr(R.string.missing_data), this.dt.gStr(R.string.missing_data), this.dt.gStr(R.string.missing_data), this.dt.gStr(R.string.missing_data), this.dt.gStr(R.string.missing_data)});
        this.dt.validation.setSpinnerIsNotEmpty(new String[]{"TopicId"});
    }


    /**
     * Sorts in place, newest first, by comparing the second item's DataCollectionDate with the
     * first's; if either date is null, the pair counts as equal. The same list object is returned.
     */
    private ArrayList<EventMemberInfo> getReverseSortedList(ArrayList<EventMemberInfo> sortedCardHolderList) {
        Collections.sort(sortedCardHolderList, new Comparator<EventMemberInfo>() {
            @Override
            public int compare(EventMemberInfo o1, EventMemberInfo o2) {
                if (o1.getDataCollectionDate() != null && o2.getDataCollectionDate() != null) {
                    return o2.getDataCollectionDate().compareTo(o1.getDataCollectionDate());
                } else return 0;
            }
        });
        return sortedCardHolderList;
    }

    /**
     * Uses the same ordering as getReverseSortedList, applied to display rows, so both lists line
     * up when their dates match.
     */
    private ArrayList<EventMemberInfoList> getReverseSortedListName(ArrayList<EventMemberInfoList> sortedCardHolderList) {
        Collections.sort(sortedCardHolderList, new Comparator<EventMemberInfoList>() {
            @Override
            public int compare(EventMemberInfoList o1, EventMemberInfoList o2) {
                if (o1.getDataCollectionDate() != null && o2.getDataCollectionDate() != null) {
                    return o2.getDataCollectionDate().compareTo(o1.getDataCollectionDate());
                } else return 0;
            }
        });
        return sortedCardHolderList;
    }

    /**
     * Detail saving needs a total attendee count and a selected attendee type; addAttendee and
     * updateAttendee parse that type id as an integer.
     */
    private void configureDetailsValidation() {
        this.dt.validation.setEditTextIsNotEmpty(new String[]{"TotalAttendee"}, new String[]{this.dt.gStr(R.string.missing_data)});
        this.dt.validation.setSpinnerIsNotEmpty(new String[]{"AttendeeTypeId"});
    }

    public void addMaster() {
        EventInfo master = this.dt.mapper.ModelFromUI(new EventInfo());

        setCommonModelValues(master, true);
        // A new transaction UUID becomes the EventId and is then stamped on every attendee before
        // they are inserted.
        master.setEventId(super.getTransactionUUID());
        master.setTopicId(this.dt.ui.spinner.getValue(R.id.TopicId));
        // Converts both date fields with setSqlDate before saving, undoing the display formatting
        // applied in loadRecord.
        this.dt.tools.setSqlDate(master, new String[]{"StartDate", "EndDate"});
        this.repo.add(master);

        for (EventMemberInfo detail : this.detailsArrayList) {
            detail.setEventId(master.getEventId());
        }
        // Display rows are stamped too, although only detailsArrayList is written below.
        for (EventMemberInfoList detail : this.detailsArrayListName) {
            detail.setEventId(master.getEventId());
        }
        this.repoDetails.add(this.detailsArrayList);
        super.callOnSuccess(EventInfoListActivity.class, this.dt.gStr(R.string.successfully_data_inserted));
    }

    public void updateMaster(String recId) {
        EventInfo master = this.dt.mapper.ModelFromUI(new EventInfo());

        setCommonModelValues(master, false);
        master.setEventId(recId);
        master.setTopicId(this.dt.ui.spinner.getValue(R.id.TopicId));
        this.dt.tools.setSqlDate(master, new String[]{"StartDate", "EndDate"});
        // Updates the event row by EventId, then deletes all its attendee rows and reinserts the
        // in-memory list. As a result, swiped-out attendees disappear and edited ones replace
        // their old rows.
        this.repo.update(master, "EventId = ?", new String[]{recId});
        this.repoDetails.removeAll(" EventId = " + DatabaseUtils.sqlEscapeString(recId) + " ");

        for (EventMemberInfo detail : this.detailsArrayList) {
            detail.setEventId(recId);
        }
        for (EventMemberInfoList detail : this.detailsArrayListName) {
            detail.setEventId(master.getEventId());
        }
        this.repoDetails.add(this.detailsArrayList);
        super.callOnSuccess(EventInfoListActivity.class, this.dt.gStr(R.string.update_finish));
    }

    private void addAttendee() {
        EventMemberInfo detail = this.dt.mapper.ModelFromUI(new EventMemberInfo());

        // true marks a new detail for setCommonDetailsValues; updateAttendee passes false.
        setCommonDetailsValues(detail, true);
        detail.setAttendeeTypeId(Integer.parseInt(this.dt.ui.spinner.getValue(R.id.AttendeeTypeId)));
        detail.setAttendeeName(this.dt.ui.editText.get(R.id.AttendeeName));
        detail.setMobile(this.dt.ui.editText.get(R.id.Mobile));
        // The new model is added and the list resorted; the matching display row is built next and
        // sorted the same way so the indexes agree.
        this.detailsArrayList.add(detail);
        this.detailsArrayList = getReverseSortedList(this.detailsArrayList);

        // The attendee type text for the stored id comes from the spinner's own data.
        String AttendeeType = this.dt.ui.spinner.getText(String.valueOf(detail.getAttendeeTypeId()), SpinnerData.event_attendee_type);
        EventMemberInfoList attList = new EventMemberInfoList(
                detail.RowId,
                detail.EventId,
                AttendeeType,
                detail.AttendeeName,
                detail.MemberRemarks);
        // Copying the date gives the display row the same sort key as its model.
        attList.setDataCollectionDate(detail.getDataCollectionDate());
        this.detailsArrayListName.add(attList);
        this.detailsArrayListName = getReverseSortedListName(this.detailsArrayListName);

        this.dt.msgSuccess(this.dt.gStr(R.string.successfully_data_inserted));
        clearDetailsUi();
        loadListView();
    }

    private void updateAttendee() {
        // Without a clicked row there is nothing to replace, so the method does nothing.
        if (detailsPos > -1) {
            EventMemberInfo detail = this.dt.mapper.ModelFromUI(new EventMemberInfo());

            setCommonDetailsValues(detail, false);
            detail.setAttendeeTypeId(Integer.parseInt(this.dt.ui.spinner.getValue(R.id.AttendeeTypeId)));
            detail.setAttendeeName(this.dt.ui.editText.get(R.id.AttendeeName));
            detail.setMobile(this.dt.ui.editText.get(R.id.Mobile));

            // The edited attendee replaces the one at detailsPos, and both lists are resorted
            // because a changed date can move it.
            this.detailsArrayList.set(detailsPos, detail);
            this.detailsArrayList = getReverseSortedList(this.detailsArrayList);

            String AttendeeType = this.dt.ui.spinner.getText(String.valueOf(detail.getAttendeeTypeId()), SpinnerData.event_attendee_type);
            EventMemberInfoList attList = new EventMemberInfoList(
                    detail.RowId,
                    detail.EventId,
                    AttendeeType,
                    detail.AttendeeName,
                    detail.MemberRemarks);
            attList.setDataCollectionDate(detail.getDataCollectionDate());
            this.detailsArrayListName.set(detailsPos, attList);
            this.detailsArrayListName = getReverseSortedListName(this.detailsArrayListName);

            this.dt.msgSuccess(this.dt.gStr(R.string.update_finish));
            clearDetailsUi();
            loadListView();
        }
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        // The geo menu action opens the geography picker.
        if (item.getItemId() == R.id.action_geo) {
            super.inflateGeo(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back and Up both open the event list screen rather than relying on the default back
        // behaviour.
        call(EventInfoListActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }
}
