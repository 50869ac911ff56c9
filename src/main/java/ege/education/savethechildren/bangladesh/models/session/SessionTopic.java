/*
 * Describes one topic that can be chosen for a session, tied to a category and a type by their
 * String ids and carrying a TopicType, a name and an English name, plus a long RecordId. Its
 * TopicId and TopicType have the same String types as the fields of SessionInfoTopic, so a chosen
 * topic's values can be copied across directly.
 */
package ege.education.savethechildren.bangladesh.models.session;

public class SessionTopic {

    /**
     * Named RecordId here, while the other session classes use RowId for their long field.
     */
    public long RecordId;
    public String CategoryId;
    public String TopicId;
    public String TypeId;
    public String TopicType;
    public String TopicName;
    public String TopicNameEn;

    public long getRecordId() {
        return RecordId;
    }

    public void setRecordId(long recordId) {
        RecordId = recordId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getTopicType() {
        return TopicType;
    }

    public void setTopicType(String topicType) {
        TopicType = topicType;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getTopicNameEn() {
        return TopicNameEn;
    }

    public void setTopicNameEn(String topicNameEn) {
        TopicNameEn = topicNameEn;
    }

    @Override
    public String toString() {
        // Prints RecordId bare and the other six fields quoted, with unset ones as 'null'.
        return "SessionTopic{" +
                "RecordId=" + RecordId +
                ", CategoryId='" + CategoryId + '\'' +
                ", TopicId='" + TopicId + '\'' +
                ", TypeId='" + TypeId + '\'' +
                ", TopicType='" + TopicType + '\'' +
                ", TopicName='" + TopicName + '\'' +
                ", TopicNameEn='" + TopicNameEn + '\'' +
                '}';
    }
}
