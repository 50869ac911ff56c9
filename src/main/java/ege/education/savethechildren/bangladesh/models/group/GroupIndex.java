/*
 * Holds one group index row: a long record id plus four text keys and names. Either constructor
 * builds it. Afterwards every field can be read or changed directly or through its getter and
 * setter, which add no checks.
 */
package ege.education.savethechildren.bangladesh.models.group;

public class GroupIndex {
    /**
     * Neither constructor sets this, so it stays 0 until setRecordId or a direct write gives it a
     * value.
     */
    public long RecordId;
    public String TypeId;
    public String CategoryId;
    public String GroupCode;
    public String GroupName;

    /**
     * All four arguments are String, so passing them in the wrong order still compiles and
     * silently swaps the values.
     */
    public GroupIndex(String typeId, String categoryId, String groupCode, String groupName) {
        TypeId = typeId;
        CategoryId = categoryId;
        GroupCode = groupCode;
        GroupName = groupName;
    }

    /**
     * Leaves every text field null and RecordId at 0.
     */
    public GroupIndex() {
    }

    public long getRecordId() {
        return RecordId;
    }

    public void setRecordId(long recordId) {
        RecordId = recordId;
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

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    @Override
    public String toString() {
        return "GroupIndex{" +
                "RecordId=" + RecordId +
                ", TypeId='" + TypeId + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", GroupCode='" + GroupCode + '\'' +
                ", GroupName='" + GroupName + '\'' +
                '}';
    }
}
