/*
 * Holds the profile and session values of one user as a mutable bean: every field is public, and
 * each getter and setter pair only reads or writes its own field, with no checks or conversion.
 * UserId is an int, while the other identifiers, such as StaffID, DeviceId and Token, are Strings.
 * CreateDate and EditDate are kept as unparsed text, so their format is whatever the caller
 * stored.
 */
package ege.education.savethechildren.bangladesh.models.login;

public class UserInfo {

    public String Email;
    public String Username;
    /**
     * A primitive int, so a UserInfo whose id was never set reports 0 rather than null; it has the
     * same type as UsersList.UserId.
     */
    public int UserId;
    public String Token;
    public String GeoType;
    public String Password;
    public String FullName;
    /**
     * Free text, not tied by type to UserDesignation records; nothing in this class looks up or
     * checks the value.
     */
    public String Designation;
    public String Organization;
    public String StaffID;
    public String PhoneNumber;
    /**
     * Stored as raw text; no setter parses it, and EditDate is not updated when other fields
     * change.
     */
    public String CreateDate;
    public String EditDate;
    public String DeviceId;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        this.Username = username;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public String getGeoType() {
        return GeoType;
    }

    public void setGeoType(String geoType) {
        this.GeoType = geoType;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        this.FullName = fullName;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        this.Designation = designation;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        this.Organization = organization;
    }

    public String getStaffID() {
        return StaffID;
    }

    public void setStaffID(String staffID) {
        this.StaffID = staffID;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.PhoneNumber = phoneNumber;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getEditDate() {
        return EditDate;
    }

    public void setEditDate(String editDate) {
        this.EditDate = editDate;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields in declaration order, quoting the String fields and printing
        // UserId unquoted.
        return "UserInfo{" +
                "Email='" + Email + '\'' +
                ", Username='" + Username + '\'' +
                ", UserId=" + UserId +
                ", Token='" + Token + '\'' +
                ", GeoType='" + GeoType + '\'' +
                ", Password='" + Password + '\'' +
                ", FullName='" + FullName + '\'' +
                ", Designation='" + Designation + '\'' +
                ", Organization='" + Organization + '\'' +
                ", StaffID='" + StaffID + '\'' +
                ", PhoneNumber='" + PhoneNumber + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                ", EditDate='" + EditDate + '\'' +
                ", DeviceId='" + DeviceId + '\'' +
                '}';
    }
}
