/*
 * Holds one decision row for a checklist: its text, a deadline String, an int status and remarks.
 * The implementer and the follow-up person are each held as a designation id plus an int. RowId
 * and UUID identify the row, and ChecklistId links it to a LearningSpaceAndLMS. Members are public
 * fields with plain accessors and a toString that lists them all.
 */
package ege.education.savethechildren.bangladesh.models.checklist.lms;

import ege.education.savethechildren.bangladesh.models.utils.BaseDetails;

public class LearningSpaceAndLMSDecision  extends BaseDetails {

    /**
     * RowId is a primitive long and UUID a String, so a row that was never assigned them reads
     * RowId=0 and UUID=null.
     */
    public long RowId;
    public String UUID;
    public String ChecklistId;
    public String DecisionText;
    public int ImplementerDesignationId;
    public int Implementer;
    /**
     * An unparsed String, like the checklist's dates, so deadlines compare only as text.
     */
    public String Deadline;
    public int FollowupByDesignationId;
    public int FollowupBy;
    public int DecisionStatus;
    public String Remarks;

    public long getRowId() {
        return RowId;
    }

    public void setRowId(long rowId) {
        RowId = rowId;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        // The parameter shares the field's name, so this. is required. Without it the line would
        // assign the parameter to itself and leave the field unchanged.
        this.UUID = UUID;
    }

    public String getChecklistId() {
        return ChecklistId;
    }

    public void setChecklistId(String checklistId) {
        ChecklistId = checklistId;
    }

    public String getDecisionText() {
        return DecisionText;
    }

    public void setDecisionText(String decisionText) {
        DecisionText = decisionText;
    }

    public int getImplementerDesignationId() {
        return ImplementerDesignationId;
    }

    public void setImplementerDesignationId(int implementerDesignationId) {
        ImplementerDesignationId = implementerDesignationId;
    }

    public int getImplementer() {
        return Implementer;
    }

    public void setImplementer(int implementer) {
        Implementer = implementer;
    }

    public String getDeadline() {
        return Deadline;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public int getFollowupByDesignationId() {
        return FollowupByDesignationId;
    }

    public void setFollowupByDesignationId(int followupByDesignationId) {
        FollowupByDesignationId = followupByDesignationId;
    }

    public int getFollowupBy() {
        return FollowupBy;
    }

    public void setFollowupBy(int followupBy) {
        FollowupBy = followupBy;
    }

    public int getDecisionStatus() {
        return DecisionStatus;
    }

    public void setDecisionStatus(int decisionStatus) {
        DecisionStatus = decisionStatus;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    @Override
    public String toString() {
        return "LearningSpaceAndLMSDecision{" +
                "RowId=" + RowId +
                ", UUID='" + UUID + '\'' +
                ", ChecklistId='" + ChecklistId + '\'' +
                ", DecisionText='" + DecisionText + '\'' +
                ", ImplementerDesignationId=" + ImplementerDesignationId +
                ", Implementer=" + Implementer +
                ", Deadline='" + Deadline + '\'' +
                ", FollowupByDesignationId=" + FollowupByDesignationId +
                ", FollowupBy=" + FollowupBy +
                ", DecisionStatus=" + DecisionStatus +
                ", Remarks='" + Remarks + '\'' +
                '}';
    }
}
