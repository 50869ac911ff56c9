/*
 * Holds one group's details and its member list on top of BaseModel. Public fields and their
 * accessors share storage. The exception is GroupRemarks, which is private and so reachable only
 * through getGroupRemarks and setGroupRemarks. toString walks into the member list, so printing a
 * group also prints its members.
 */
package ege.education.savethechildren.bangladesh.models.group;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

import java.util.List;

public class GroupInfo extends BaseModel {
    public String GroupId;
    public String TypeId;
    public String CategoryId;
    public String GroupCode;
    public int GroupYear;
    public int SchoolId;

    public String FormationDate;
    public int Activeness;
    /**
     * Unlike the other fields here this one is private, so code that writes the fields directly
     * has to use setGroupRemarks for it.
     */
    private String GroupRemarks;

    /**
     * The field has the same simple name as its element type. In expression context inside this
     * class that name means the field, so any static access to the type would need its full
     * package name.
     */
    public List<GroupMemberInfo> GroupMemberInfo;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getGroupCode() {
        return GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }


    public int getGroupYear() {
        return GroupYear;
    }

    public void setGroupYear(int groupYear) {
        GroupYear = groupYear;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getFormationDate() {
        return FormationDate;
    }

    public void setFormationDate(String formationDate) {
        FormationDate = formationDate;
    }

    public int getActiveness() {
        return Activeness;
    }

    public void setActiveness(int activeness) {
        Activeness = activeness;
    }

    public String getGroupRemarks() {
        return GroupRemarks;
    }

    public void setGroupRemarks(String groupRemarks) {
        GroupRemarks = groupRemarks;
    }

    public List<GroupMemberInfo> getGroupMemberInfo() {
        return GroupMemberInfo;
    }

    /**
     * Stores the caller's list itself rather than a copy. Later changes the caller makes to that
     * list show up here, and the getter hands back the same list.
     */
    public void setGroupMemberInfo(List<GroupMemberInfo> groupMemberInfo) {
        GroupMemberInfo = groupMemberInfo;
    }

    @Override
    public String toString() {
        // A null member list prints as GroupMemberInfo=null. Otherwise the list's own toString
        // supplies the text, which for standard lists includes each member's toString.
        return "GroupInfo{" +
                "GroupId='" + GroupId + '\'' +
                ", TypeId='" + TypeId + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", GroupCode='" + GroupCode + '\'' +
                ", GroupYear=" + GroupYear +
                ", SchoolId=" + SchoolId +
                ", FormationDate='" + FormationDate + '\'' +
                ", Activeness=" + Activeness +
                ", GroupRemarks='" + GroupRemarks + '\'' +
                ", GroupMemberInfo=" + GroupMemberInfo +
                '}';
    }
}
