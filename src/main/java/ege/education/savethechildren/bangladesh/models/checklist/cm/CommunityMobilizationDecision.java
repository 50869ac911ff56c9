/*
 * Holds one decision recorded against a community mobilization checklist: its text, who implements
 * it and who follows up, each with a designation code, a deadline string, an integer status and
 * remarks. It links back to its checklist only through the ChecklistId string, and toString prints
 * every field.
 */
package ege.education.savethechildren.bangladesh.models.checklist.cm;

import ege.education.savethechildren.bangladesh.models.utils.BaseDetails;

public class CommunityMobilizationDecision extends BaseDetails {

    /**
     * RowId and the integer codes are primitives, so a fresh object reads 0 for each until it is
     * set.
     */
    public long RowId;
    /**
     * A field named UUID hides java.util.UUID inside this class: an expression like
     * UUID.randomUUID() here would resolve to this String field and fail to compile, so use the
     * fully qualified class name.
     */
    public String UUID;
    public String ChecklistId;
    public String DecisionText;
    public int ImplementerDesignationId;
    public int Implementer;
    /**
     * Deadline is a plain string with no parsing or format check.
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

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field; without it the parameter would be assigned to itself and the
     * field would stay unchanged.
     */
    public void setUUID(String UUID) {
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
        return "CommunityMobilizationDecision{" +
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
