/*
 * Edits one group (GroupInfo) together with its member list (GroupMemberInfo), either as a new
 * group or as one opened by the id passed in the extras. Members are chosen from the student
 * selector and kept in detailsList in memory, sorted by enrolment date, until the master save
 * writes the group and all its members together. A member save first checks for duplicates in the
 * list and in active groups of the same year, type, category and location. It may also push a
 * changed class roll back to the student's registration. Group inserts and updates run on an
 * AsyncTask that rejects a group whose key fields match another saved group.
 */
package ege.education.savethechildren.bangladesh.activities.group;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.widget.NestedScrollView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupMemberInfo;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ege.education.savethechildren.bangladesh.utils.manager.StudentSelector;
import ege.education.savethechildren.bangladesh.utils.manager.StudentUpdateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Screen for one group and its members; detailsList, detailsPos and isForUpdate form the member
 * edit state shared by the list callbacks and the save paths.
 */
public class GroupInfoActivity extends BaseActivity<GroupInfo> {

    /**
     * The group repository; onCreate excludes the GroupMemberInfo field name from it, and its
     * members are stored through repoDetails instead.
     */
    Repository<GroupInfo> repo = new Repository<>(this, new GroupInfo());
    Repository<GroupMemberInfo> repoDetails = new Repository<>(this, new GroupMemberInfo());

    /**
     * Members entered or loaded for this group. Nothing here is written to the database until the
     * master save, which stamps every entry with the group id.
     */
    ArrayList<GroupMemberInfo> detailsList = new ArrayList<>();

    /**
     * Scrolled to the top when a member is opened for editing, and to the bottom after a member
     * save so the list is in view.
     */
    NestedScrollView scrollView;
    StudentSelector studentSelector;
    StudentUpdateManager studentUpdateManager;

    /**
     * Adapter taken from the list helper at the end of each loadListView; the swipe callback uses
     * it to refresh the rows after a removal.
     */
    LinkAdapter<GroupMemberInfo> recordListAdapter;

    /**
     * Empty for a new group; loadRecord sets it to the opened GroupId, and it is passed to
     * RecordsAddUpdate when the master is saved.
     */
    String mMasterRecordId = "";

    /**
     * detailsPos is the detailsList index of the member being edited, or -1 when none is; count
     * records how many times GroupCode has changed.
     */
    int detailsPos = -1, count = 0;
    /**
     * True while an existing member row is loaded into the detail fields, so the detail save
     * replaces that row instead of adding a new one.
     */
    boolean isForUpdate = false;

    DynamicDataLoad configData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        register(GroupInfoActivity.this, R.string.group_info);
        // Keeps the GroupInfo repository from treating GroupMemberInfo as one of its fields.
        repo.addExcludeFields("GroupMemberInfo");

        studentSelector = new StudentSelector(dt);
        configData = new DynamicDataLoad(dt);
        studentUpdateManager = new StudentUpdateManager(dt);

