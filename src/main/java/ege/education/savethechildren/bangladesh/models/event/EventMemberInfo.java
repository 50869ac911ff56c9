/*
 * One attendee entry of an event, extending BaseDetails. Its EventId ties the row to an EventInfo,
 * whose member list holds objects of this type. Fields are public with matching getters and
 * setters. toString supplies the text that EventInfo.toString prints for each list element.
 */
package ege.education.savethechildren.bangladesh.models.event;

import ege.education.savethechildren.bangladesh.models.utils.BaseDetails;

public class EventMemberInfo extends BaseDetails {

    /**
     * Numeric row key held as a long, 0 until set.
     */
    public long RowId;
    public String EventId;
    /**
     * AttendeeTypeId and Gender are stored as bare int codes with no range check, and read 0 when
     * unset.
     */
    public int AttendeeTypeId;
    public String AttendeeName;
    public String Mobile;
    public int Gender;
    /**
     * The number of attendees this row counts for. Nothing here keeps it in step with AttendeeName
     * or with EventList.MemberCount.
     */
    public int TotalAttendee;
    public String MemberRemarks;

    public long getRowId() {
        return RowId;
    }

    public void setRowId(long rowId) {
        RowId = rowId;
    }

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String eventId) {
        EventId = eventId;
    }

    public int getAttendeeTypeId() {
        return AttendeeTypeId;
    }

    public void setAttendeeTypeId(int attendeeTypeId) {
        AttendeeTypeId = attendeeTypeId;
    }

    public String getAttendeeName() {
        return AttendeeName;
    }

    public void setAttendeeName(String attendeeName) {
        AttendeeName = attendeeName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public int getTotalAttendee() {
        return TotalAttendee;
    }

    public void setTotalAttendee(int totalAttendee) {
        TotalAttendee = totalAttendee;
    }

    public String getMemberRemarks() {
        return MemberRemarks;
    }

    public void setMemberRemarks(String memberRemarks) {
        MemberRemarks = memberRemarks;
    }

    /**
     * Built only from the eight fields declared in this class; no inherited BaseDetails state goes
     * into the string.
     */
    @Override
    public String toString() {
        return "EventMemberInfo{" +
                "RowId=" + RowId +
                ", EventId='" + EventId + '\'' +
                ", AttendeeTypeId=" + AttendeeTypeId +
                ", AttendeeName='" + AttendeeName + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Gender=" + Gender +
                ", TotalAttendee=" + TotalAttendee +
                ", MemberRemarks='" + MemberRemarks + '\'' +
                '}';
    }
}
