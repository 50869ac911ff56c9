/*
 * Holds one household survey record for a student on top of BaseModel. It covers the survey id and
 * date, student and school identifiers, parent and guardian details, household device flags, and
 * income and member counts. Every field is public and also has a getter and setter that store the
 * value as given, with no range, format or cross-field check. toString lists the fields in
 * declaration order.
 */
package ege.education.savethechildren.bangladesh.models.hhdata;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

public class HouseholdInfo extends BaseModel {

    /**
     * Text key of the survey; null until set.
     */
    public String SurveyId;
    /**
     * Kept as text, so no date format is parsed or enforced when it is set.
     */
    public String SurveyDate;
    /**
     * An int code, unlike StudentId, which is text; it reads 0 when never set.
     */
    public int StudentTypeId;
    /**
     * StudentId, SchoolId, Grade and ClassRoll have the same names and types as the fields of
     * GroupMemberInfo, so values can be copied between the two field by field without conversion.
     */
    public String StudentId;
    public String StudentName;
    public String CurrentAddress;
    /**
     * Stored as text, so leading zeros and a leading plus sign are kept exactly as entered.
     */
    public String Mobile;
    public int SchoolId;
    public String Grade;
    public String ClassRoll;
    public String FatherName;
    /**
     * Education and profession are free text for each of father, mother and guardian. None of the
     * three sets is required, and all of them may be null at once.
     */
    public String FatherEducation;
    public String FatherProfession;
    public String MotherName;
    public String MotherEducation;
    public String MotherProfession;
    /**
     * Guardian fields sit beside the father and mother fields rather than replacing them, so one
     * record can carry all three people.
     */
    public String GuardianName;
    public String GuardianEducation;
    public String GuardianProfession;
    /**
     * The Has fields are ints, not booleans, so any int is accepted. An unset field reads 0, which
     * cannot be told apart from a 0 that was set on purpose.
     */
    public int HasTV;
    public int HasCableNetwork;
    public int HasRadio;
    public int HasPhone;
    public int HasSmartphone;
    public int HasTabletPhone;
    public int HasComputerLaptop;
    public int HasInternet;
    /**
     * Holds whole units only. An int tops out at 2147483647, and a negative value is stored
     * without complaint.
     */
    public int MonthlyIncome;
    /**
     * Not checked against TotalCOVIDEffected, so a record with TotalMember 4 and
     * TotalCOVIDEffected 6 is stored as is.
     */
    public int TotalMember;
    /**
     * Stored apart from the count, so a record can hold HasCOVIDEffected 0 with TotalCOVIDEffected
     * 2; nothing here reconciles the two.
     */
    public int HasCOVIDEffected;
    public int TotalCOVIDEffected;

    public String getSurveyId() {
        return SurveyId;
    }

    public void setSurveyId(String surveyId) {
        SurveyId = surveyId;
    }

    public String getSurveyDate() {
        return SurveyDate;
    }

    public void setSurveyDate(String surveyDate) {
        SurveyDate = surveyDate;
    }

    public int getStudentTypeId() {
        return StudentTypeId;
    }

