/*
 * Turns rows from local database tables into spinner option arrays and checkbox lists, each
 * reached through a Repository held by this class. Most spinner methods run one query with an SQL
 * fragment and return an array whose slot 0 is a not-selected entry valued "0", followed by one
 * entry per row. They return a single no-data entry, also valued "0", when the filter is missing
 * or the result is null or empty. Several methods take a value produced by another one, so a
 * TypeId from getSessionTypeSpinner can feed getCategorySpinner and then getGroupSpinner. The
 * display text is chosen by comparing a language value, read once at construction, with "bn".
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.ListCheckBox;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.course.CourseInfo;
import ege.education.savethechildren.bangladesh.models.grade.GradeInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupIndex;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupMemberInfo;
import ege.education.savethechildren.bangladesh.models.login.UsersList;
import ege.education.savethechildren.bangladesh.models.quiz.QuestionSet;
import ege.education.savethechildren.bangladesh.models.registration.School;
import ege.education.savethechildren.bangladesh.models.session.SessionCategory;
import ege.education.savethechildren.bangladesh.models.session.SessionTopic;
import ege.education.savethechildren.bangladesh.models.unit.UnitInfo;

import java.util.ArrayList;

/**
 * Keeps one Repository per model type, all built in the constructor, so each method only needs to
 * pick the right field and pass its SQL fragment.
 */
public class DynamicDataLoad {

    DroidTool dt;
    /**
     * Read once in the constructor from the "Language" preference. Every method except
     * getAllCourseSpinner compares this copy, so they do not see a preference change made after
     * construction. The methods call language.equals, so the preference must hold a value.
     */
    private String language;
    Repository<SessionCategory> repoCategory;
    Repository<School> repoSchool;
    Repository<GradeInfo> repoGrade;
    Repository<GroupIndex> repoGroup;
    Repository<SessionTopic> repoTopic;
    Repository<UsersList> repoUser;
    Repository<QuestionSet> repoQuestionSet;
    Repository<CourseInfo> repoCourseInfo;
    Repository<UnitInfo> repoUnitInfo;
    Repository<GroupMemberInfo> repoGroupMemberInfo;
    Repository<GroupInfo> repoGroupInfo;

