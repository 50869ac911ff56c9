/*
 * A flat summary row for one event: its topic by name, its start date, a member count and a
 * status, without EventInfo's member list. Unlike EventInfo, it has no base class.
 */
package ege.education.savethechildren.bangladesh.models.event;

public class EventList {

    public String EventId;
    public String TopicName;
    public String StartDate;
    /**
     * MemberCount and Status are plain ints with no range check, and both read 0 when never set.
     */
    public int MemberCount;
    public int Status;

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
