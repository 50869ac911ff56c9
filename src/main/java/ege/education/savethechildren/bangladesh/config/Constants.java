/*
 * Holds app-wide fixed values: the server base address, local database and preference names, an
 * encryption key, the database version, and key names used in preferences and intents. It also
 * holds backup email settings and USB identifiers used for the fingerprint scanner.
 */
package ege.education.savethechildren.bangladesh.config;

public class Constants
{
  //* Global Constants *//
  public final static String BASE_URL = "http://backend.example/api/";

  /**
   * Renaming these points the app at a new database or preference file, so data saved under the
   * old names is no longer read.
   */
  public final static String DB_NAME = "scibdEGEMIS";
  public final static String PREF_NAME = "ScibdPrefEGEMIS";
  public final static String mEnDeKey = "CHANGE_ME_16CHAR";

  public final static int DATABASE_VERSION = 1;

  /**
   * These are key names, not values; changing one stops earlier saved values from being found
   * under the new key.
   */
  public static final String mLoginMode = "LoginMode";
  public static final String mUserName = "userName";
  public static final String mPassword = "Password";
  public static final String mMobile = "Mobile";

  public static final String mSchoolName = "SchoolName";
  public static final String mSchoolId = "SchoolId";
  public static final String mGradeId = "GradeId";
  public static final String mGradeText = "GradeText";
  public static final String mClassRoll = "ClassRoll";

  public static final String mDownloading = "Downloading";

  //** Global Data Transmit Through Intents *** //
  public static final String mAllQuestion = "AllQuestion";
  /**
   * Key names used to pass data between screens through intents; the sender and the receiver must
   * use the same constant.
   */
  public static final String mAllBasicTable = "AllBasicTables";
  public static final String mAllSchool = "AllSchool";
  public static final String mAllData = "AllData";
  public static final String mAllOperationalData = "AllOperational";
  public static final String mAllGeoAndSchool = "GeoAndSchool";

  //** Email Constant ****** //
  public static final String EMAIL_ADDRESS_1 = "backup.one@mail.example";
  public static final String EMAIL_ADDRESS_2 = "backup.two@mail.example";
  public static final String EMAIL_SUBJECT = "EGE-MIS Data Backup";

  //*** USB Permission To Scan Fingerprint *//
  public static String ACTION_USB_PERMISSION = "ege.education.savethechildren.bangladesh";
  /**
   * Stored as strings and not final, so code that compares them with a device's numeric ids must
   * parse them, and they can be reassigned at run time.
   */
  public static String FINGER_USB_VID = "4450";
  public static String FINGER_USB_PID = "8704";
}
