/*
 * A display form of an event member that holds the attendee type by name instead of by id, and
 * extends BaseDetails. Objects can only come from its two constructors. These differ in whether
 * the fourth argument is a count or a name, and each leaves the other field at its default.
 */
package ege.education.savethechildren.bangladesh.models.event;

import ege.education.savethechildren.bangladesh.models.utils.BaseDetails;

public class EventMemberInfoList extends BaseDetails {

    public long RowId;
    public String EventId;
    public String AttendeeTypeName;
    public String AttendeeName;
    public int TotalAttendee;
    public String MemberRemarks;

    /**
     * Count form, which leaves AttendeeName null. For example, new EventMemberInfoList(3L, "E1",
     * "Parent", 12, "") picks this overload because 12 is an int, giving TotalAttendee 12.
     */
    public EventMemberInfoList(long rowId, String eventId, String attendeeTypeName, int totalAttendee, String memberRemarks) {
        RowId = rowId;
        EventId = eventId;
        AttendeeTypeName = attendeeTypeName;
        TotalAttendee = totalAttendee;
        MemberRemarks = memberRemarks;
    }

    /**
     * Name form, which leaves TotalAttendee at 0. A zero count can therefore mean only that the
     * row was built this way.
     */
    public EventMemberInfoList(long rowId, String eventId, String attendeeTypeName, String attendeeName, String memberRemarks) {
        RowId = rowId;
        EventId = eventId;
        AttendeeTypeName = attendeeTypeName;
        AttendeeName = attendeeName;
        MemberRemarks = memberRemarks;
    }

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

    public String getAttendeeTypeName() {
        return AttendeeTypeName;
    }

    public void setAttendeeTypeName(String attendeeTypeName) {
        AttendeeTypeName = attendeeTypeName;
    }

    public String getAttendeeName() {
        return AttendeeName;
    }

    public void setAttendeeName(String attendeeName) {
        AttendeeName = attendeeName;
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
}
