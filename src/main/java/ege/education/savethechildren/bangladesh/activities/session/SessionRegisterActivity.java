/*
 * Registers a session or edits an existing one: its type, category, group, school, date and times,
 * the topics covered, and the attending members with their presence. In onCreate the spinners are
 * wired into a chain. A type change rebuilds the categories and topics, a category change rebuilds
 * the groups, and a group change reloads the members from GroupInfo and GroupMemberInfo. Members
 * sit in memberListArray, which is shared by the list adapter, the attendance statistics, the
 * popup editor and the background save tasks. On save, addOrUpdateMaster validates the form and
 * then hands off to BackgroundAddMaster or BackgroundUpdateMaster. These tasks write SessionInfo,
 * then the ticked SessionInfoTopic rows, then the SessionMemberInfo rows, all under one SessionId.
 */
package ege.education.savethechildren.bangladesh.activities.session;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DateTimeManager;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.ListCheckBox;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.group.GroupMemberInfo;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.session.SessionInfo;
import ege.education.savethechildren.bangladesh.models.session.SessionInfoTopic;
import ege.education.savethechildren.bangladesh.models.session.SessionMemberInfo;
import ege.education.savethechildren.bangladesh.utils.manager.BenValidator;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ege.education.savethechildren.bangladesh.utils.manager.StudentSelector;

import java.util.ArrayList;
import java.util.Arrays;

public class SessionRegisterActivity extends BaseActivity<SessionInfo> {

    /**
     * Opens the student picker when StudentId is tapped; it is built with dt in onCreate, so it is
     * null until then.
     */
    StudentSelector studentSelector;
    /**
     * Repository for the session master rows; onCreate excludes its member and topic fields, which
     * are written through repoDetails and repoTopic instead.
     */
    Repository<SessionInfo> repo = new Repository<>(this, new SessionInfo());
    /**
     * Stores one row per attending member; an update deletes all of a session's rows and inserts
     * them again rather than editing them in place.
     */
    Repository<SessionMemberInfo> repoDetails = new Repository<>(this, new SessionMemberInfo());
    /**
     * Stores one row per ticked topic, with the same delete-then-insert pattern as repoDetails on
     * update.
     */
    Repository<SessionInfoTopic> repoTopic = new Repository<>(this, new SessionInfoTopic());
    Repository<Student> repoStudentInfo = new Repository<>(this, new Student());
    /**
     * Queried with a join on GroupInfo, but the rows it returns are mapped to SessionMemberInfo.
     */
    Repository<GroupMemberInfo> repoGroupMember = new Repository<>(this, new GroupMemberInfo());
    /**
     * Members shown in the list and saved with the session; the field is reassigned to new lists,
     * so refreshList must run after each reassignment for the adapter to receive the new
     * reference.
     */
    ArrayList<SessionMemberInfo> memberListArray = new ArrayList<>();

    /**
     * Filled from the stored topics when a record loads; saving reads the ticked topics from the
     * check list instead.
     */
    ArrayList<SessionInfoTopic> topicListArray = new ArrayList<>();

    /**
     * Adapter created inside loadListView; refreshList dereferences it, so loadListView must have
     * run first.
     */
    LinkAdapter<SessionMemberInfo> memberAdapter;

    NestedScrollView scrollView;
    /**
     * Non-null only after loadRecord found a session, and while it is set, swiping a member row no
     * longer removes it.
     */
    SessionInfo tempSessionInfo = null;
    DynamicDataLoad configData;
    BenValidator benValidator;