        // When the chosen geography changes, the school spinner is rebound to the schools of the
        // new district, upazila, union and village.
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String distCode, String upaCode, String unionCode) {
                dt.ui.spinner.bind(R.id.SchoolId, configData.getSchoolSpinner(geoManager.getDistrictCode(), geoManager.getUpazilaCode(),
                        geoManager.getUnionCode(), geoManager.getVillageCode()));
            }
        });

        // Spinners and their listeners are set up before any record is loaded, so that
        // loadRecord's values reach bound spinners.
        initUI();
        clickListener();

        // A non-empty extra is a GroupId to edit. Otherwise, a district code saved in preferences
        // restores the last geography for a new group.
        if (!dt.extra().isEmpty()) {
            loadRecord(dt.extra());
        } else if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
            super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"),
                    dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
        }
    }

    /**
     * Binds the date pickers and all spinners, and turns the StudentId field into a button that
     * opens the student selector.
     */
    private void initUI() {
        scrollView = findViewById(R.id.scrollView);
        dt.dateTime.datePicker(R.id.FormationDate, false, dt.dateTime.getCurrentDate(), "",
                dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.dateTime.datePicker(R.id.EnrolledDate, false, dt.dateTime.getCurrentDate(), "",
                dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.dateTime.datePicker(R.id.ExitDate, true, dt.dateTime.getCurrentDate(), "", "", R.string.hint_date);

        // Empty codes register the cascade listeners with nothing to preselect; loadRecord
        // registers them again with the stored codes.
        setCascadeSpinnerGroup("");
        setCascadeSpinnerType("");

        dt.ui.spinner.bind(R.id.GroupCode, configData.getGroupSpinner("",""));
        dt.ui.spinner.bind(R.id.CategoryId, configData.getCategorySpinner(""));
        dt.ui.spinner.bind(R.id.TypeId, configData.getGroupSessionTypeSpinner());
        dt.ui.spinner.bind(R.id.GroupYear, SpinnerData.year);
        dt.ui.spinner.bind(R.id.Activeness, SpinnerData.activeness);
        dt.ui.spinner.bind(R.id.ExitReason, SpinnerData.exitReason);
        dt.ui.spinner.bind(R.id.Grade,SpinnerData.studentGrade);
        // The school list depends on the current geography and is bound again by the geography
        // listener whenever it changes.
        dt.ui.spinner.bind(R.id.SchoolId, configData.getSchoolSpinner(geoManager.getDistrictCode(), geoManager.getUpazilaCode(),
                geoManager.getUnionCode(), geoManager.getVillageCode()));

        dt.ui.editText.getRes(R.id.StudentId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both spinner values are parsed as integers, so a value that is not numeric
                // throws here. A value of 0 in either field blocks the selection.
                int groupCode = Integer.parseInt(dt.ui.spinner.getValue(R.id.GroupCode));
                int schoolId = Integer.parseInt(dt.ui.spinner.getValue(R.id.SchoolId));

                if (schoolId == 0 || groupCode == 0) {
                    dt.msgError(dt.gStr(R.string.school_name) + " " + dt.gStr(R.string.no_data_message) + " , " +
                            dt.gStr(R.string.group_name) + " " + dt.gStr(R.string.no_data_message));
                    return;
                }

                String studType = "";

                // The group code picks the student type passed to the selector. For example, 20105
                // gives "4", 20112 gives "5", and a code in neither range leaves it empty.
                if( (groupCode>=20103 && groupCode<=20109) || groupCode==10101 || groupCode==20101){
                    studType = "4";
                }
                else if( (groupCode>=20110 && groupCode<=20116) || groupCode==10102 || groupCode==20102){
                    studType = "5";
                }

                studentSelector.getStudent(schoolId, studType, geoManager, new StudentSelector.onProfileSelect() {
                    @Override
                    public void onSelect(Student student) {
                        // The detail fields are cleared before the check, so picking an empty or
                        // unnamed student still wipes any member that was being edited.
                        clearDetailsUi();

                        if (student == null || student.getStudentName() == null || TextUtils.isEmpty(student.getStudentName().trim()))
                            return;

                        dt.ui.textView.set(R.id.StudentId, student.getStudentId());
                        dt.ui.textView.set(R.id.StudentName, student.getStudentName());
                        dt.ui.spinner.set(R.id.Grade, student.getGrade());
                        dt.ui.textView.set(R.id.ClassRoll, student.getClassRoll());
                    }
                });
            }
        });
    }

    /**
     * Whenever TypeId changes, CategoryId is refilled with the categories of the new type, and cat
     * is the value to preselect.
     */
    private void setCascadeSpinnerType(String cat) {
        dt.ui.spinner.onChange(R.id.TypeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {
                dt.ui.spinner.cascadeBind(R.id.CategoryId, cat, configData.getCategorySpinner(dt.ui.spinner.getValue(R.id.TypeId)));
            }
        });
    }

    /**
     * Whenever CategoryId changes, GroupCode is refilled from the current type and category, and
     * code is the group to preselect.
     */
    private void setCascadeSpinnerGroup(String code) {
        dt.ui.spinner.onChange(R.id.CategoryId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerValue[] data = configData.getGroupSpinner(dt.ui.spinner.getValue(R.id.TypeId),dt.ui.spinner.getValue(R.id.CategoryId));
                dt.ui.spinner.cascadeBind(R.id.GroupCode, code, data);
            }
        });
    }

    /**
     * Wires the show/hide toggle of the details panel and the reset of the member list that
     * follows a change of group.
     */
    private void clickListener() {
        dt.ui.textView.getObject(R.id.mShowHideDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the details panel and also swaps the toggle's icon and label to
                // match the new state.
                if (dt.ui.linearLayout.getRes(R.id.details).getVisibility() == View.VISIBLE)
                    dt.activity.setVisibilityToUi(R.id.mShowHideDetails, new int[]{R.id.details}, new int[]{View.GONE},
                            R.drawable.ic_action_expand_more, R.string.open_expand);
                else
                    dt.activity.setVisibilityToUi(R.id.mShowHideDetails, new int[]{R.id.details}, new int[]{View.VISIBLE},
                            R.drawable.ic_action_expand_less, R.string.close_less);
            }
        });

        dt.ui.spinner.onChange(R.id.GroupCode, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {
                // The first three GroupCode change events are ignored. From the fourth on, every
                // change of group throws away all members entered so far and clears the detail
                // fields.
                count++;
                if (count > 3) {
                    detailsList.clear();
                    clearDetailsUi();
                    loadListView();
                }
            }
        });
    }

    /**
     * Fills the form from the stored group and its members. It does nothing more than set the id
     * and icon if no GroupInfo row has that GroupId.
     */
    private void loadRecord(String groupId) {
        mMasterRecordId = groupId;
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);
        GroupInfo[] masterObject = repo.get("GroupId = '" + groupId + "'", "", GroupInfo[].class);

        if (masterObject != null && masterObject.length > 0) {
            getCommonModelValues(masterObject[0]);
            // Dates are converted to display format before mapping to the UI. addMaster and
            // updateMaster convert them back to SQL format on save.
            dt.tools.setFineFormatDate(masterObject[0], new String[]{"FormationDate"});
            dt.mapper.UIFromModel(masterObject[0]);
            // Registers the cascades again with the stored codes, so that refilling category and
            // group from the mapped type and category selects the saved values.
            setCascadeSpinnerGroup(masterObject[0].getGroupCode());
            setCascadeSpinnerType(masterObject[0].getCategoryId());

            GroupMemberInfo[] detailsData = repoDetails.get(" GroupId = '" + groupId + "' ", "", GroupMemberInfo[].class);

            if (detailsData != null && detailsData.length > 0) {
                // A stored group with no member rows leaves detailsList empty and the list view is
                // not built here.
                detailsList = getReverseSortedList(new ArrayList<>(Arrays.asList(detailsData)));
                loadListView();
            }
        }
    }

    /**
     * Rebinds the recycler view to detailsList each time, so row positions always equal
     * detailsList indexes for the click and swipe callbacks.
     */
    private void loadListView() {
        dt.ui.listView.itemList.showHideNoRecordMessage(this, detailsList, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.listView.itemList.set(R.id.mRecyclerView, detailsList, R.layout.adapter_recycler_style_group_member, R.id.deleteRec,
                1, false, R.drawable.ic_action_sponsor_id);

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int pos) {
                // Remembering the position lets a later detail save replace this exact entry in
                // detailsList.
                detailsPos = pos;
                GroupMemberInfo detailsObject = detailsList.get(pos);
                loadMemberDetails(detailsObject);
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int pos) {
                // Only members with status 0 can be removed by swiping. Returning false keeps any
                // other row in the list.
                if (detailsList.get(pos).getStatus() == 0) {
                    detailsList.remove(pos);
                    clearDetailsUi();
                    // Removal shifts later indexes, so the edit state is cleared first, which
                    // resets detailsPos, and then the adapter gets the re-sorted list.
                    recordListAdapter.setItems(getReverseSortedList(detailsList));
                    recordListAdapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, detailsList, R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                }

                return false;
            }
        });

        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    /**
     * Loads a member into the detail fields for editing and locks StudentId, so an edit can't
     * switch the entry to another student.
     */
    private void loadMemberDetails(GroupMemberInfo detailsObject) {
        isForUpdate = true;
        getCommonDetailsValues(detailsObject);
        // Keeps the stored dates, because setFineFormatDate rewrites them on the object itself for
        // display. They are restored after mapping, so the entry in detailsList keeps its
        // SQL-format dates.
        String enrolledDate = detailsObject.getEnrolledDate();
        String exitDate = detailsObject.getExitDate();
        dt.tools.setFineFormatDate(detailsObject, new String[]{"EnrolledDate", "ExitDate"});
        dt.mapper.UIFromModel(detailsObject);
        detailsObject.setEnrolledDate(enrolledDate);
        detailsObject.setExitDate(exitDate);
        dt.ui.editText.enable(R.id.StudentId, false);
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_done_all);
        scrollView.scrollTo(0, 0);
    }

    /**
     * Sorts the given list in place and returns that same list, with the newest enrolment first.
     * Dates are compared as strings, so "2021-05-01" goes before "2020-12-31". A pair where either
     * date is null counts as equal.
     */
    private ArrayList<GroupMemberInfo> getReverseSortedList(ArrayList<GroupMemberInfo> detailsList) {
        Collections.sort(detailsList, new Comparator<GroupMemberInfo>() {
            @Override
            public int compare(GroupMemberInfo log1, GroupMemberInfo log2) {
                if (log1.getEnrolledDate() != null && log2.getEnrolledDate() != null) {
                    return log2.getEnrolledDate().compareTo(log1.getEnrolledDate());
                }

                return 0;
            }
        });

        return detailsList;
    }

    /**
     * The master save needs three things: no member pending in the detail fields (StudentId
     * empty), at least one member, and a GroupYear other than "0". Each failed check shows its own
     * warning.
     */
    public void addOrUpdateMaster(View v) {
        if (TextUtils.isEmpty(dt.ui.editText.get(R.id.StudentId))) {
            if (detailsList.size() > 0) {
                if (!dt.ui.spinner.getValue(R.id.GroupYear).equals("0")) {
                    RecordsAddUpdate(mMasterRecordId, new RecordOperation() {
                        @Override
                        public void AddRecord() {
                            addMaster();
                        }

                        @Override
                        public void UpdateRecord(final String recordId) {
                            // Updating an existing group asks for confirmation. Cancelling leaves
                            // for the group list without saving anything.
                            dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                @Override
                                public void onAlertClick(boolean isCancel) {
                                    if (!isCancel)
                                        updateMaster(recordId + "");
                                    else
                                        call(GroupInfoListActivity.class,"");
                                }
                            });
                        }
                    });
                } else
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.group_year_request));
            } else
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.member_save_request));
        } else
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.member_save_request));
    }

    /**
     * Builds a new group from the form, converts FormationDate to SQL format and marks the common
     * values as new. Duplicate check and insert then run in the background.
     */
    public void addMaster() {
        GroupInfo masterObject = dt.mapper.ModelFromUI(new GroupInfo());
        dt.tools.setSqlDate(masterObject, new String[]{"FormationDate"});
        setCommonModelValues(masterObject, true);

        new BackgroundAddMaster(masterObject).execute();
    }

    /**
     * The GroupId is set after mapping, so the update targets the stored row whatever the form
     * holds.
     */
    public void updateMaster(String groupId) {
        GroupInfo masterObject = dt.mapper.ModelFromUI(new GroupInfo());
        dt.tools.setSqlDate(masterObject, new String[]{"FormationDate"});
        setCommonModelValues(masterObject, false);
        masterObject.setGroupId(groupId);

        new BackgroundUpdateMaster(masterObject).execute();
    }

    /**
     * Saves the member in the detail fields. The add or update path is chosen by isForUpdate,
     * which loadMemberDetails sets and clearDetailsUi resets.
     */
    public void addOrUpdateDetails(View v) {
        if (!TextUtils.isEmpty(dt.ui.editText.get(R.id.StudentId))) {
            detailsAddUpdate(isForUpdate, new detailsOperation() {
                @Override
                public void addDetails() {
                    addDetailsRecord();
                }

                @Override
                public void updateDetails() {
                    updateDetailsRecord();
                }
            });
            // The scroll runs right after the call returns, which may be before any confirmation
            // dialog opened by the save has been answered.
            scrollView.scrollTo(0, scrollView.getBottom());
        } else
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.select_correct_data));
    }

    /**
     * Adds a member only if the student is neither in detailsList nor already active in a saved
     * group that matches this form's year, type, category, activeness, school and geography.
     */
    private void addDetailsRecord() {
        GroupMemberInfo detailsObject = dt.mapper.ModelFromUI(new GroupMemberInfo());
        dt.tools.setSqlDate(detailsObject, new String[]{"EnrolledDate", "ExitDate"});
        setCommonDetailsValues(detailsObject, true);

        // Check if any entry already exist for this studentId
        boolean isExist = false;

        for (GroupMemberInfo d : detailsList) {
            if (d.getStudentId().equals(detailsObject.getStudentId())) {
                isExist = true;
                break;
            }
        }

        if (isExist) {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), dt.gStr(R.string.student_already_exist));
            return;
        }

        String TypeId = dt.ui.spinner.getValue(R.id.TypeId);
        String CategoryId = dt.ui.spinner.getValue(R.id.CategoryId);
        String SchoolId = dt.ui.spinner.getValue(R.id.SchoolId);
        dt.ui.spinner.getValue(R.id.GroupCode);
        String GroupYear = dt.ui.spinner.getValue(R.id.GroupYear);
        String StudentId = dt.ui.editText.get(R.id.StudentId);
        String Activeness = dt.ui.spinner.getValue(R.id.Activeness);

        String locationFilter = " and GroupInfo.DistrictCode = '" + geoManager.getDistrictCode() + "' and GroupInfo.UpazilaCode = '" + geoManager.getUpazilaCode() + "'" +
                " and GroupInfo.UnionCode = '" + geoManager.getUnionCode() + "' and GroupInfo.VillageCode = '" + geoManager.getVillageCode() + "'" +
                " and GroupInfo.SchoolId = " + SchoolId + " ";

        // Only the student id is escaped. The other values are placed into the SQL as they come
        // from the spinners and the location settings.
        String whereDetails = " and GroupMemberInfo.StudentId = " + DatabaseUtils.sqlEscapeString(StudentId);
        String whereClause = " and GroupInfo.Activeness = '"+ Activeness + "' ";

        // A member counts as active in a group only while its ExitDate is null or empty. GroupCode
        // is not part of the filter, so the student is rejected if enrolled in any such group of
        // the same type and category.
        String query =" inner join GroupInfo on GroupInfo.GroupId = GroupMemberInfo.GroupId where GroupInfo.GroupYear = " + GroupYear + " and " +
                "GroupInfo.TypeId = '" + TypeId + "' and GroupInfo.CategoryId = '" + CategoryId + "' " + whereClause
                + " and (GroupMemberInfo.ExitDate is null or GroupMemberInfo.ExitDate = '')" + whereDetails + locationFilter;

        String msg = "";

        if (repoDetails.getRecordCount(query) > 0)
            msg = dt.gStr(R.string.ben_already_exist);

        if (TextUtils.isEmpty(msg))
            updateRegistrationData(detailsObject, "Add");
        else
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), msg);
    }

    /**
     * doOp compares the ClassRoll from the form against the student's registration. result[0]
     * holds the changes, result[1] is the message shown if the user declines to save them.
     */
    private void updateRegistrationData(final GroupMemberInfo detailsObject, final String saveTask) {
        Student studentTable = dt.mapper.ModelFromUI(new Student());
        final Object[] result = studentUpdateManager.doOp(new String[]{"ClassRoll"}, detailsObject.getStudentId(), studentTable);

        ContentValues values = (ContentValues) result[0];
        // With pending changes, the member is saved only after the user agrees to write them to
        // the registration. Declining shows result[1] and leaves detailsList unchanged.
        if (values.size() > 0) {
            dt.alert.showWarning(dt.gStr(R.string.registration_data_title), dt.gStr(R.string.registration_data_save_request));
                dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                    @Override
                    public void onAlertClick(boolean isCancel) {
                        if (!isCancel) {
                            studentUpdateManager.updateRegistrationData(detailsObject.getStudentId(), (ContentValues) result[0]);
                            addUpdateMemberRecord(saveTask, detailsObject);
                        } else {
                            dt.alert.showWarning((String) result[1]);
                        }
                    }
                });
        } else {
            addUpdateMemberRecord(saveTask, detailsObject);
        }
    }

    /**
     * Does nothing unless a member row was opened, because the replacement is written at
     * detailsPos.
     */
    private void updateDetailsRecord() {
        if (detailsPos > -1) {
            GroupMemberInfo detailsObject = dt.mapper.ModelFromUI(new GroupMemberInfo());
            dt.tools.setSqlDate(detailsObject, new String[]{"EnrolledDate", "ExitDate"});
            setCommonDetailsValues(detailsObject, false);

            // An inherited detail status of 1 becomes 2 before the update; any other value is left
            // as it is.
            if (mDetailsDataStatus == 1)
                mDetailsDataStatus = 2;

            updateRegistrationData(detailsObject, "Update");
        }
    }

    /**
     * Applies an "Add" or "Update" to detailsList, re-sorts it and rebuilds the list. Any other
     * saveRecordType still re-sorts and reloads without changing the list.
     */
    private void addUpdateMemberRecord(String saveRecordType, GroupMemberInfo detailsObject) {
        if (saveRecordType.equals("Add")) {
            detailsList.add(detailsObject);
            dt.msgSuccess(dt.gStr(R.string.successfully_data_inserted));
        } else if (saveRecordType.equals("Update")) {
            // Must run before clearDetailsUi, which resets detailsPos to -1.
            detailsList.set(detailsPos, detailsObject);
            dt.msgSuccess(dt.gStr(R.string.update_finish));
        }

        detailsList = getReverseSortedList(detailsList);
        clearDetailsUi();
        loadListView();
    }

    public void clearDetails(View v) {
        clearDetailsUi();
    }

    /**
     * Ends any member edit: resets detailsPos and isForUpdate, unlocks StudentId, restores the add
     * icon and clears the member fields. The group fields are left as they are.
     */
    private void clearDetailsUi() {
        detailsPos = -1;
        isForUpdate = false;

        clearDetailsVariable();
        dt.ui.listView.itemList.showHideNoRecordMessage(this, detailsList, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.editText.enable(R.id.StudentId, true);
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_add);
        dt.activity.clearUiComponent(new int[]{R.id.StudentId, R.id.StudentName, R.id.Grade,
                R.id.ClassRoll, R.id.ExitDate, R.id.ExitReason, R.id.Remarks});
    }

    /**
     * Inserts a new group and its members off the UI thread. The result is false when an identical
     * group already exists.
     */
    public class BackgroundAddMaster extends AsyncTask<String, Void, Boolean> {
        GroupInfo masterObject;

        public BackgroundAddMaster(GroupInfo masterObject) {
            this.masterObject = masterObject;
        }

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Data Saving...");
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean isSaved = false;
            // A group is a duplicate when type, category, group code, year, school and all four
            // location codes match a stored row.
            String where = " where TypeId = '" + masterObject.getTypeId() + "' and " +
                    "CategoryId = '" + masterObject.getCategoryId() + "' and "
             + "GroupCode = '" + masterObject.getGroupCode() + "' and GroupYear = " + masterObject.getGroupYear() + " and " +
                    "SchoolId = " + masterObject.getSchoolId() + " and DistrictCode = '" + masterObject.getDistrictCode() + "' " +
                    "and UpazilaCode = '" + masterObject.getUpazilaCode() + "' and UnionCode = '" + masterObject.getUnionCode() + "' " +
                    "and VillageCode = '" + masterObject.getVillageCode() + "' ";

            if (repo.getRecordCount(where) == 0) {
                // The group only gets its id once the duplicate check passes. Each member is
                // stamped with that id before the group and then the members are inserted.
                String uuid = getTransactionUUID();
                masterObject.setGroupId(uuid);

                for (GroupMemberInfo info : detailsList)
                    info.setGroupId(masterObject.getGroupId());

                repo.add(masterObject);
                repoDetails.add(detailsList);

                isSaved = true;
            }

            return isSaved;
        }

        @Override
        protected void onPostExecute(Boolean isSaved) {
            dt.alert.progress.hide();
            // A false result always means the duplicate check failed, so the "group already
            // exists" warning is shown; success opens the group list.
            if (!isSaved)
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), dt.gStr(R.string.alert_group_already_exist));
            else
                callOnSuccess(GroupInfoListActivity.class, dt.gStr(R.string.successfully_data_inserted));
        }
    }

    /**
     * Rewrites an existing group and replaces its whole member set. The result is false when the
     * stored row is missing or the new key fields clash with another group.
     */
    public class BackgroundUpdateMaster extends AsyncTask<String, Void, Boolean> {
        GroupInfo masterObject;

        public BackgroundUpdateMaster(GroupInfo masterObject) {
            this.masterObject = masterObject;
        }

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Data Updating...");
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean isSaved = false;
            String pkValue = masterObject.getGroupId();
            GroupInfo[] masterList = repo.get(" GroupId = '" + masterObject.getGroupId() + "'", "", GroupInfo[].class);

            // If no stored row has this GroupId, nothing is written and the "already exists"
            // warning is shown.
            if (masterList != null && masterList.length > 0) {
                String old_TypeId = masterList[0].getTypeId();
                String old_CategoryId = masterList[0].getCategoryId();
                String old_GroupCode = masterList[0].getGroupCode() + "";
                int old_GroupYear = masterList[0].getGroupYear();
                int old_SchoolId = masterList[0].getSchoolId();

                String TypeId = masterObject.getTypeId();
                String CategoryId = masterObject.getCategoryId();
                String GroupCode = masterObject.getGroupCode();
                int GroupYear = masterObject.getGroupYear();
                int SchoolId = masterObject.getSchoolId();

                int mustExistOnce = 0;

                String where = " where TypeId = '" + TypeId + "' and " +
                        "CategoryId = '" + CategoryId + "' and " +
                        "GroupCode = '" + GroupCode + "' and GroupYear = " + GroupYear + " and " +
                        "SchoolId = " + SchoolId + " and " +
                        "DistrictCode = '" + masterObject.getDistrictCode() + "' " +
                        "and UpazilaCode = '" + masterObject.getUpazilaCode() + "' and UnionCode = '" + masterObject.getUnionCode() + "' " +
                        "and VillageCode = '" + masterObject.getVillageCode() + "'";

                // Only type, category, group code, year and school are compared with the stored
                // values. A change limited to location still counts as unchanged.
                if (old_TypeId.equals(TypeId) && old_CategoryId.equals(CategoryId) && old_GroupCode.equals(GroupCode) &&
                        old_GroupYear == GroupYear && old_SchoolId == SchoolId)
                    mustExistOnce = 1;

                // An unchanged group may match itself once; a changed one must not match any record
                if (mustExistOnce == 1 && repo.getRecordCount(where) <= 1)
                    mustExistOnce = 1;
                else if (mustExistOnce == 0 && repo.getRecordCount(where) < 1)
                    mustExistOnce = 1;
                else
                    mustExistOnce = 0;

                // Worked cases: an unchanged group that finds 1 match (itself) is saved. A group
                // whose year moved to one that already holds a matching group finds 1 match and is
                // rejected.
                if (mustExistOnce == 1) {
                    repo.update(masterObject, "GroupId = ?", new String[]{pkValue});
                    // Members are not updated one by one. Every stored row of the group is deleted
                    // and the current detailsList is inserted again under the same GroupId.
                    repoDetails.removeAll(" GroupId = '" + pkValue + "' ");

                    for (GroupMemberInfo info : detailsList)
                        info.setGroupId(pkValue);

                    repoDetails.add(detailsList);
                    isSaved = true;
                }
            }

            return isSaved;
        }

        @Override
        protected void onPostExecute(Boolean isSaved) {
            dt.alert.progress.hide();
            // The same warning covers both failures: a stored row that is missing and a clash with
            // another group.
            if (!isSaved)
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), dt.gStr(R.string.alert_group_already_exist));
            else
                callOnSuccess(GroupInfoListActivity.class, dt.gStr(R.string.update_finish));
        }
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        // The geography action opens the geography chooser, whose changes reach the school spinner
        // through the listener set in onCreate.
        if (item.getItemId() == R.id.action_geo) super.inflateGeo(false);
    }


    @Override
    public void onBackPressed() {
        // Back always opens the group list screen; unsaved changes to the group or its members are
        // discarded without a prompt.
        super.call(GroupInfoListActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        // Supplies the menu that contains the geography action handled in onOptionsItemClick.
        return R.menu.main_page_menu;
    }
}
