/*
 * Holds one event's details as strings, plus the list of its member rows, and extends BaseModel.
 * Every field is public and also has a getter and setter, so reads and writes through either path
 * reach the same field. Start and end dates are plain strings that are never parsed or checked.
 * toString renders every field declared here, for logging.
 */
package ege.education.savethechildren.bangladesh.models.event;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

import java.util.List;

public class EventInfo extends BaseModel {

    public String EventId;
    public String TopicId;
    public String StartDate;
    public String EndDate;
    public String Venue;
    public String FacilitatorName;
    public String FacilitatorDesignation;
    public String Remarks;
    /**
     * Members of this event, null until set. The setter stores the given list reference as is, so
     * later changes made to that list show up here.
     */
    public List<EventMemberInfo> EventMemberInfo;

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getVenue() {
        return Venue;
    }

    public void setVenue(String venue) {
        Venue = venue;
    }

    public String getFacilitatorName() {
        return FacilitatorName;
    }

    public void setFacilitatorName(String facilitatorName) {
        FacilitatorName = facilitatorName;
    }

    public String getFacilitatorDesignation() {
        return FacilitatorDesignation;
    }

    public void setFacilitatorDesignation(String facilitatorDesignation) {
        FacilitatorDesignation = facilitatorDesignation;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * event's members.
     */
    public List<ege.education.savethechildren.bangladesh.models.event.EventMemberInfo> getEventMemberInfo() {
        return EventMemberInfo;
    }

    public void setEventMemberInfo(List<ege.education.savethechildren.bangladesh.models.event.EventMemberInfo> eventMemberInfo) {
        EventMemberInfo = eventMemberInfo;
    }

    /**
     * String fields are wrapped in single quotes and a null field prints as null. The member list
     * prints through the list's own toString, which calls EventMemberInfo.toString for each
     * element.
     */
    @Override
    public String toString() {
        return "EventInfo{" +
                "EventId='" + EventId + '\'' +
                ", TopicId='" + TopicId + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", Venue='" + Venue + '\'' +
                ", FacilitatorName='" + FacilitatorName + '\'' +
                ", FacilitatorDesignation='" + FacilitatorDesignation + '\'' +
                ", Remarks='" + Remarks + '\'' +
                ", EventMemberInfo=" + EventMemberInfo +
                '}';
    }
}
