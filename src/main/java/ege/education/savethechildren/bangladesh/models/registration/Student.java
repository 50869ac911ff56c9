/*
 * Carries one student's registration details as mutable data on top of BaseModel: identity, family
 * and contact fields, school placement, login and device values, and migration data. Every field
 * is public and has a matching getter and setter that only read or assign it, so direct field
 * access and the accessors are interchangeable. No constructor argument, check or conversion is
 * applied, and dates stay as whatever strings callers store.
 */
package ege.education.savethechildren.bangladesh.models.registration;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

public class Student extends BaseModel {

    public String StudentId;
    public String UUID;
    public String StudentName;
    /**
     * Kept as a String like RegistrationDate; this class never parses or validates the format.
     */
    public String DateOfBirth;
    public String FatherName;
    public String MotherName;
    public String CurrentAddress;
    public String Mobile;
    public String RegistrationDate;
    public String Disability;
    public String BirthId;
    /**
     * SchoolId, EducationYear and MigrationTypeId are ints and read 0 when never set, while the
     * String fields read null. SchoolId has the same int type as School.SchoolId, so the two can
     * be compared without conversion.
     */
    public int SchoolId;
    public String Grade;
    public String ClassRoll;
    public int EducationYear;
    /**
     * Stored separately from SchoolId; nothing here clears one when the other is set.
     */
    public String SchoolNameOther;
    public String Password;
    public String DeviceId;
    public int MigrationTypeId;
    public String MigrationRemarks;
    public String RegistrationType;

    /**
     * Leaves every String field null and every int field 0. Callers fill the record through the
     * setters or the public fields.
     */
    public Student() {
    }


    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        // The this is required because the parameter has the field's name. A bare UUID = UUID
        // would assign the parameter to itself and leave the field unchanged.
        this.UUID = UUID;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getMotherName() {
        return MotherName;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    public String getCurrentAddress() {
        return CurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        CurrentAddress = currentAddress;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getRegistrationDate() {
        return RegistrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        RegistrationDate = registrationDate;
    }

    public String getDisability() {
        return Disability;
    }

    public void setDisability(String disability) {
        Disability = disability;
    }

    public String getBirthId() {
        return BirthId;
    }

    public void setBirthId(String birthId) {
        BirthId = birthId;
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

    public int getEducationYear() {
        return EducationYear;
    }

    public void setEducationYear(int educationYear) {
        EducationYear = educationYear;
    }

    public String getSchoolNameOther() {
        return SchoolNameOther;
    }

    public void setSchoolNameOther(String schoolNameOther) {
        SchoolNameOther = schoolNameOther;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public int getMigrationTypeId() {
        return MigrationTypeId;
    }

    public void setMigrationTypeId(int migrationTypeId) {
        MigrationTypeId = migrationTypeId;
    }

    public String getMigrationRemarks() {
        return MigrationRemarks;
    }

    public void setMigrationRemarks(String migrationRemarks) {
        MigrationRemarks = migrationRemarks;
    }

    public String getRegistrationType() {
        return RegistrationType;
    }

    public void setRegistrationType(String registrationType) {
        RegistrationType = registrationType;
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class, in declaration order, and does not call
        // super.toString(), so anything held by BaseModel is left out. Password and DeviceId are
        // printed with the rest. Ints appear bare, Strings in single quotes, and unset Strings as
        // 'null'.
        return "Student{" +
                "StudentId='" + StudentId + '\'' +
                ", UUID='" + UUID + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", DateOfBirth='" + DateOfBirth + '\'' +
                ", FatherName='" + FatherName + '\'' +
                ", MotherName='" + MotherName + '\'' +
                ", CurrentAddress='" + CurrentAddress + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", RegistrationDate='" + RegistrationDate + '\'' +
                ", Disability='" + Disability + '\'' +
                ", BirthId='" + BirthId + '\'' +
                ", SchoolId=" + SchoolId +
                ", Grade='" + Grade + '\'' +
                ", ClassRoll='" + ClassRoll + '\'' +
                ", EducationYear=" + EducationYear +
                ", SchoolNameOther='" + SchoolNameOther + '\'' +
                ", Password='" + Password + '\'' +
                ", DeviceId='" + DeviceId + '\'' +
                ", MigrationTypeId=" + MigrationTypeId +
                ", MigrationRemarks='" + MigrationRemarks + '\'' +
                ", RegistrationType='" + RegistrationType + '\'' +
                '}';
    }
}