    public void setStudentTypeId(int studentTypeId) {
        StudentTypeId = studentTypeId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getCurrentAddress() {
        return CurrentAddress;
    }

    /**
     * This is the only address field, so the whole address lives in one string.
     */
    public void setCurrentAddress(String currentAddress) {
        CurrentAddress = currentAddress;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getClassRoll() {
        return ClassRoll;
    }

    public void setClassRoll(String classRoll) {
        ClassRoll = classRoll;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getFatherEducation() {
        return FatherEducation;
    }

    public void setFatherEducation(String fatherEducation) {
        FatherEducation = fatherEducation;
    }

    public String getFatherProfession() {
        return FatherProfession;
    }

    public void setFatherProfession(String fatherProfession) {
        FatherProfession = fatherProfession;
    }

    public String getMotherName() {
        return MotherName;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    public String getMotherEducation() {
        return MotherEducation;
    }

    public void setMotherEducation(String motherEducation) {
        MotherEducation = motherEducation;
    }

    public String getMotherProfession() {
        return MotherProfession;
    }

    public void setMotherProfession(String motherProfession) {
        MotherProfession = motherProfession;
    }

    public String getGuardianName() {
        return GuardianName;
    }

    public void setGuardianName(String guardianName) {
        GuardianName = guardianName;
    }

    public String getGuardianEducation() {
        return GuardianEducation;
    }

    public void setGuardianEducation(String guardianEducation) {
        GuardianEducation = guardianEducation;
    }

    public String getGuardianProfession() {
        return GuardianProfession;
    }

    public void setGuardianProfession(String guardianProfession) {
        GuardianProfession = guardianProfession;
    }

    public int getHasTV() {
        return HasTV;
    }

    public void setHasTV(int hasTV) {
        HasTV = hasTV;
    }

    public int getHasCableNetwork() {
        return HasCableNetwork;
    }

    public void setHasCableNetwork(int hasCableNetwork) {
        HasCableNetwork = hasCableNetwork;
    }

    public int getHasRadio() {
        return HasRadio;
    }

    public void setHasRadio(int hasRadio) {
        HasRadio = hasRadio;
    }

    public int getHasPhone() {
        return HasPhone;
    }

    public void setHasPhone(int hasPhone) {
        HasPhone = hasPhone;
    }

    public int getHasSmartphone() {
        return HasSmartphone;
    }

    public void setHasSmartphone(int hasSmartphone) {
        HasSmartphone = hasSmartphone;
    }

    public int getHasTabletPhone() {
        return HasTabletPhone;
    }

    public void setHasTabletPhone(int hasTabletPhone) {
        HasTabletPhone = hasTabletPhone;
    }

    public int getHasComputerLaptop() {
        return HasComputerLaptop;
    }

    public void setHasComputerLaptop(int hasComputerLaptop) {
        HasComputerLaptop = hasComputerLaptop;
    }

    public int getHasInternet() {
        return HasInternet;
    }

    public void setHasInternet(int hasInternet) {
        HasInternet = hasInternet;
    }

    public int getMonthlyIncome() {
        return MonthlyIncome;
    }

    public void setMonthlyIncome(int monthlyIncome) {
        MonthlyIncome = monthlyIncome;
    }

    public int getTotalMember() {
        return TotalMember;
    }

    public void setTotalMember(int totalMember) {
        TotalMember = totalMember;
    }

    public int getHasCOVIDEffected() {
        return HasCOVIDEffected;
    }

    public void setHasCOVIDEffected(int hasCOVIDEffected) {
        HasCOVIDEffected = hasCOVIDEffected;
    }

    public int getTotalCOVIDEffected() {
        return TotalCOVIDEffected;
    }

    public void setTotalCOVIDEffected(int totalCOVIDEffected) {
        TotalCOVIDEffected = totalCOVIDEffected;
    }

    @Override
    public String toString() {
        // Every field is printed, including names, address and mobile, so anything that logs this
        // output writes out that contact data. Null text fields appear as 'null' inside quotes.
        return "HouseholdInfo{" +
                "SurveyId='" + SurveyId + '\'' +
                ", SurveyDate='" + SurveyDate + '\'' +
                ", StudentTypeId=" + StudentTypeId +
                ", StudentId='" + StudentId + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", CurrentAddress='" + CurrentAddress + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", SchoolId=" + SchoolId +
                ", Grade='" + Grade + '\'' +
                ", ClassRoll='" + ClassRoll + '\'' +
                ", FatherName='" + FatherName + '\'' +
                ", FatherEducation='" + FatherEducation + '\'' +
                ", FatherProfession='" + FatherProfession + '\'' +
                ", MotherName='" + MotherName + '\'' +
                ", MotherEducation='" + MotherEducation + '\'' +
                ", MotherProfession='" + MotherProfession + '\'' +
                ", GuardianName='" + GuardianName + '\'' +
                ", GuardianEducation='" + GuardianEducation + '\'' +
                ", GuardianProfession='" + GuardianProfession + '\'' +
                ", HasTV=" + HasTV +
                ", HasCableNetwork=" + HasCableNetwork +
                ", HasRadio=" + HasRadio +
                ", HasPhone=" + HasPhone +
                ", HasSmartphone=" + HasSmartphone +
                ", HasTabletPhone=" + HasTabletPhone +
                ", HasComputerLaptop=" + HasComputerLaptop +
                ", HasInternet=" + HasInternet +
                ", MonthlyIncome=" + MonthlyIncome +
                ", TotalMember=" + TotalMember +
                ", HasCOVIDEffected=" + HasCOVIDEffected +
                ", TotalCOVIDEffected=" + TotalCOVIDEffected +
                '}';
    }
}