    /**
     * Empty for a new session and set to the SessionId by loadRecord; addOrUpdateMaster passes it
     * to RecordsAddUpdate.
     */
    String mMasterRecordId = "";
    /**
     * Count the change events of the GroupCode and CategoryId spinners; their listeners act only
     * from the third event on, so the first two selections leave the member list alone.
     */
    int groupCount = 0, categoryCount = 0;
    /**
     * School of the student last picked through the selector; addOrUpdateDetails copies it onto
     * the new member and clear resets it to 0.
     */
    int detailsSchoolId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_session_register);
        super.register(SessionRegisterActivity.this, R.string.session);

        //configure this repository
        repo.addExcludeFields("SessionMemberInfo");
        // Without these exclusions the master insert would also try to store the nested member and
        // topic fields.
        repo.addExcludeFields("SessionInfoTopic");

        studentSelector = new StudentSelector(dt);
        configData = new DynamicDataLoad(dt);
        // When the location changes, the session number is recounted for the new area and the
        // school list is rebuilt for the new district, upazila, union and village.
        super.onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {
                setMeetingNo();
                dt.ui.spinner.bind(R.id.SchoolId, configData.getSchoolSpinner(geoManager.getDistrictCode(), geoManager.getUpazilaCode(), geoManager.getUnionCode(), geoManager.getVillageCode()));
            }
        });
        benValidator = new BenValidator(dt, geoManager);
        initUI();
        // A non-empty extra is taken as the SessionId of a saved session to edit. Otherwise the
        // form starts blank, and the location is prefilled from preferences when a district code
        // was saved there.
        if (!dt.extra().isEmpty()) {
            loadRecord(dt.extra());
        } else {
            if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
                super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
            }
        }
    }


    /**
     * Sets up the pickers, spinners, listeners and the member list for a blank form; loadRecord
     * later re-registers the type and category listeners with saved values.
     */
    private void initUI() {
        // The session number counts earlier sessions before the chosen date, so it is recomputed
        // whenever a date is picked.
        dt.dateTime.DateSetResponseListener(new DateTimeManager.onDateSetListener() {
            @Override
            public void onDateSet(String date, EditText editText) {
                setMeetingNo();
            }
        });

        dt.dateTime.datePicker(R.id.SessionDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.dateTime.timePicker(R.id.StartTime, true, "07:00 pm", "07:00 am", dt.dateTime.getCurrentTime());
        dt.dateTime.timePicker(R.id.EndTime, true, "07:00 pm", "07:00 am", "");

        // The listeners are registered before the spinners are bound, so the first binds already
        // trigger the cascade; the empty strings mean no value is preselected.
        spinnerListener();
        cascadeGroupCode("");
        cascadeCategoryId("");
        dt.ui.spinner.bind(R.id.Grade, SpinnerData.studentGrade);
        dt.ui.spinner.bind(R.id.GroupCode, configData.getSessionGroupSpinner("", ""));
        dt.ui.spinner.bind(R.id.CategoryId, configData.getCategorySpinner(""));
        dt.ui.spinner.bind(R.id.TypeId, configData.getSessionTypeSpinner());
        dt.ui.spinner.bind(R.id.SchoolId, configData.getSchoolSpinner(geoManager.getDistrictCode(), geoManager.getUpazilaCode(), geoManager.getUnionCode(), geoManager.getVillageCode()));
        dt.ui.spinner.bind(R.id.UrbanSchoolId, configData.getSchoolsSpinner(" WHERE SchoolTypeId = '4' "));

        // Tapping StudentId opens the selector. A picked student with a name fills the student
        // fields, and Grade is enabled only long enough to set its value and is then locked again.
        dt.ui.editText.getRes(R.id.StudentId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                studentSelector.getStudent(0, "", geoManager, new StudentSelector.onProfileSelect() {
                    @Override
                    public void onSelect(Student studentInfo) {
                        if (studentInfo != null && studentInfo.getStudentName() != null) {
                            dt.ui.editText.set(R.id.StudentId, studentInfo.getStudentId());
                            dt.ui.editText.set(R.id.StudentName, studentInfo.getStudentName());
                            dt.ui.editText.set(R.id.ClassRoll, studentInfo.getClassRoll());
                            dt.ui.spinner.enable(R.id.Grade, true);
                            dt.ui.spinner.set(R.id.Grade, studentInfo.getGrade());
                            dt.ui.spinner.enable(R.id.Grade, false);
                            detailsSchoolId = studentInfo.getSchoolId();
                        }
                    }
                });
            }
        });

        // Topics start unfiltered by type; the TypeId listener rebuilds this list once a type is
        // selected.
        dt.ui.listView.checkList.set("SessionInfoTopic", configData.getTopicCheckListNew(""));

        dt.ui.editText.onClick(R.id.TopicId, new Ux.onEditTextClickListener() {
            @Override
            public void onClick(View view) {

                // Topics are chosen only after a session type is set, because the topic list
                // depends on it. Save writes the ticked topic names into TopicId, and the dialog's
                // delete button clears all ticks and empties the field.
                if (!dt.ui.spinner.getValue(R.id.TypeId).equals("0")) {
                    View dialogView = dt.ui.modal.showModal(R.layout.dialog_popup_session_topic_multi_two, dt.gStr(R.string.subject), dt.gStr(R.string.save), dt.gStr(R.string.delete), new Ux.onModalPositiveButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dt.ui.editText.set(R.id.TopicId, dt.ui.listView.checkList.getSelectedText("SessionInfoTopic"));
                        }
                    }, new Ux.onModalNegativeButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dt.ui.listView.checkList.clearSelectedIndex("SessionInfoTopic");
                            dt.ui.editText.set(R.id.TopicId, dt.ui.listView.checkList.getSelectedText("SessionInfoTopic"));
                        }
                    });
                    // Binds the named check list to the dialog's recycler view, so the ticks made
                    // there update the same list that is saved later.
                    dt.ui.listView.checkList.setRecyclerView("SessionInfoTopic", (RecyclerView) dialogView.findViewById(R.id.mMultiCheckRecyclerView), 1);
                } else {
                    dt.msgError(dt.gStr(R.string.sessionSessionType) + "\n" + dt.gStr(R.string.missing_data));
                }
            }
        });

        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // Creates the member list and the adapter with the layout used for type 2; a type change
        // may swap it for the courtyard layout.
        loadListView(R.layout.adapter_recycler_style_attendance_mem);
    }

    /**
     * Registers the TypeId listener. categoryId is the value preselected when the category spinner
     * is rebuilt, which lets loadRecord restore a saved category.
     */
    private void cascadeCategoryId(String categoryId) {
        dt.ui.spinner.onChange(R.id.TypeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                String typeId = dt.ui.spinner.getValue(R.id.TypeId);
                // Type 2 uses the school and grade section and hides the single-student picker;
                // any other type hides that section, clears SchoolId and GroupCode, and shows the
                // picker.
                if (typeId.equals("2")) {
                    loadListView(R.layout.adapter_recycler_style_attendance_mem);
                    dt.ui.linearLayout.getRes(R.id.linSchoolGrade).setVisibility(View.VISIBLE);
                    dt.ui.cardView.getRes(R.id.student_selector).setVisibility(View.GONE);
                } else {
                    loadListView(R.layout.adapter_recycler_style_attendance_courtyard);
                    dt.activity.clearUiComponent(new int[]{R.id.SchoolId, R.id.GroupCode});
                    dt.ui.linearLayout.getRes(R.id.linSchoolGrade).setVisibility(View.GONE);
                    dt.ui.cardView.getRes(R.id.student_selector).setVisibility(View.VISIBLE);
                }
                // Categories and topics are filtered by the selected type, so both lists are
                // rebuilt on every type change; topics already ticked stay ticked where the
                // rebuilt list still offers them.
                dt.ui.spinner.cascadeBind(R.id.CategoryId, categoryId, configData.getCategorySpinner(typeId));
                String tickedTopics = dt.ui.listView.checkList.getSelectedIndexCode("SessionInfoTopic");
                dt.ui.listView.checkList.set("SessionInfoTopic", configData.getTopicCheckListNew(dt.ui.spinner.getValue(R.id.TypeId)));
                dt.ui.listView.checkList.setSelectedIndexCode("SessionInfoTopic", tickedTopics);
            }
        });
    }

    /**
     * Registers the CategoryId listener. groupCode is preselected when the group spinner is
     * rebuilt, and from the third event on each category change empties the member list.
     */
    private void cascadeGroupCode(String groupCode) {
        dt.ui.spinner.onChange(R.id.CategoryId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                categoryCount++;
                String status = dt.ui.spinner.getValue(R.id.CategoryId);
                // Only categories 201 and 202 rebuild the group list, from both the type and the
                // category; other categories leave the previous group choices in place.
                if (status.equals("201") || status.equals("202")) {
                    SpinnerValue[] spinnerValues = configData.getSessionGroupSpinner(dt.ui.spinner.getValue(R.id.TypeId), status);
                    dt.ui.spinner.cascadeBind(R.id.GroupCode, groupCode, spinnerValues);
                }
                if (categoryCount > 2) {
                    memberListArray.clear();
                    refreshList();
                }
                // The UrbanSchoolIdLin row is shown only for category 202, and any other category
                // hides it and clears its selection.
                if (status.equals("202")) {
                    dt.ui.linearLayout.getRes(R.id.UrbanSchoolIdLin).setVisibility(View.VISIBLE);
                } else {
                    dt.ui.linearLayout.getRes(R.id.UrbanSchoolIdLin).setVisibility(View.GONE);
                    dt.activity.clearUiComponent(new int[]{R.id.UrbanSchoolId});
                }
                // Position 0 is the empty choice, so the session number shows 0; otherwise it is
                // counted by setMeetingNo.
                if (position == 0) {
                    dt.ui.textView.set(R.id.SessionNo, "0");
                } else {
                    setMeetingNo();
                }

            }
        });

    }

    /**
     * Registers the GroupCode listener. From the third event on, a group picked without a school
     * is reset to 0 with a prompt; the member list is then reloaded, and with the group at 0 it
     * ends up empty.
     */
    private void spinnerListener() {
        dt.ui.spinner.onChange(R.id.GroupCode, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                groupCount++;
                if (groupCount > 2) {
                    if (dt.ui.spinner.getValue(R.id.SchoolId).equals("0")) {
                        dt.msg(dt.gStr(R.string.school_selection_request));
                        dt.ui.spinner.set(R.id.GroupCode, "0");
                    }
                    memberListArray.clear();
                    loadGroupMember();
                }
            }
        });
    }


    /**
     * Builds the member list for the chosen group by joining GroupMemberInfo to GroupInfo,
     * filtered by type, category, school, session year and full location. If type, category, group
     * or school is 0, or the category is neither 201 nor 202, the list is emptied instead.
     */
    private void loadGroupMember() {

        String typeId = dt.ui.spinner.getValue(R.id.TypeId);
        String categoryId = dt.ui.spinner.getValue(R.id.CategoryId);
        String groupCode = dt.ui.spinner.getValue(R.id.GroupCode);
        // The year comes from the session date and is matched against GroupYear, so changing the
        // date to another year changes which groups qualify.
        String sessionYear = dt.dateTime.getYearFromString(dt.ui.editText.get(R.id.SessionDate));
        String schoolId = dt.ui.spinner.getValue(R.id.SchoolId);
        SessionMemberInfo[] groupMemberArray = null;

        if (typeId.equals("0") || categoryId.equals("0") || groupCode.equals("0") || schoolId.equals("0")) {
            memberListArray.clear();
        } else if (categoryId.equals("201") || categoryId.equals("202")) {
            String subGroupCode = "";
            // Groups 20101 and 20201 take members from one fixed set of group codes, and groups
            // 20102 and 20202 from another set.
            if (groupCode.equals("20101") || groupCode.equals("20201")) {
                subGroupCode = " (GroupInfo.GroupCode = '20103' OR GroupInfo.GroupCode = '20104'  OR GroupInfo.GroupCode = '20105'  OR GroupInfo.GroupCode = '20106'  OR GroupInfo.GroupCode = '20107'  OR GroupInfo.GroupCode = '20108'  OR GroupInfo.GroupCode = '20109'  OR GroupInfo.GroupCode = '20133'  OR GroupInfo.GroupCode = '20118'  OR GroupInfo.GroupCode = '20119'  OR GroupInfo.GroupCode = '20120'  OR GroupInfo.GroupCode = '20121'  OR GroupInfo.GroupCode = '20122'  OR GroupInfo.GroupCode = '20123'  OR GroupInfo.GroupCode = '20124'  OR GroupInfo.GroupCode = '20122') ";
            } else if (groupCode.equals("20102") || groupCode.equals("20202")) {
                subGroupCode = " (GroupInfo.GroupCode = '20110' OR GroupInfo.GroupCode = '20111'  OR GroupInfo.GroupCode = '20112'  OR GroupInfo.GroupCode = '20113'  OR GroupInfo.GroupCode = '20114'  OR GroupInfo.GroupCode = '20115'  OR GroupInfo.GroupCode = '20116'  OR GroupInfo.GroupCode = '20125'  OR GroupInfo.GroupCode = '20126'  OR GroupInfo.GroupCode = '20127'  OR GroupInfo.GroupCode = '20128'  OR GroupInfo.GroupCode = '20129'  OR GroupInfo.GroupCode = '20130'  OR GroupInfo.GroupCode = '20131'  OR GroupInfo.GroupCode = '20132') ";
            }

            String sessionYearString = "GroupInfo.GroupYear = '" + sessionYear + "' ";
            String schooCriteria = " GroupInfo.SchoolId = '" + schoolId + "'";
            String geoCriteria = " GroupInfo.DistrictCode = '" + geoManager.getDistrictCode() + "' and GroupInfo.UpazilaCode = '" + geoManager.getUpazilaCode() + "' and " +
                    "GroupInfo.UnionCode = '" + geoManager.getUnionCode() + "' and GroupInfo.VillageCode = '" + geoManager.getVillageCode() + "'";

            // A category of 202 is looked up as 201. Only groups whose Activeness is 0 are
            // included, and only members whose ExitDate is null or empty.
            String whereClause = "inner join GroupInfo on GroupInfo.GroupId = GroupMemberInfo.GroupId where " + subGroupCode + " and GroupInfo.TypeId = '" + typeId + "' and GroupInfo.CategoryId = '" + (categoryId.equals("202") ? "201" : categoryId) + "' and " +
                    schooCriteria + " and " + sessionYearString + " and " + geoCriteria + " and  GroupInfo.Activeness = '0'  and (GroupMemberInfo.ExitDate is null or GroupMemberInfo.ExitDate = '')";
            groupMemberArray = repoGroupMember.getAll(whereClause, "", SessionMemberInfo[].class);
        } else {
            memberListArray.clear();
        }
        // Each loaded member starts with presence type 1 and gets a UUID if it has none, and the
        // array is then copied into a new list.
        if (groupMemberArray != null && groupMemberArray.length > 0) {
            for (SessionMemberInfo groupMemberInfo : groupMemberArray) {
                groupMemberInfo.setPresenceType("1");
                dt.threading.sleep(5);
                if (TextUtils.isEmpty(groupMemberInfo.getUUID())) {
                    groupMemberInfo.setUUID(getTransactionUUID());
                }
            }
            memberListArray = new ArrayList<>(Arrays.asList(groupMemberArray));
        }
        refreshList();
    }

    /**
     * Shows the number this session would have: the count of stored sessions in the same location,
     * type and category dated before the chosen date, plus one. For example, 4 earlier sessions
     * give 5. With no category selected, the number is 0.
     */
    private void setMeetingNo() {
        String sessionTypeId = dt.ui.spinner.getValue(R.id.TypeId);
        String sessionCategoryId = dt.ui.spinner.getValue(R.id.CategoryId);
        int totalSession = 0;
        if (!sessionCategoryId.equals("0")) {
            String whereClause = "DistrictCode = '" + geoManager.getDistrictCode() + "' and UpazilaCode = '" + geoManager.getUpazilaCode() + "' and UnionCode = '" + geoManager.getUnionCode() + "' " +
                    "and VillageCode = '" + geoManager.getVillageCode() + "' and TypeId = '" + sessionTypeId + "' and CategoryId = " +
                    "'" + sessionCategoryId + "' and SessionDate < '" + dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.SessionDate)) + "'";
            totalSession = (int) (repo.getRecordCount(whereClause, 0) + 1);
        }
        dt.ui.textView.set(R.id.SessionNo, String.valueOf(totalSession));
    }

    /**
     * Fills the form from a stored session. If no session has that id, nothing beyond the id and
     * the button icon changes.
     */
    public void loadRecord(String sessionId) {
        this.mMasterRecordId = sessionId;
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);

        SessionInfo[] existingRecordsArray = repo.get("SessionId = '" + sessionId + "'", "", SessionInfo[].class);
        if (existingRecordsArray.length > 0) {
            getCommonModelValues(existingRecordsArray[0]);
            tempSessionInfo = existingRecordsArray[0];
            // The topic list is rebuilt for the saved type before the saved topics are ticked,
            // because ticking matches codes against the current list.
            dt.ui.listView.checkList.set("SessionInfoTopic", configData.getTopicCheckListNew(existingRecordsArray[0].getTypeId()));

            // The stored date is reformatted for display before the model is mapped onto the form.
            existingRecordsArray[0].setSessionDate(dt.dateTime.fineFormatDateFromString(existingRecordsArray[0].getSessionDate()));
            dt.mapper.UIFromModel(existingRecordsArray[0]);

            // The listeners are registered again with the saved category and group codes, so the
            // lists rebuilt by the cascade keep the stored selections.
            cascadeCategoryId(existingRecordsArray[0].getCategoryId());
            cascadeGroupCode(existingRecordsArray[0].getGroupCode());

            SessionInfoTopic[] topicArray = repoTopic.get("SessionId = '" + sessionId + "'", "", SessionInfoTopic[].class);
            String sessionTopic = "";
            if (topicArray.length > 0) {
                topicListArray.clear();
                topicListArray = new ArrayList<>(Arrays.asList(topicArray));
                // Joins the topic ids with commas and no trailing comma; ids 3 and 7 become "3,7",
                // the form that setSelectedIndexCode receives.
                for (int i = 0; i < topicArray.length; i++) {
                    if (i == topicArray.length - 1) {
                        sessionTopic += topicArray[i].getTopicId();
                    } else {
                        sessionTopic += topicArray[i].getTopicId() + ",";
                    }
                }
            }
            if (!TextUtils.isEmpty(sessionTopic)) {
                dt.ui.listView.checkList.setSelectedIndexCode("SessionInfoTopic", sessionTopic);
                dt.ui.editText.set(R.id.TopicId, dt.ui.listView.checkList.getSelectedText("SessionInfoTopic"));
            }

            // Stored members replace the list only if there are any; refreshList runs either way.
            SessionMemberInfo[] sessionDetailsInfo = repoDetails.get("SessionId = '" + sessionId + "'", "", SessionMemberInfo[].class);
            if (sessionDetailsInfo.length > 0) {
                memberListArray.clear();
                memberListArray = new ArrayList<>(Arrays.asList(sessionDetailsInfo));
            }
            refreshList();
        }
    }

    /**
     * Save button handler. It needs a valid form and at least one member, and otherwise it warns
     * or scrolls to the top. RecordsAddUpdate calls back either AddRecord or UpdateRecord. An
     * update first asks for confirmation, and cancelling it goes back to the session list.
     */
    public void addOrUpdateMaster(View v) {
        configureMasterValidation();
        if (dt.validation.isValid()) {
            if (memberListArray.size() > 0) {
                RecordsAddUpdate(mMasterRecordId, new RecordOperation() {
                    @Override
                    public void AddRecord() {
                        addMaster();
                    }

                    @Override
                    public void UpdateRecord(String recordNumber) {
                        mMasterRecordId = String.valueOf(recordNumber);
                        dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                            @Override
                            public void onAlertClick(boolean isCancel) {
                                if (!isCancel) {
                                    updateMaster(String.valueOf(recordNumber));
                                } else {
                                    call(SessionRegisterListActivity.class, "");
                                }
                            }
                        });
                    }
                });
            } else {
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.member_save_request));
            }
        } else {
            scrollView.scrollTo(0, 0);
        }

    }

    /**
     * Registers the fields that dt.validation.isValid checks: both time fields must be filled, and
     * the category and type spinners must have a selection.
     */
    private void configureMasterValidation() {

        dt.validation.setEditTextIsNotEmpty(
                new String[]{"StartTime", "EndTime"},
                new String[]{dt.gStr(R.string.sessionStartTime), dt.gStr(R.string.sessionEndTime)}
        );

        dt.validation.setSpinnerIsNotEmpty(
                new String[]{"CategoryId", "TypeId"}
        );
    }

    /**
     * Maps the form into a new SessionInfo and converts SessionDate to the SQL date format. The
     * SessionId is assigned later, inside the background task.
     */
    public void addMaster() {
        SessionInfo sessionInfo = dt.mapper.ModelFromUI(new SessionInfo());
        setCommonModelValues(sessionInfo, true);

        dt.tools.setSqlDate(sessionInfo, new String[]{"SessionDate"});

        new BackgroundAddMaster(sessionInfo).execute();
    }

    /**
     * Same mapping as addMaster, but keeps the given SessionId, so the background task can find
     * the stored row and replace it.
     */
    public void updateMaster(String sessionId) {
        SessionInfo sessionInfo = dt.mapper.ModelFromUI(new SessionInfo());
        setCommonModelValues(sessionInfo, false);

        dt.tools.setSqlDate(sessionInfo, new String[]{"SessionDate"});
        sessionInfo.setSessionId(sessionId);
        new BackgroundUpdateMaster(sessionInfo).execute();
    }

    /**
     * Turns every ticked topic in the check list into a SessionInfoTopic for the session and
     * inserts them. The insert is skipped when nothing is ticked.
     */
    private ArrayList<SessionInfoTopic> addTopicInRepo(String sessionId) {
        ListCheckBox topicArray[] = dt.ui.listView.checkList.listHashMap.get("SessionInfoTopic").toArray(
                new ListCheckBox[dt.ui.listView.checkList.listHashMap.get("SessionInfoTopic").size()]
        );
        ArrayList<SessionInfoTopic> sessionTopicList = new ArrayList<>();
        for (ListCheckBox topic : topicArray) {
            if (topic.isCheckState()) {
                sessionTopicList.add(getTopicItem(sessionId, topic));
            }
        }
        if (sessionTopicList.size() > 0) {
            repoTopic.add(sessionTopicList);
        }
        return sessionTopicList;
    }

    public SessionInfoTopic getTopicItem(String sessionId, ListCheckBox topic) {

        SessionInfoTopic model = new SessionInfoTopic();
        model.setSessionId(sessionId);
        model.setTopicId(topic.getCheckboxCode());

        return model;
    }

    /**
     * Inserts a new session off the main thread. It refuses when a session with the same type,
     * category, group, school, date and location already exists.
     */
    public class BackgroundAddMaster extends AsyncTask<String, Void, Boolean> {
        SessionInfo masterObject;

        public BackgroundAddMaster(SessionInfo masterObject) {
            this.masterObject = masterObject;
        }

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Data Saving...");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean success = false;
            String whereClause = " where TypeId = '" + masterObject.getTypeId() + "' and CategoryId = '" + masterObject.getCategoryId() + "' " +
                    "and GroupCode = '" + masterObject.getGroupCode() + "' and SchoolId = " + masterObject.getSchoolId() + " and SessionDate = '" + masterObject.getSessionDate() + "' " +
                    "and DistrictCode = '" + masterObject.getDistrictCode() + "' and UpazilaCode = '" + masterObject.getUpazilaCode() + "' and " +
                    "UnionCode = '" + masterObject.getUnionCode() + "' and VillageCode = '" + masterObject.getVillageCode() + "' ";

            // Only when no such session exists does it get a new UUID as SessionId. The master
            // row, the topics and the members, each stamped with that id, are then written in that
            // order.
            if (repo.getRecordCount(whereClause) == 0) {
                masterObject.setSessionId(getTransactionUUID());
                repo.add(masterObject);
                addTopicInRepo(masterObject.getSessionId());
                for (SessionMemberInfo memberInfo : memberListArray) {
                    memberInfo.setSessionId(masterObject.getSessionId());
                }
                repoDetails.add(memberListArray);
                success = true;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            dt.alert.progress.hide();
            // A false result means a matching session already existed and nothing was written;
            // success opens the list screen with a confirmation.
            if (!success) {
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), dt.gStr(R.string.alert_group_already_exist));
            } else {
                callOnSuccess(SessionRegisterListActivity.class, dt.gStr(R.string.successfully_data_inserted));
            }
        }
    }

    /**
     * Replaces a stored session off the main thread, together with its topics and members. The
     * update fails if the session is missing or if another session already has the same keys and
     * date.
     */
    public class BackgroundUpdateMaster extends AsyncTask<String, Void, Boolean> {
        SessionInfo masterObject;

        public BackgroundUpdateMaster(SessionInfo masterObject) {
            this.masterObject = masterObject;
        }

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Data Updating...");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean success = false;
            String sessionId = masterObject.getSessionId();

            String whereClause = " SessionId = '" + masterObject.getSessionId() + "'";
            SessionInfo[] existingInfoRecordArray = repo.get(whereClause, "", SessionInfo[].class);
            if (existingInfoRecordArray != null && existingInfoRecordArray.length > 0) {
                String typeIdOld = existingInfoRecordArray[0].getTypeId();
                String categoryIdOld = existingInfoRecordArray[0].getCategoryId();
                String groupCodeOld = existingInfoRecordArray[0].getGroupCode();
                int schoolIdOld = existingInfoRecordArray[0].getSchoolId();

                String typeId = masterObject.getTypeId();
                String categoryId = masterObject.getCategoryId();
                String groupCode = masterObject.getGroupCode();
                int schoolId = masterObject.getSchoolId();

                // Same key filter as the insert check. For example, changing only the start time
                // keeps every key, so the single match is the record itself and is allowed. Moving
                // the date onto a day another session of this group already has gives a count of 1
                // against a rule of fewer than 1, and the update is refused.
                String existWhereClause = " where TypeId = '" + typeId + "' and CategoryId = '" + categoryId + "' " +
                        "and GroupCode = '" + groupCode + "' and SchoolId = " + schoolId + " and SessionDate = '" + masterObject.getSessionDate() + "' " +
                        "and DistrictCode = '" + masterObject.getDistrictCode() + "' and UpazilaCode = '" + masterObject.getUpazilaCode() + "' and " +
                        "UnionCode = '" + masterObject.getUnionCode() + "' and VillageCode = '" + masterObject.getVillageCode() + "' ";

                // the record itself may match when its key fields and date are unchanged
                if ((typeIdOld.equals(typeId) && categoryIdOld.equals(categoryId) && groupCodeOld.equals(groupCode) && schoolIdOld == schoolId
                        && masterObject.getSessionDate().equals(existingInfoRecordArray[0].getSessionDate())) ? repo.getRecordCount(existWhereClause) <= 1 : repo.getRecordCount(existWhereClause) < 1) {
                    repo.update(masterObject, " SessionId = ?", new String[]{sessionId});

                    // Old member and topic rows are removed first, then the current ticks and
                    // memberListArray are written again under the same SessionId.
                    repoDetails.removeAll(" SessionId = '" + sessionId + "' ");
                    repoTopic.removeAll(" SessionId = '" + sessionId + "' ");
                    addTopicInRepo(sessionId);

                    for (SessionMemberInfo memberInfo : memberListArray) {
                        memberInfo.setSessionId(sessionId);
                    }
                    repoDetails.add(memberListArray);
                    success = true;
                }
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            dt.alert.progress.hide();
            if (!success) {
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), dt.gStr(R.string.alert_date_exist));
            } else {
                callOnSuccess(SessionRegisterListActivity.class, dt.gStr(R.string.update_finish));
            }
        }
    }

    //######## NOTE: Bellow methods are related to list view  ##############
    private void loadListView(int adapter) {
        // Binds memberListArray to the recycler with the given row layout and wires its events:
        // swipe removes a member, a click opens the popup editor, and a check updates the
        // statistics. It also captures the adapter that refreshList uses.
        dt.ui.listView.itemList.set(R.id.mRecyclerView, memberListArray, adapter, R.id.deleteRec, 1, false, R.drawable.ic_action_team);
        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {

                // When a stored session was loaded, the swipe returns false and the member stays.
                if (tempSessionInfo != null) {
                    return false;
                }
                memberListArray.remove(position);

                dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                // Recomputes the statistics after the removal and clears the student entry fields.
                setAttendanceStatistic(memberListArray.size());
                clear();
                return true;
            }
        });
        dt.ui.listView.itemList.setRecyclerViewItemTapListener(new ItemList.onRecyclerViewItemTap() {
            @Override
            public void onItemRowTap(Object object, int position) {
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object object, int position) {

                loadMemberDetails(position);
            }
        });
        dt.ui.listView.itemList.setRecyclerViewItemCheckListener(new ItemList.onRecyclerViewItemCheck() {
            @Override
            public void onItemRowCheck(boolean isChecked, Object object, int position) {
                setAttendanceStatistic(memberListArray.size());
            }
        });

        memberAdapter = dt.ui.listView.itemList.adapter;
    }

    private void refreshList() {
        // Shows or hides the no-data message, hands the current list object to the adapter, and
        // recomputes the totals.
        dt.ui.listView.itemList.showHideNoRecordMessage(this, memberListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        memberAdapter.setItems(memberListArray);
        memberAdapter.notifyDataSetChanged();
        setAttendanceStatistic(memberListArray.size());
    }

    /**
     * Shows the member total and the share of members whose present flag is 1, as a whole percent
     * rounded down by integer division. For example, 3 present of 7 gives 300 / 7 = 42 %. An empty
     * list shows 0 %.
     */
    private void setAttendanceStatistic(int totalMember) {
        dt.ui.textView.set(R.id.TotalMember, String.valueOf(totalMember));
        int attendanceRate = 0;
        if (totalMember > 0) {
            int presentMember = 0;
            for (SessionMemberInfo sessionMemberInfo : memberListArray) {
                if (sessionMemberInfo.getPresent() == 1) {
                    presentMember++;
                }
            }
            attendanceRate = (presentMember * 100) / totalMember;
        }
        dt.ui.textView.set(R.id.AttendanceRate, String.valueOf(attendanceRate) + " %");
    }

    /**
     * Adds the student picked in the form as a present member with presence type 1. memberExist
     * ends true only when no listed member has the same StudentId, and a repeated StudentId is
     * refused with a warning.
     */
    public void addOrUpdateDetails(View v) {
        if (!TextUtils.isEmpty(dt.ui.editText.get(R.id.StudentId))) {
            SessionMemberInfo memberInfo = dt.mapper.ModelFromUI(new SessionMemberInfo());
            boolean memberExist = true;
            for (SessionMemberInfo sessionMemberInfo : memberListArray) {
                if (sessionMemberInfo.getStudentId().equals(memberInfo.getStudentId())) {
                    memberExist = false;
                    break;
                }
            }
            if (memberExist) {
                memberInfo.setPresenceType("1");
                memberInfo.setPresent(1);
                memberInfo.setSchoolId(detailsSchoolId);

                // The new member gets a UUID only if it has none, then the entry fields are
                // cleared and the view scrolls down to the list.
                dt.threading.sleep(5);
                if (TextUtils.isEmpty(memberInfo.getUUID())) {
                    memberInfo.setUUID(getTransactionUUID());
                }
                memberListArray.add(memberInfo);
                clear();
                refreshList();
                scrollView.scrollTo(0, scrollView.getBottom());
            } else {
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.student_already_exist));
            }
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.select_correct_data));
        }

    }

    /**
     * Opens a popup for one member, with school and grade shown but locked. The father's and
     * mother's names come from the student record when it is found. Save writes back only the
     * remarks and the presence type into the same list entry.
     */
    private void loadMemberDetails(final int position) {
        View dialogView = dt.popup.popupDialogWithoutTitle(R.layout.dialog_popup_attendance);
        // The modal view is set before the popup spinners are bound, and both buttons set it back
        // to null when the popup closes.
        dt.setModalView(dialogView);
        dt.ui.spinner.bind(R.id.PresenceType, SpinnerData.presenceType);
        dt.ui.spinner.bind(R.id.Grade, SpinnerData.studentGrade);
        dt.ui.spinner.bind(R.id.SchoolId, configData.getAllSchoolSpinner());

        SessionMemberInfo memberObj = memberListArray.get(position);
        dt.mapper.UIFromModel(memberObj, dialogView);
        dt.ui.spinner.get(R.id.SchoolId).setEnabled(false);
        dt.ui.spinner.get(R.id.Grade).setEnabled(false);

        Student student = benValidator.getBen(memberObj.getStudentId(), 0, null, null);
        if (student != null) {
            dt.ui.editText.set(R.id.FatherName, student.getFatherName());
            dt.ui.editText.set(R.id.MotherName, student.getMotherName());
        }

        dt.ui.button.getRes(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dt.popup.mPopupDialogNoTitle.dismiss();
                dt.setModalView(null);
            }
        });

        dt.ui.button.getRes(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(detailsValidation())) {
                    SessionMemberInfo newSessionMemberInfo = memberListArray.get(position);
                    newSessionMemberInfo.setAttendanceRemarks(dt.ui.editText.get(R.id.AttendanceRemarks));
                    newSessionMemberInfo.setPresenceType(dt.ui.spinner.getValue(R.id.PresenceType));
                    memberListArray.set(position, newSessionMemberInfo);
                    dt.popup.mPopupDialogNoTitle.dismiss();
                    dt.setModalView(null);
                    refreshList();
                    dt.msgSuccess(dt.gStr(R.string.ben_info_updated));
                } else {
                    dt.alert.showWarningWithOneButton(detailsValidation());
                }
            }
        });
    }

    /**
     * Returns the message to show when no presence type is chosen, or an empty string when the
     * details are valid.
     */
    private String detailsValidation() {
        if (dt.ui.spinner.getValue(R.id.PresenceType).equals("0")) {
            return dt.gStr(R.string.presenceType);
        } else {
            return "";
        }
    }

    public void clearDetails(View v) {
        clear();
    }

    /**
     * Resets the student entry fields and the remembered school, so a later add does not reuse the
     * previous student's school.
     */
    private void clear() {
        detailsSchoolId = 0;
        dt.activity.clearUiComponent(new int[]{
                R.id.StudentId, R.id.StudentName, R.id.Grade, R.id.ClassRoll, R.id.AttendanceRemarks});
    }


    /**
     * The location menu item opens the location picker; other items are ignored here.
     */
    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_geo) {
            super.inflateGeo(false);
        }
    }

    //Up navigation behaves like the back button
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back always leaves for the session list screen with an empty extra, without asking and
     * without saving the form.
     */
    @Override
    public void onBackPressed() {
        call(SessionRegisterListActivity.class, "");
    }

    /**
     * Supplies the menu resource that carries the action_geo item handled above.
     */
    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }
}
