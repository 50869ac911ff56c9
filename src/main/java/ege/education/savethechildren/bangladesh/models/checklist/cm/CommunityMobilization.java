/*
 * Holds one community mobilization checklist observation: the school, the observer and when the
 * observation took place, six question answers each paired with a remark, two integer codes, and a
 * list of decisions. Fields are public and also have plain getters and setters that store and
 * return values as given. toString prints every field, including the decision list, in declaration
 * order.
 */
package ege.education.savethechildren.bangladesh.models.checklist.cm;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

import java.util.List;

public class CommunityMobilization extends BaseModel {
    /**
     * The decision rows carry a field with the same name, but nothing here copies this value into
     * them; a caller adding decisions has to set each decision's ChecklistId itself if the two
     * must match.
     */
    public String ChecklistId;
    public int SchoolId;
    public String ObserverName;
    public String ObserverDesignation;
    /**
     * The date and both times are plain strings with no parsing, so nothing checks that StartTime
     * comes before EndTime.
     */
    public String ObservationDate;
    /**
     * EndTime is declared before StartTime, and toString follows that order, so printed output
     * shows the end time first.
     */
    public String EndTime;
    public String StartTime;
    /**
     * Each answer QN has a companion QN_Rem for free text; the six pairs are separate fields
     * rather than a collection, so adding a seventh question means a new field pair, getters,
     * setters and toString entries.
     */
    public String Q1;
    public String Q1_Rem;
    public String Q2;
    public String Q2_Rem;
    public String Q3;
    public String Q3_Rem;
    public String Q4;
    public String Q4_Rem;
    public String Q5;
    public String Q5_Rem;
    public String Q6;
    public String Q6_Rem;
    /**
     * Both codes are primitive ints, so an unset value reads 0 and cannot be told apart from an
     * explicit 0.
     */
    public int ImplementationStatus;
    public int MobilizationTypeId;
    /**
     * The field's simple name matches its element type; the getter and setter spell the element
     * type out with its full package name, which refers to the same class.
     */
    public List<CommunityMobilizationDecision> CommunityMobilizationDecision;

    public String getChecklistId() {
        return ChecklistId;
    }

    public void setChecklistId(String checklistId) {
        ChecklistId = checklistId;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getObserverName() {
        return ObserverName;
    }

    public void setObserverName(String observerName) {
        ObserverName = observerName;
    }

    public String getObserverDesignation() {
        return ObserverDesignation;
    }

    public void setObserverDesignation(String observerDesignation) {
        ObserverDesignation = observerDesignation;
    }

    public String getObservationDate() {
        return ObservationDate;
    }

    public void setObservationDate(String observationDate) {
        ObservationDate = observationDate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getQ1() {
        return Q1;
    }

    public void setQ1(String q1) {
        Q1 = q1;
    }

    public String getQ1_Rem() {
        return Q1_Rem;
    }

    public void setQ1_Rem(String q1_Rem) {
        Q1_Rem = q1_Rem;
    }

    public String getQ2() {
        return Q2;
    }

    public void setQ2(String q2) {
        Q2 = q2;
    }

    public String getQ2_Rem() {
        return Q2_Rem;
    }

    public void setQ2_Rem(String q2_Rem) {
        Q2_Rem = q2_Rem;
    }

    public String getQ3() {
        return Q3;
    }

    public void setQ3(String q3) {
        Q3 = q3;
    }

    public String getQ3_Rem() {
        return Q3_Rem;
    }

    public void setQ3_Rem(String q3_Rem) {
        Q3_Rem = q3_Rem;
    }

    public String getQ4() {
        return Q4;
    }

    public void setQ4(String q4) {
        Q4 = q4;
    }

    public String getQ4_Rem() {
        return Q4_Rem;
    }

    public void setQ4_Rem(String q4_Rem) {
        Q4_Rem = q4_Rem;
    }

    public String getQ5() {
        return Q5;
    }

    public void setQ5(String q5) {
        Q5 = q5;
    }

    public String getQ5_Rem() {
        return Q5_Rem;
    }

    public void setQ5_Rem(String q5_Rem) {
        Q5_Rem = q5_Rem;
    }

    public String getQ6() {
        return Q6;
    }

    public void setQ6(String q6) {
        Q6 = q6;
    }

    public String getQ6_Rem() {
        return Q6_Rem;
    }

    public void setQ6_Rem(String q6_Rem) {
        Q6_Rem = q6_Rem;
    }

    public int getImplementationStatus() {
        return ImplementationStatus;
    }

    public void setImplementationStatus(int implementationStatus) {
        ImplementationStatus = implementationStatus;
    }

    public int getMobilizationTypeId() {
        return MobilizationTypeId;
    }

    public void setMobilizationTypeId(int mobilizationTypeId) {
        MobilizationTypeId = mobilizationTypeId;
    }

    public List<ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilizationDecision> getCommunityMobilizationDecision() {
        return CommunityMobilizationDecision;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list, or to the
     * one returned by the getter, show up in this object.
     */
    public void setCommunityMobilizationDecision(List<ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilizationDecision> communityMobilizationDecision) {
        CommunityMobilizationDecision = communityMobilizationDecision;
    }

    @Override
    public String toString() {
        // The decision list is printed through its own toString, so each decision appears in full;
        // a null list prints as null.
        return "CommunityMobilization{" +
                "ChecklistId='" + ChecklistId + '\'' +
                ", SchoolId=" + SchoolId +
                ", ObserverName='" + ObserverName + '\'' +
                ", ObserverDesignation='" + ObserverDesignation + '\'' +
                ", ObservationDate='" + ObservationDate + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", Q1='" + Q1 + '\'' +
                ", Q1_Rem='" + Q1_Rem + '\'' +
                ", Q2='" + Q2 + '\'' +
                ", Q2_Rem='" + Q2_Rem + '\'' +
                ", Q3='" + Q3 + '\'' +
                ", Q3_Rem='" + Q3_Rem + '\'' +
                ", Q4='" + Q4 + '\'' +
                ", Q4_Rem='" + Q4_Rem + '\'' +
                ", Q5='" + Q5 + '\'' +
                ", Q5_Rem='" + Q5_Rem + '\'' +
                ", Q6='" + Q6 + '\'' +
                ", Q6_Rem='" + Q6_Rem + '\'' +
                ", ImplementationStatus=" + ImplementationStatus +
                ", MobilizationTypeId=" + MobilizationTypeId +
                ", CommunityMobilizationDecision=" + CommunityMobilizationDecision +
                '}';
    }
}
