/*
 * Describes one session together with its attendees and chosen topics: scalar fields for date,
 * times, type, category, schools, place and notes, plus a list of SessionMemberInfo and a list of
 * SessionInfoTopic. It extends BaseModel and declares no constructor, so the implicit no-argument
 * one leaves Strings and lists null and ints 0. Each getter returns its field and each setter
 * assigns it with no copying, so a list stays shared between this object and whoever passed or
 * fetched it.
 */
package ege.education.savethechildren.bangladesh.models.session;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

import java.util.List;

public class SessionInfo extends BaseModel {

    public String SessionId;
    public String SessionDate;
    public String StartTime;
    public String EndTime;
    /**
     * TypeId and CategoryId are Strings, the same type as the matching fields of SessionCategory,
     * so they can be compared with equals directly.
     */
    public String TypeId;
    public String CategoryId;
    public int SchoolId;
    public String TopicOthers;
    public String Venue;
    public String Organizer;
    public String GroupCode;
    public String Remarks;
    public int UrbanSchoolId;
    /**
     * Each SessionMemberInfo and SessionInfoTopic also carries its own SessionId. Nothing in this
     * class keeps those in step with the SessionId above.
     */
    public List<SessionMemberInfo> SessionMemberInfo;
    public List<SessionInfoTopic> SessionInfoTopic;

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getSessionDate() {
        return SessionDate;
    }

    public void setSessionDate(String sessionDate) {
        SessionDate = sessionDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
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

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getTopicOthers() {
        return TopicOthers;
    }

    public void setTopicOthers(String topicOthers) {
        TopicOthers = topicOthers;
    }

    public String getVenue() {
        return Venue;
    }

    public void setVenue(String venue) {
        Venue = venue;
    }

    public String getOrganizer() {
        return Organizer;
    }

    public void setOrganizer(String organizer) {
        Organizer = organizer;
    }

    public String getGroupCode() {
        return GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public int getUrbanSchoolId() {
        return UrbanSchoolId;
    }

    public void setUrbanSchoolId(int urbanSchoolId) {
        UrbanSchoolId = urbanSchoolId;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this object. The result is null if no list was ever set.
     */
    public List<SessionMemberInfo> getSessionMemberInfo() {
        return SessionMemberInfo;
    }

    public void setSessionMemberInfo(List<SessionMemberInfo> sessionMemberInfo) {
        SessionMemberInfo = sessionMemberInfo;
    }

    /**
     * The fully qualified name refers to the same SessionInfoTopic type used in the field
     * declaration.
     */
    public List<ege.education.savethechildren.bangladesh.models.session.SessionInfoTopic> getSessionInfoTopic() {
        return SessionInfoTopic;
    }

    public void setSessionInfoTopic(List<ege.education.savethechildren.bangladesh.models.session.SessionInfoTopic> sessionInfoTopic) {
        SessionInfoTopic = sessionInfoTopic;
    }

    @Override
    public String toString() {
        // The two lists go through string concatenation, which calls their toString and so, for
        // the usual JDK lists, each element's toString. An unset list prints as null.
        return "SessionInfo{" +
                "SessionId='" + SessionId + '\'' +
                ", SessionDate='" + SessionDate + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", TypeId='" + TypeId + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", SchoolId=" + SchoolId +
                ", TopicOthers='" + TopicOthers + '\'' +
                ", Venue='" + Venue + '\'' +
                ", Organizer='" + Organizer + '\'' +
                ", GroupCode='" + GroupCode + '\'' +
                ", Remarks='" + Remarks + '\'' +
                ", UrbanSchoolId=" + UrbanSchoolId +
                ", SessionMemberInfo=" + SessionMemberInfo +
                ", SessionInfoTopic=" + SessionInfoTopic +
                '}';
    }

}
