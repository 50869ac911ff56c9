/*
 * Holds one decision recorded against a checklist: its row and UUID keys, the owning ChecklistId,
 * the decision text, who implements it and who follows it up (each as a designation id plus an
 * int), a string deadline, an int status and remarks. Fields are public with matching getters and
 * setters, and toString prints every field, which also feeds the nested output of
 * SchoolVisit.toString.
 */
package ege.education.savethechildren.bangladesh.models.checklist.school;

import ege.education.savethechildren.bangladesh.models.utils.BaseDetails;

public class SchoolVisitDecision extends BaseDetails {

    /**
     * This is a long, so a fresh object holds 0 until a row id is assigned.
     */
    public long RowId;

    public String UUID;
    /**
     * Links the decision to a SchoolVisit by value only, and nothing here checks that such a visit
     * exists or matches.
     */
    public String ChecklistId;
    public String DecisionText;
    public int ImplementerDesignationId;
    public int Implementer;
    /**
     * Stored as text with no date parsing, so an invalid or empty deadline is accepted as is.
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
        // The this. prefix is required because the parameter has the same name as the field.
        // Without it the assignment would target the parameter and leave the field unchanged.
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
        // Integer fields print bare and string fields in quotes, so a null Remarks prints as
        // Remarks='null'.
        return "SchoolVisitDecision{" +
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
