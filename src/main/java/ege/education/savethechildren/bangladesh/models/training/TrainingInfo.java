/*
 * Describes one training session and its attendees, and inherits area codes, capture time,
 * location and verification fields from BaseModel. The session's own data sits in public fields
 * with matching getters and setters, and its attendees are a list of TrainingMemberInfo records.
 * TotalTrainee is stored apart from that list, so nothing here keeps it equal to the list's size.
 */
package ege.education.savethechildren.bangladesh.models.training;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

import java.util.List;

public class TrainingInfo extends BaseModel {
    /**
     * TrainingId is text, not a number, which matches the String TrainingId held by each
     * TrainingMemberInfo.
     */
    public String TrainingId;
    /**
     * HasEvaluation is an int rather than a boolean, and it stores whatever int it is given.
     */
    public int HasEvaluation;
    public int TotalTrainee;
    public String TopicId;
    /**
     * StartDate and EndDate are plain text, and no ordering between them is enforced here.
     */
    public String StartDate;
    public String EndDate;
    public String Venue;
    public String FacilitatorName;
    public String FacilitatorDesignation;
    public String Remarks;
    public List<TrainingMemberInfo> TrainingMemberInfo;

    public String getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(String trainingId) {
        TrainingId = trainingId;
    }

    public int getHasEvaluation() {
        return HasEvaluation;
    }

    public void setHasEvaluation(int hasEvaluation) {
        HasEvaluation = hasEvaluation;
    }

    public int getTotalTrainee() {
        return TotalTrainee;
    }

    public void setTotalTrainee(int totalTrainee) {
        TotalTrainee = totalTrainee;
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
     * Returns the stored list reference itself, so edits made through it change this object's
     * attendees; it is null until set.
     */
    public List<ege.education.savethechildren.bangladesh.models.training.TrainingMemberInfo> getTrainingMemberInfo() {
        return TrainingMemberInfo;
    }

    /**
     * Keeps the caller's list reference rather than making a copy.
     */
    public void setTrainingMemberInfo(List<ege.education.savethechildren.bangladesh.models.training.TrainingMemberInfo> trainingMemberInfo) {
        TrainingMemberInfo = trainingMemberInfo;
    }

    @Override
    public String toString() {
        // Prints only the fields declared here plus the nested attendees; the inherited BaseModel
        // fields are left out because super.toString is not called.
        return "TrainingInfo{" +
                "TrainingId='" + TrainingId + '\'' +
                ", HasEvaluation=" + HasEvaluation +
                ", TotalTrainee=" + TotalTrainee +
                ", TopicId='" + TopicId + '\'' +
                ", StartDate='" + StartDate + '\'' +
                ", EndDate='" + EndDate + '\'' +
                ", Venue='" + Venue + '\'' +
                ", FacilitatorName='" + FacilitatorName + '\'' +
                ", FacilitatorDesignation='" + FacilitatorDesignation + '\'' +
                ", Remarks='" + Remarks + '\'' +
                ", TrainingMemberInfo=" + TrainingMemberInfo +
                '}';
    }
}
