/*
 * Links one topic to one session by holding a SessionId, a TopicId and a TopicType, plus a long
 * RowId. The fields are public, and each accessor only reads or assigns its field.
 */
package ege.education.savethechildren.bangladesh.models.session;

public class SessionInfoTopic {

    public long RowId;
    /**
     * Set separately from any SessionInfo that holds this object in its topic list; this class
     * does not check that the two agree.
     */
    public String SessionId;
    public String TopicId;
    public String TopicType;

    public long getRowId() {
        return RowId;
    }

    public void setRowId(long rowId) {
        RowId = rowId;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getTopicType() {
        return TopicType;
    }

    public void setTopicType(String topicType) {
        TopicType = topicType;
    }

    @Override
    public String toString() {
        return "SessionInfoTopic{" +
                "RowId=" + RowId +
                ", SessionId='" + SessionId + '\'' +
                ", TopicId='" + TopicId + '\'' +
                ", TopicType='" + TopicType + '\'' +
                '}';
    }
}
