/*
 * Summarizes one group for listing: its id, year, member count, name and a status code, each
 * public and also exposed by plain getters and setters. It has no toString of its own, so printing
 * one shows only the class name and hash.
 */
package ege.education.savethechildren.bangladesh.models.group;

public class GroupList {
    public String GroupId;
    public int GroupYear;
    /**
     * Set on its own; nothing here derives it from any member list.
     */
    public int MemberCount;
    public String GroupName;
    public int Status;

    public GroupList() {
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public int getGroupYear() {
        return GroupYear;
    }

    public void setGroupYear(int groupYear) {
        GroupYear = groupYear;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
