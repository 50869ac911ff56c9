/*
 * Records one training session together with its attendees. onCreate binds the form and then
 * either loads an existing training by the id passed as extra or prefills the geo fields from
 * saved preferences. Attendees are added, edited or swiped away in the in-memory detailsArrayList,
 * which is kept sorted newest first, and nothing reaches the database until the master is saved.
 * Saving writes the training row and every attendee stamped with its TrainingId. On update, the
 * training's attendee rows are deleted and rewritten. detailsPos and isForUpdate record which
 * attendee the details form is editing, and clearDetailsUi resets both.
 */
package ege.education.savethechildren.bangladesh.activities.training;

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
import ege.education.savethechildren.bangladesh.models.training.TrainingInfo;
import ege.education.savethechildren.bangladesh.models.training.TrainingMemberInfo;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class TrainingInfoActivity extends BaseActivity<TrainingInfo> {

    /**
     * Master rows go through repo, and attendee rows go through repoDetails; the two are linked
     * only by the TrainingId column.
     */
    Repository<TrainingInfo> repo = new Repository<>(this, new TrainingInfo());
    Repository<TrainingMemberInfo> repoDetails = new Repository<>(this, new TrainingMemberInfo());

    /**
     * Holds the attendees being edited; it is written to repoDetails only by addMaster or
     * updateMaster.
     */
    ArrayList<TrainingMemberInfo> detailsArrayList = new ArrayList<>();
    /**
     * Stays empty for a new training; loadRecord sets it to the loaded TrainingId, and the value
     * is handed to RecordsAddUpdate, which calls back AddRecord or UpdateRecord.
     */
    String mMasterRecordId = "";
    /**
     * Index into detailsArrayList of the attendee loaded into the form, or -1 when none is
     * selected; updateAttendee does nothing at -1.
     */
    int detailsPos = -1;
    /**
     * Set true by a row click and false by clearDetailsUi, then passed to detailsAddUpdate to pick
     * between addDetails and updateDetails.
     */
    boolean isForUpdate = false;
    NestedScrollView scrollView;
    DynamicDataLoad dynamicDataLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_training_register);
        super.register(this, R.string.training);
        dynamicDataLoad = new DynamicDataLoad(dt);

        // The master repository excludes the field named after TrainingMemberInfo, because
        // attendees are stored separately through repoDetails.
        repo.addExcludeFields(TrainingMemberInfo.class.getSimpleName());

        // The listener is empty because geo changes need no further work on this screen.
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {
            }
        });

        initUI();

        // A non-empty extra means an existing training is being edited; otherwise the geo fields
        // are prefilled only when a DistrictCode was saved in preferences.
        if (!dt.extra().isEmpty()) {
            loadRecord(dt.extra());
        } else if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
            super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"),
                    dt.pref.getString("VillageCode"));
    }

    private void initUI() {
        dt.dateTime.datePicker(R.id.StartDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.dateTime.datePicker(R.id.EndDate, false, "", "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.ui.spinner.bind(R.id.HasEvaluation, SpinnerData.yesNo);
        dt.ui.spinner.bind(R.id.Gender, SpinnerData.gender_male_female);
        dt.ui.spinner.bind(R.id.TopicId, SpinnerData.training_TrainingTopic);
        dt.ui.spinner.bind(R.id.AttendeeTypeId, SpinnerData.attendee_type);
        scrollView = findViewById(R.id.scrollView);
    }

    public void loadRecord(String transactionUUID) {
        mMasterRecordId = transactionUUID;
        // The save button icon changes to mark that saving will update the loaded record.
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);

        // Quotes are doubled so the id cannot break out of the SQL literal
        String safeId = transactionUUID.replace("'", "''");
        // The quote-doubled id is reused in both the master and the attendee queries.
        TrainingInfo[] infos = repo.get("TrainingId = '"
                + safeId + "'", "", TrainingInfo[].class);

        if (infos != null && infos.length > 0) {
            getCommonModelValues(infos[0]);
            // Stored dates are reformatted for display before mapping into the UI; saving converts
            // them back with setSqlDate.
            dt.tools.setFineFormatDate(infos[0], new String[]{"StartDate", "EndDate"});
            dt.mapper.UIFromModel(infos[0]);

            TrainingMemberInfo[] infos1 = repoDetails.get("TrainingId = '"
                    + safeId + "'", "order by date(DataCollectionDate) desc", TrainingMemberInfo[].class);
            if (infos1 != null && infos1.length > 0) {
                detailsArrayList.clear();
                // The SQL order is applied again in memory with the same newest-first comparator
                // used after every add and update.
                detailsArrayList = getReverseSortedList(new ArrayList<TrainingMemberInfo>(Arrays.asList(infos1)));
            }
            // This still runs when no attendees were found, so the no-record message is shown for
            // an empty list.
            loadListView();
        }
    }

    private void loadListView() {
        // The adapter is rebuilt from detailsArrayList, so every change to the list must be
        // followed by another loadListView call.
        dt.ui.listView.itemList.showHideNoRecordMessage(this, detailsArrayList, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.listView.itemList.set(R.id.mRecyclerView, detailsArrayList, R.layout.adapter_recycler_style_trainee, R.id.deleteRec, 1, false, R.drawable.ic_action_admission);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object modelObject, int position) {
                // The clicked position is remembered so that updateAttendee can replace the same
                // element.
                detailsPos = position;
                TrainingMemberInfo info = detailsArrayList.get(position);
                loadMemberDetails(info);
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                // Only entries with status 0 can be removed. Returning true lets the swipe remove
                // the row, and returning false keeps it after warning that it is already synced.
                if (detailsArrayList.get(position).getStatus() == 0) {
                    detailsArrayList.remove(position);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    // Removal shifts later positions, so the selection is cleared rather than left
                    // pointing at a different attendee.
                    clearDetailsUi();
                    return true;
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.already_synced));
                    return false;
                }
            }
        });
    }

    private void loadMemberDetails(TrainingMemberInfo info) {
        // The form switches to update mode, so the next addOrUpdateDetails call replaces this
        // attendee instead of appending a new one.
        isForUpdate = true;
        getCommonDetailsValues(info);
        dt.mapper.UIFromModel(info);
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_done_all);
    }

    public void addOrUpdateDetails(View view) {
        configureDetailsValidation();
        detailsAddUpdate(isForUpdate, new detailsOperation() {
            @Override
            public void addDetails() {
                addAttendee();
            }

            @Override
            public void updateDetails() {
                updateAttendee();
            }
        });
        // The view scrolls to the bottom so the refreshed attendee list is visible.
        scrollView.scrollTo(0, scrollView.getBottom());
    }

    public void clearDetails(View view) {
        clearDetailsUi();
    }

    private void clearDetailsUi() {
        detailsPos = -1;
        isForUpdate = false;
        clearDetailsVariable();
        dt.ui.listView.itemList.showHideNoRecordMessage(this, detailsArrayList, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_done);
        // Only attendee fields are cleared; the master training fields keep their values.
        dt.activity.clearUiComponent(new int[]{R.id.AttendeeName, R.id.MemberRemarks, R.id.Mobile, R.id.AttendeeTypeId,
                R.id.PreEvaluation, R.id.PostEvaluation});
    }

    public void addOrUpdateMaster(View view) {
        configureMasterValidation();
        // A training cannot be saved without at least one attendee. If validation fails, the view
        // scrolls to the top, where the master fields are.
        if (dt.validation.isValid()) {
            if (detailsArrayList.size() > 0) {
                RecordsAddUpdate(mMasterRecordId, new RecordOperation() {
                    @Override
                    public void AddRecord() {
                        addMaster();
                    }

                    @Override
                    public void UpdateRecord(String recordId) {
                        mMasterRecordId = String.valueOf(recordId);
                        // The update needs confirmation. Cancelling returns to the list without
                        // saving anything.
                        dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                            @Override
                            public void onAlertClick(boolean isCanceled) {
                                if (!isCanceled)
                                    updateMaster(String.valueOf(recordId));
                                else
                                    call(TrainingInfoListActivity.class, "");
                            }
                        });
                    }
                });
            } else
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.trainee_save_request));
        } else scrollView.scrollTo(0, 0);
    }

    private void configureMasterValidation() {
        dt.validation.setEditTextIsNotEmpty(
                new String[]{"StartDate", "EndDate", "Venue", "FacilitatorName",
                        "FacilitatorDesignation"},
                new String[]{dt.gStr(R.string.missing_data), dt.gStr(R.string.missing_data), dt.gStr(R.string.missing_data),
                        dt.gStr(R.string.missing_data), dt.gStr(R.string.missing_data)});

        // Both spinners must hold a selection before the master can be saved.
        dt.validation.setSpinnerIsNotEmpty(new String[]{"HasEvaluation", "TopicId"});
    }

    // Sorts the list in place by data collection date, newest first
    private ArrayList<TrainingMemberInfo> getReverseSortedList(ArrayList<TrainingMemberInfo> inventoryInfos) {
        Collections.sort(inventoryInfos, new Comparator<TrainingMemberInfo>() {
            @Override
            public int compare(TrainingMemberInfo o1, TrainingMemberInfo o2) {
                // If either date is null, the pair compares as equal, so neither entry is moved
                // ahead of the other.
                if (o1.getDataCollectionDate() != null && o2.getDataCollectionDate() != null)
                    return o2.getDataCollectionDate().compareTo(o1.getDataCollectionDate());
                else return 0;
            }
        });
        return inventoryInfos;
    }

    private void configureDetailsValidation() {
        dt.validation.setEditTextIsNotEmpty(new String[]{"AttendeeName"}, new String[]{dt.gStr(R.string.missing_data)});
        dt.validation.setSpinnerIsNotEmpty(new String[]{"AttendeeTypeId"});
    }

    public void addMaster() {
        TrainingInfo info = dt.mapper.ModelFromUI(new TrainingInfo());
        setCommonModelValues(info, true);
        // A new record gets its id from getTransactionUUID, and each attendee is stamped with that
        // id before the bulk insert.
        info.setTrainingId(super.getTransactionUUID());
        info.setTopicId(dt.ui.spinner.getValue(R.id.TopicId));
        dt.tools.setSqlDate(info, new String[]{"StartDate", "EndDate"});

        repo.add(info);
        for (TrainingMemberInfo info1 : detailsArrayList) {
            info1.setTrainingId(info.getTrainingId());
        }

        repoDetails.add(detailsArrayList);
        super.callOnSuccess(TrainingInfoListActivity.class, dt.gStr(R.string.successfully_data_inserted));
    }

    public void updateMaster(String recordId) {
        TrainingInfo info = dt.mapper.ModelFromUI(new TrainingInfo());
        setCommonModelValues(info, false);
        info.setTrainingId(recordId);
        info.setTopicId(dt.ui.spinner.getValue(R.id.TopicId));
        dt.tools.setSqlDate(info, new String[]{"StartDate", "EndDate"});

        // The master row is updated in place. The attendee rows for this id are deleted and the
        // in-memory list is inserted again, so attendees removed by swiping disappear from the
        // database.
        repo.update(info, "TrainingId = ?", new String[]{recordId});
        repoDetails.removeAll(" TrainingId = '" + recordId.replace("'", "''") + "' ");
        for (TrainingMemberInfo info1 : detailsArrayList) {
            info1.setTrainingId(recordId);
        }

        repoDetails.add(detailsArrayList);
        super.callOnSuccess(TrainingInfoListActivity.class, dt.gStr(R.string.update_finish));
    }

    private void addAttendee() {
        TrainingMemberInfo info = dt.mapper.ModelFromUI(new TrainingMemberInfo());
        setCommonDetailsValues(info, true);

        // parseInt throws NumberFormatException if the spinner value is not numeric.
        info.setAttendeeTypeId(Integer.parseInt(dt.ui.spinner.getValue(R.id.AttendeeTypeId)));
        info.setAttendeeName(dt.ui.editText.get(R.id.AttendeeName));
        info.setMobile(dt.ui.editText.get(R.id.Mobile));

        detailsArrayList.add(info);
        // Sorting after the append moves the new attendee to its date position, so indexes change
        // and clearDetailsUi drops the old selection.
        detailsArrayList = getReverseSortedList(detailsArrayList);
        dt.msgSuccess(dt.gStr(R.string.successfully_data_inserted));
        clearDetailsUi();
        loadListView();
    }

    private void updateAttendee() {
        if (detailsPos > -1) {
            TrainingMemberInfo info = dt.mapper.ModelFromUI(new TrainingMemberInfo());
            info.setAttendeeTypeId(Integer.parseInt(dt.ui.spinner.getValue(R.id.AttendeeTypeId)));
            info.setAttendeeName(dt.ui.editText.get(R.id.AttendeeName));
            info.setMobile(dt.ui.editText.get(R.id.Mobile));
            setCommonDetailsValues(info, false);

            // The selected element is replaced by a new object built from the form, not edited in
            // place, and the list is then sorted again.
            detailsArrayList.set(detailsPos, info);
            detailsArrayList = getReverseSortedList(detailsArrayList);
            dt.msgSuccess(dt.gStr(R.string.update_finish));
            clearDetailsUi();
            loadListView();
        }
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        // Only the geo menu item is handled; it opens the geo picker.
        if (item.getItemId() == R.id.action_geo) {
            super.inflateGeo(false);
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back, and the up arrow through onSupportNavigateUp, always open the training list
        // without saving.
        call(TrainingInfoListActivity.class, "");
    }
}