    /**
     * Pairs each repository with a new instance of its model type. The only work done here besides
     * building the repositories is the single preference read; no query runs until a spinner
     * method is called.
     */
    public DynamicDataLoad(DroidTool dt) {
        this.dt = dt;
        language = dt.pref.getString("Language");
        repoCategory = new Repository<>(dt.c, new SessionCategory());
        repoSchool = new Repository<>(dt.c, new School());
        repoGrade = new Repository<>(dt.c, new GradeInfo());
        repoGroup = new Repository<>(dt.c, new GroupIndex());
        repoTopic = new Repository<>(dt.c, new SessionTopic());
        repoUser = new Repository<>(dt.c, new UsersList());
        repoQuestionSet = new Repository<>(dt.c, new QuestionSet());
        repoCourseInfo = new Repository<>(dt.c, new CourseInfo());
        repoUnitInfo = new Repository<>(dt.c, new UnitInfo());
        repoGroupMemberInfo = new Repository<>(dt.c, new GroupMemberInfo());
        repoGroupInfo = new Repository<>(dt.c, new GroupInfo());
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Grouping by TypeId collapses category rows to one per type, so category rows with TypeId 1,
     * 1 and 2 give an array of length 3: not-selected, type 1, type 2. The result is not checked
     * for emptiness, so no rows gives an array holding only the not-selected entry.
     */
    public SpinnerValue[] getSessionTypeSpinner() {

        SessionCategory[] category_list = repoCategory.getAll("group by TypeId order by TypeId", SessionCategory[].class);
        SpinnerValue[] cat_sp_list = new SpinnerValue[category_list.length + 1];

        cat_sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

        for (int i = 0; i < category_list.length; i++) {
            // When language is "bn", getTypeName supplies the label; otherwise getTypeNameEn does.
            // The value is the TypeId either way, so a later lookup does not depend on the
            // language.
            if (language.equals("bn")){
                cat_sp_list[i + 1] = new SpinnerValue(category_list[i].getTypeName(), category_list[i].getTypeId());
            }
            else{
                cat_sp_list[i + 1] = new SpinnerValue(category_list[i].getTypeNameEn(), category_list[i].getTypeId());
            }

        }
        return cat_sp_list;

    }

    /**
     * Has the same shape as getSessionTypeSpinner, but rows with TypeId '1' are filtered out
     * before grouping, so that type never appears here.
     */
    public SpinnerValue[] getGroupSessionTypeSpinner() {

        SessionCategory[] category_list = repoCategory.getAll(" where TypeId <> '1' group by TypeId order by TypeId", SessionCategory[].class);
        SpinnerValue[] cat_sp_list = new SpinnerValue[category_list.length + 1];

        cat_sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

        for (int i = 0; i < category_list.length; i++) {
            if (language.equals("bn")){
                cat_sp_list[i + 1] = new SpinnerValue(category_list[i].getTypeName(), category_list[i].getTypeId());
            }
            else{
                cat_sp_list[i + 1] = new SpinnerValue(category_list[i].getTypeNameEn(), category_list[i].getTypeId());
            }

        }
        return cat_sp_list;

    }

    /**
     * An empty typeId, or "0" (the value of the not-selected entry), returns a one-element
     * not-selected array without querying. A dependent spinner therefore stays empty until a real
     * type is picked.
     */
    public SpinnerValue[] getCategorySpinner(String typeId) {

            SpinnerValue[] sp_list;

            if (TextUtils.isEmpty(typeId) || typeId.equals("0")) {

                sp_list = new SpinnerValue[1];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");
            }else {

                // Casting CategoryId to INTEGER sorts numerically, so 2 comes before 10. Plain
                // text order would put "10" first.
                SessionCategory[] category_list = repoCategory.getAll(" where TypeId = '" + escapeSql(typeId) + "' order by cast(CategoryId as INTEGER)", SessionCategory[].class);

                // When the query returns nothing, setNoData supplies a single no-data entry
                // instead of a lone not-selected entry.
                if (category_list.length > 0) {

                    sp_list = new SpinnerValue[category_list.length + 1];

                    sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                    for (int i = 0; i < category_list.length; i++) {

                        if (language.equals("bn")) {
                            sp_list[i + 1] = new SpinnerValue(category_list[i].getCategoryName(), category_list[i].getCategoryId());
                        } else {
                            sp_list[i + 1] = new SpinnerValue(category_list[i].getCategoryNameEn(), category_list[i].getCategoryId());
                        }
                    }
                } else {
                    sp_list = setNoData();
                }
            }

        return sp_list;
    }

    /**
     * Only villageCode is tested for emptiness. The district, upazila and union codes go into the
     * query as given, and a school must match all four to be listed. Results are ordered by
     * SchoolId.
     */
    public SpinnerValue[] getSchoolSpinner(String districtCode, String upazilaCode, String unionCode, String villageCode) {

        SpinnerValue[] sp_list;

        // A missing village yields the no-data label rather than not-selected. Both entries carry
        // the value "0".
        if (TextUtils.isEmpty(villageCode)) {
            sp_list = new SpinnerValue[]{
                    new SpinnerValue(dt.gStr(R.string.no_data), "0")
            };
        } else {

            School[] school_list = repoSchool.getAll("where DistrictCode = '" + escapeSql(districtCode) + "' AND UpazilaCode = '" + escapeSql(upazilaCode) + "' AND UnionCode = '" + escapeSql(unionCode) + "'AND VillageCode = '" + escapeSql(villageCode) + "' order by SchoolId", School[].class);

            // A null result gives setNoData. An empty but non-null array gives only the
            // not-selected entry.
            if (school_list != null) {

                sp_list = new SpinnerValue[school_list.length + 1];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < school_list.length; i++) {
                    if (language.equals("bn")) {
                        // String.valueOf turns SchoolId into its decimal text, because
                        // SpinnerValue values are strings here.
                        sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolNameBn(), String.valueOf(school_list[i].getSchoolId()));
                    } else {
                        sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolName(), String.valueOf(school_list[i].getSchoolId()));
                    }
                }
            } else {
                sp_list = setNoData();
            }
        }

        return sp_list;
    }

    /**
     * Grouping by SchoolId keeps one row per school id. COLLATE NOCASE sorts names without regard
     * to letter case, so "abc" and "Abc" sort together. The order always follows SchoolName, even
     * when the Bn names are the ones shown.
     */
    public SpinnerValue[] getAllSchoolSpinner() {

        SpinnerValue[] sp_list;
        School[] school_list = repoSchool.getAll(" group by SchoolId order by SchoolName COLLATE NOCASE ", School[].class);

        if (school_list != null) {

            sp_list = new SpinnerValue[school_list.length + 1];
            sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

            for (int i = 0; i < school_list.length; i++) {
                if (language.equals("bn")) {
                    sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolNameBn(), String.valueOf(school_list[i].getSchoolId()));
                } else {
                    sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolName(), String.valueOf(school_list[i].getSchoolId()));
                }
            }
        } else {
            sp_list = setNoData();
        }
        return sp_list;
    }

    /**
     * Builds the grade list the same way as getAllSchoolGradeSpinner's school counterpart: one row
     * per GradeId, sorted case-insensitively by GradeName whichever language is shown.
     */
    public SpinnerValue[] getAllSchoolGradeSpinner() {

        SpinnerValue[] sp_list;
        GradeInfo[] grade_list = repoGrade.getAll(" group by GradeId order by GradeName COLLATE NOCASE ", GradeInfo[].class);

        if (grade_list != null) {

            sp_list = new SpinnerValue[grade_list.length + 1];
            sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

            for (int i = 0; i < grade_list.length; i++) {
                if (language.equals("bn")) {
                    sp_list[i + 1] = new SpinnerValue(grade_list[i].getGradeNameBn(), String.valueOf(grade_list[i].getGradeId()));
                } else {
                    sp_list[i + 1] = new SpinnerValue(grade_list[i].getGradeName(), String.valueOf(grade_list[i].getGradeId()));
                }
            }
        } else {
            sp_list = setNoData();
        }
        return sp_list;
    }

    /**
     * This overload takes one argument, so Java tells it apart from the four-argument location
     * version by argument count. An empty schoolTypeId goes straight to setNoData, not to a
     * not-selected entry.
     */
    public SpinnerValue[] getSchoolSpinner(String schoolTypeId) {

        SpinnerValue[] sp_list;

        if (TextUtils.isEmpty(schoolTypeId)) {
            sp_list = setNoData();
        } else {

            School[] school_list = repoSchool.getAll(" where SchoolTypeId = '" + escapeSql(schoolTypeId) + "' group by SchoolId order by SchoolName COLLATE NOCASE ", School[].class);

            if (school_list != null) {

                sp_list = new SpinnerValue[school_list.length + 1];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < school_list.length; i++) {
                    if (language.equals("bn")) {
                        sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolNameBn(), String.valueOf(school_list[i].getSchoolId()));
                    } else {
                        sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolName(), String.valueOf(school_list[i].getSchoolId()));
                    }
                }
            } else {
                sp_list = setNoData();
            }

        }
        return sp_list;
    }

    /**
     * whereClause is placed as given in front of the group by, with no quoting done here. It must
     * therefore be a complete fragment beginning with WHERE, or an empty string to list every
     * school.
     */
    public SpinnerValue[] getSchoolsSpinner(String whereClause) {

        SpinnerValue[] sp_list;

        School[] school_list = repoSchool.getAll(whereClause + " group by SchoolId  order by SchoolName COLLATE NOCASE ", School[].class);

        if (school_list != null) {

            sp_list = new SpinnerValue[school_list.length + 1];
            sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

            for (int i = 0; i < school_list.length; i++) {
                if (language.equals("bn")) {
                    sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolNameBn(), String.valueOf(school_list[i].getSchoolId()));
                } else {
                    sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolName(), String.valueOf(school_list[i].getSchoolId()));
                }
            }
        } else {
            sp_list = setNoData();
        }

        return sp_list;
    }

    /**
     * An empty or "0" controlTypeId gives the no-data entry. A value of "1" keeps school types
     * '1', '2' and '3', and "2" keeps type '5'. Any other id leaves whereClause empty, so every
     * school is listed.
     */
    public SpinnerValue[] getControlledSchoolSpinner(String controlTypeId) {

        SpinnerValue[] sp_list;

        if (TextUtils.isEmpty(controlTypeId) || controlTypeId.equals("0")) {

            sp_list = new SpinnerValue[]{
                    new SpinnerValue(dt.gStr(R.string.no_data), "0")
            };
        } else {
            String whereClause = "";
            if (controlTypeId.equals("1"))
                whereClause = " WHERE SchoolTypeId = '1' OR SchoolTypeId = '2' OR SchoolTypeId = '3' ";
            else if (controlTypeId.equals("2"))
                whereClause = " WHERE SchoolTypeId = '5'";

            School[] school_list = repoSchool.getAll(whereClause + " group by SchoolId  order by SchoolName COLLATE NOCASE ", School[].class);

            if (school_list != null) {

                sp_list = new SpinnerValue[school_list.length + 1];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < school_list.length; i++) {
                    if (language.equals("bn")) {
                        sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolNameBn(), String.valueOf(school_list[i].getSchoolId()));
                    } else {
                        sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolName(), String.valueOf(school_list[i].getSchoolId()));
                    }
                }
            } else {
                sp_list = setNoData();
            }
        }

        return sp_list;
    }

    /**
     * Matches getControlledSchoolSpinner except for one extra fixed entry after the schools. A
     * null query result still falls back to setNoData with no "Others" entry.
     */
    public SpinnerValue[] getControlledSchoolSpinnerWithOther(String controlTypeId) {

        SpinnerValue[] sp_list;

        if (TextUtils.isEmpty(controlTypeId) || controlTypeId.equals("0")) {

            sp_list = new SpinnerValue[]{
                    new SpinnerValue(dt.gStr(R.string.no_data), "0")
            };
        } else {
            String whereClause = "";
            if (controlTypeId.equals("1"))
                whereClause = " WHERE SchoolTypeId = '1' OR SchoolTypeId = '2' OR SchoolTypeId = '3' ";
            else if (controlTypeId.equals("2"))
                whereClause = " WHERE SchoolTypeId = '5'";

            School[] school_list = repoSchool.getAll(whereClause + " group by SchoolId  order by SchoolName COLLATE NOCASE ", School[].class);


            if (school_list != null) {

                // The array is two longer than the rows: slot 0 is not-selected, slots 1..n hold
                // the schools, and the final slot is "Others". With 3 schools the length is 5 and
                // "Others" sits at index 4.
                sp_list = new SpinnerValue[school_list.length + 2];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < school_list.length; i++) {
                    if (language.equals("bn")) {
                        sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolNameBn(), String.valueOf(school_list[i].getSchoolId()));
                    } else {
                        sp_list[i + 1] = new SpinnerValue(school_list[i].getSchoolName(), String.valueOf(school_list[i].getSchoolId()));
                    }
                }

                // Index school_list.length + 1 is the last slot, because the loop filled
                // 1..length. The label is a literal rather than a resource, so it does not follow
                // the language setting.
                sp_list[school_list.length + 1] = new SpinnerValue("Others", "9999");
            } else {
                sp_list = setNoData();
            }

        }
        return sp_list;

    }

    /**
     * The guard tests categoryId for emptiness but tests typeId only against "0", so typeId must
     * be non-null here. Only the four listed GroupCodes are returned, which is exactly the set
     * getGroupSpinner excludes. Together the two spinners split the groups of a type and category
     * between them.
     */
    public SpinnerValue[] getSessionGroupSpinner(String typeId, String categoryId) {

        SpinnerValue[] sp_list;

        if (TextUtils.isEmpty(categoryId) || typeId.equals("0")) {
            sp_list = new SpinnerValue[]{new SpinnerValue(dt.gStr(R.string.not_selected), "0")};
        } else {

            // Casting GroupCode to INTEGER orders the codes numerically, the same way categories
            // are ordered in getCategorySpinner.
            GroupIndex[] group_list = repoGroup.getAll("where TypeId = '" + escapeSql(typeId) + "' and CategoryId ='" + escapeSql(categoryId) + "'  AND (GroupCode = '20101' OR GroupCode = '20102' OR GroupCode = '20201' OR GroupCode = '20202') order by cast(GroupCode as INTEGER)", GroupIndex[].class);
            if (group_list.length > 0) {

                sp_list = new SpinnerValue[group_list.length + 1];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < group_list.length; i++) {
                    // Group names are used as stored, with no language switch, and the GroupCode
                    // becomes the value.
                    sp_list[i + 1] = new SpinnerValue(group_list[i].getGroupName(), group_list[i].getGroupCode());
                }

            } else {
                sp_list = setNoData();
            }
        }

        return sp_list;
    }

    /**
     * This is the complement of getSessionGroupSpinner. It has the same guard and ordering, but
     * every group except the four codes that method keeps.
     */
    public SpinnerValue[] getGroupSpinner(String typeId, String categoryId) {

        SpinnerValue[] sp_list;

        if (TextUtils.isEmpty(categoryId) || typeId.equals("0")) {
            sp_list = new SpinnerValue[]{new SpinnerValue(dt.gStr(R.string.not_selected), "0")};
        } else {

            // Uses the same TypeId and CategoryId filter as getSessionGroupSpinner, with the four
            // code tests negated and joined by AND.
            GroupIndex[] group_list = repoGroup.getAll("where TypeId = '" + escapeSql(typeId) + "' and CategoryId ='" + escapeSql(categoryId) + "'  AND (GroupCode <> '20101' AND GroupCode <> '20102' AND GroupCode <> '20201' AND GroupCode <> '20202') order by cast(GroupCode as INTEGER)", GroupIndex[].class);
            if (group_list.length > 0) {

                sp_list = new SpinnerValue[group_list.length + 1];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < group_list.length; i++) {
                    sp_list[i + 1] = new SpinnerValue(group_list[i].getGroupName(), group_list[i].getGroupCode());
                }

            } else {
                sp_list = setNoData();
            }
        }

        return sp_list;
    }

    /**
     * typeId and categoryId only decide whether to query. The query itself lists every topic
     * ordered by RowId, so any non-empty pair yields the same list. Each box carries the TopicId
     * and starts unchecked.
     */
    public ArrayList<ListCheckBox> getTopicCheckList(String typeId, String categoryId) {
        ArrayList<ListCheckBox> checkBoxList = new ArrayList<>();
        if (TextUtils.isEmpty(typeId) || TextUtils.isEmpty(categoryId)){
            // setEmptyChecklist appends to the list and returns that same list, so the result
            // holds exactly one no-data box.
            checkBoxList = setEmptyChecklist(checkBoxList);
        }
        else{
            SessionTopic[] topic_list = repoTopic.getAll(" order by RowId ASC ", SessionTopic[].class);
            if (topic_list != null){

                if (topic_list.length > 0 ){

                    if (language.equals("bn")){
                        for (SessionTopic aTopic_list : topic_list) {
                            checkBoxList.add(new ListCheckBox(aTopic_list.getTopicId(), aTopic_list.getTopicName(), false));
                        }
                    }
                    else{
                        for (SessionTopic aTopic_list : topic_list) {
                            checkBoxList.add(new ListCheckBox(aTopic_list.getTopicId(), aTopic_list.getTopicNameEn(), false));
                        }
                    }

                }
                else{
                    checkBoxList = setEmptyChecklist(checkBoxList);
                }
            }
            else{
                checkBoxList = setEmptyChecklist(checkBoxList);
            }
        }

        return checkBoxList;
    }


    /**
     * Gives the same result as getTopicCheckList, but gated only on categoryId.
     */
    public ArrayList<ListCheckBox> getTopicCheckListNew(String categoryId) {
        ArrayList<ListCheckBox> checkBoxList = new ArrayList<>();

        if (TextUtils.isEmpty(categoryId)){
            checkBoxList = setEmptyChecklist(checkBoxList);
        }
        else{

            SessionTopic[] topic_list = repoTopic.getAll(" order by RowId ASC ", SessionTopic[].class);
            if (topic_list != null){

                if (topic_list.length > 0 ){

                    if (language.equals("bn")){
                        for (SessionTopic aTopic_list : topic_list) {
                            checkBoxList.add(new ListCheckBox(aTopic_list.getTopicId(), aTopic_list.getTopicName(), false));
                        }
                    }
                    else{
                        for (SessionTopic aTopic_list : topic_list) {
                            checkBoxList.add(new ListCheckBox(aTopic_list.getTopicId(), aTopic_list.getTopicNameEn(), false));
                        }
                    }

                }
                else{
                    checkBoxList = setEmptyChecklist(checkBoxList);
                }
            }
            else{
                checkBoxList = setEmptyChecklist(checkBoxList);
            }
        }

        return checkBoxList;
    }

    /**
     * Appends rather than replaces: the no-data box, valued "0", is added to whatever list is
     * passed in. Both callers pass a fresh empty list, so the result has one item. The label comes
     * from the static DroidTool.getStr.
     */
    private ArrayList<ListCheckBox> setEmptyChecklist(ArrayList<ListCheckBox> checkBoxList) {
        checkBoxList.add(new ListCheckBox("0", DroidTool.getStr(R.string.no_data), false));
        return checkBoxList;
    }

    /**
     * The three string arguments here carry the selected columns, the where part and the group
     * part. The query selects only DesignationId and DesignationName, skips designation '5', and
     * groups so that each designation appears once.
     */
    public SpinnerValue[] getDesignationSpinner() {

        SpinnerValue[] sp_list;

        UsersList[] designation_list = repoUser.getAllWithPreClause(" DesignationId, DesignationName ", " WHERE DesignationId <> '5' ", " group by DesignationId ", UsersList[].class);

        if (designation_list.length > 0) {

            sp_list = new SpinnerValue[designation_list.length + 1];
            sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

            for (int i = 0; i < designation_list.length; i++) {
                sp_list[i + 1] = new SpinnerValue(designation_list[i].getDesignationName(), String.valueOf(designation_list[i].getDesignationId()));
            }

        } else {
            sp_list = setNoData();
        }


        return sp_list;
    }

    /**
     * An empty or "0" designation (the not-selected value of getDesignationSpinner) gives the
     * no-data entry without querying. No order by is given, so users come in whatever order the
     * query returns them.
     */
    public SpinnerValue[] getUserSpinner(String designationId) {

        SpinnerValue[] sp_list;

        if (TextUtils.isEmpty(designationId) || designationId.equals("0")) {
            sp_list = new SpinnerValue[]{new SpinnerValue(dt.gStr(R.string.no_data), "0")};
        } else {

            UsersList[] person_list = repoUser.getAll(" where DesignationId = '" + escapeSql(designationId) + "'", UsersList[].class);

            if (person_list.length > 0) {

                sp_list = new SpinnerValue[person_list.length + 1];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < person_list.length; i++) {
                    // The label is the full name and the value is the user id as text.
                    sp_list[i + 1] = new SpinnerValue(person_list[i].getFullName(), String.valueOf(person_list[i].getUserId()));
                }

            } else {
                sp_list = setNoData();
            }
        }

        return sp_list;
    }

    /**
     * setTypeId is an int, so it is concatenated without quotes. Grouping by Otp keeps one row per
     * Otp value, so two sets that share an Otp show as a single entry. A null result and an empty
     * result both end in setNoData.
     */
    public SpinnerValue[] getQuestionSetSpinner(int setTypeId) {

        SpinnerValue[] sp_list;

        QuestionSet[] questionSetList = repoQuestionSet.getWithTableName(" where SetTypeId = "+setTypeId, " group by Otp ", QuestionSet[].class);


        if (questionSetList != null){
            if (questionSetList.length > 0) {
                sp_list = new SpinnerValue[questionSetList.length + 1];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < questionSetList.length; i++) {
                    sp_list[i + 1] = new SpinnerValue(questionSetList[i].getSetName(), String.valueOf(questionSetList[i].getQuestionSetId()));
                }
            } else {
                sp_list = setNoData();
            }
        }else {
            sp_list = setNoData();
        }

        return sp_list;
    }

    /**
     * courseId is concatenated without quotes, and no ordering is requested, so units come in the
     * order the query returns them.
     */
    public SpinnerValue[] getUnitSpinner(long courseId) {

        SpinnerValue[] sp_list;

        UnitInfo[] unitInfos = repoUnitInfo.getAllWithPreClause(" UnitId, UnitNo, UnitName ", " where CourseId = "+courseId, "", UnitInfo[].class);


        if (unitInfos != null){
            if (unitInfos.length > 0) {
                sp_list = new SpinnerValue[unitInfos.length + 1];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < unitInfos.length; i++) {
                    // The label joins the name, the unit_no resource text and the number. UnitName
                    // "Fractions" with UnitNo 3 gives "Fractions (" + unit_no text + " : 3)". The
                    // value is the UnitId.
                    sp_list[i + 1] = new SpinnerValue(unitInfos[i].getUnitName() + " ("+dt.gStr(R.string.unit_no)+" : " + unitInfos[i].getUnitNo() + ")", String.valueOf(unitInfos[i].getUnitId()));

                }
            } else {
                sp_list = setNoData();
            }
        }else {
            sp_list = setNoData();
        }

        return sp_list;
    }

    public SpinnerValue[] getAllCourseSpinner() {

        SpinnerValue[] sp_list;

        // This local reread shadows the field, so this method alone follows a language change made
        // after construction.
        String language = dt.pref.getString("Language");

        // GradeName is aliased to CourseDescription so the grade fills that CourseInfo field. In
        // "bn" mode the Bn columns are aliased to the same two names, so the label code below does
        // not need to branch.
        String courseColumns = " CourseInfo.CourseName, GradeInfo.GradeName CourseDescription ";

        if (language.equals("bn")){
            courseColumns = " CourseInfo.CourseNameBn CourseName, GradeInfo.GradeNameBn CourseDescription ";
        }

        // The INNER JOIN drops any course whose GradeId has no matching GradeInfo row, so such
        // courses never reach the spinner.
        CourseInfo[] courseInfos = repoCourseInfo.getAllWithPreClause(
                " CourseInfo.CourseId, CourseInfo.CourseName,"+courseColumns,
                " INNER JOIN GradeInfo ON CourseInfo.GradeId = GradeInfo.GradeId ",
                "", CourseInfo[].class);

        if (courseInfos != null){
            if (courseInfos.length > 0) {
                sp_list = new SpinnerValue[courseInfos.length + 1];
                sp_list[0] = new SpinnerValue(dt.gStr(R.string.not_selected), "0");

                for (int i = 0; i < courseInfos.length; i++) {
                    // A course "Math" with grade "Six" gives the label "Math (Six)", and the
                    // CourseId as text is the value.
                    sp_list[i + 1] = new SpinnerValue(courseInfos[i].getCourseName() + " (" + courseInfos[i].getCourseDescription() + ")", String.valueOf(courseInfos[i].getCourseId()));

                }
            } else {
                sp_list = setNoData();
            }
        }else {
            sp_list = setNoData();
        }

        return sp_list;
    }

    /**
     * The shared fallback is one entry from R.string.no_data valued "0", the same value as
     * not-selected. Callers therefore cannot tell the two apart by value alone, only by label.
     */
    private SpinnerValue[] setNoData() {
        return new SpinnerValue[]{new SpinnerValue(dt.gStr(R.string.no_data), "0")};
    }
}
