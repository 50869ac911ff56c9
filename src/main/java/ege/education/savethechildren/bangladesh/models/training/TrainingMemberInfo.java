/*
 * Records one attendee of a training: attendee type, name, gender, mobile, remarks, and pre- and
 * post-evaluation scores. It inherits capture time, user, location and verification fields from
 * BaseDetails, which lacks the area codes that BaseModel has. TrainingId is a String, matching the
 * TrainingId of TrainingInfo.
 */
package ege.education.savethechildren.bangladesh.models.training;

import ege.education.savethechildren.bangladesh.models.utils.BaseDetails;

public class TrainingMemberInfo extends BaseDetails {
    public long RowId;
    public String TrainingId;
    public int AttendeeTypeId;
    public String AttendeeName;
    public int Gender;
    /**
     * Mobile is kept as text, so leading zeros or a plus sign survive, which an int field would
     * lose.
     */
    public String Mobile;
    public String MemberRemarks;

    /**
     * PreEvaluation and PostEvaluation are ints that default to 0 when never set, so a 0 here
     * cannot be told apart from a missing score.
     */
    public int PreEvaluation;
    public int PostEvaluation;

    public long getRowId() {
        return RowId;
    }

    public void setRowId(long rowId) {
        RowId = rowId;
    }

    public String getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(String trainingId) {
        TrainingId = trainingId;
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

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getMemberRemarks() {
        return MemberRemarks;
    }

    public void setMemberRemarks(String memberRemarks) {
        MemberRemarks = memberRemarks;
    }

    public int getPreEvaluation() {
        return PreEvaluation;
    }

    public void setPreEvaluation(int preEvaluation) {
        PreEvaluation = preEvaluation;
    }

    public int getPostEvaluation() {
        return PostEvaluation;
    }

    public void setPostEvaluation(int postEvaluation) {
        PostEvaluation = postEvaluation;
    }

    @Override
    public String toString() {
        // Leaves out the inherited BaseDetails fields, because super.toString is not called.
        return "TrainingMemberInfo{" +
                "RowId=" + RowId +
                ", TrainingId='" + TrainingId + '\'' +
                ", AttendeeTypeId=" + AttendeeTypeId +
                ", AttendeeName='" + AttendeeName + '\'' +
                ", Gender=" + Gender +
                ", Mobile='" + Mobile + '\'' +
                ", MemberRemarks='" + MemberRemarks + '\'' +
                ", PreEvaluation=" + PreEvaluation +
                ", PostEvaluation=" + PostEvaluation +
                '}';
    }
}
