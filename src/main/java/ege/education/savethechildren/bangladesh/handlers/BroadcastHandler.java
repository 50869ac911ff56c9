/*
 * Handles download callbacks tagged with screen, type, table and outcome. For FetchData it either
 * starts the next download through DataDownloadManager or, once the count for that screen is
 * reached, sets completion flags in preferences and, for every screen except welcome and splash,
 * shows an alert. A failure sets the matching flags false, and for the settings, location and
 * registration screens it also resets the counter. Other broadcast types change nothing apart from
 * the ended() checks.
 */
package ege.education.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.DroidBroadcastHandler;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.utils.manager.DataDownloadManager;

/**
 * Chains downloads by counting completed callbacks per source. The counters live on this instance,
 * so chaining works only while the same handler receives every callback. A screen's receiver counts
 * only until its screen closes; the start-up download's ("welcome"/"splash") while it runs,
 * also behind Main. Past that the receiver is ended, so no notice reaches it again.
 */
public class BroadcastHandler implements DroidBroadcastHandler {
    /**
     * Rebuilt on each handled callback with the dt of that callback.
     */
    private DataDownloadManager dataDownloadManager;
    public int operationalCount = 0;
    public int geoCount = 0;
    public int schoolCount = 0;
    public int questionCount = 0;
    public int welcomeCount = 0;
    public int splashCount = 0;

    @Override
    public void onHandle(DroidTool dt, String screen, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {

        // ended() judges the start-up screens by the Downloading preference and all other screens
        // by whether dt's activity is still running.
        boolean startUp = screen.equals("welcome") || screen.equals("splash");
        if (ended(dt, startUp)) {
            return;
        }
        dataDownloadManager = new DataDownloadManager(dt);
        if (broadcastType.equals("FetchData")) {

            //Question and operational data
            if (screen.equals("settings")) {
                if (isSuccess) {
                    // QuestionSet and Question share one counter. The first successful callback
                    // starts the next download for tableName, and the second marks all questions
                    // fetched.
                    if (tableName.equals("QuestionSet") || tableName.equals("Question")) {
                        questionCount++;
                        if (questionCount < 2) {
                            dataDownloadManager.downloadQuestionData(tableName);
                        } else {
                            questionCount = 0;
                            dt.pref.set("AllQuestion", true);
                            dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.fetch_sucess_text), dt.gStr(R.string.thanks));
                        }
                    } else {
                        operationalCount++;
                        // Successes 1 to 7 each start the next basic-setup download; the eighth
                        // sets AllOperational, shows success and resets the count.
                        if (operationalCount < 8) {
                            dataDownloadManager.downloadBasicSetupData(tableName);
                        } else {
                            operationalCount = 0;
                            dt.pref.set("AllOperational", true);
                            dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.fetch_sucess_text), dt.gStr(R.string.thanks));
                        }
                    }
                } else {
                    if (tableName.equals("QuestionSet") || tableName.equals("Question")) {
                        questionCount = 0;
                        dt.pref.set("AllQuestion", false);
                    } else {
                        operationalCount = 0;
                        dt.pref.set("AllOperational", false);
                    }
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), dt.gStr(R.string.fetch_failed_text));
                }
            }
            //Welcome
            else if (screen.equals("welcome")) {
                // The count rises before the success check, so a failed callback also advances it.
                // A failure clears Downloading, so the ended() call at the end of onHandle
                // unregisters the receiver; successes 1 to 11 chain downloadAllData, and the
                // twelfth sets all five flags.
                welcomeCount++;
                if (isSuccess) {
                    if (welcomeCount < 12) {
                        dataDownloadManager.downloadAllData(tableName);
                    } else {
                        welcomeCount = 0;
                        dt.pref.set("Downloading", false);
                        dt.pref.set("AllData", true);
                        dt.pref.set("AllQuestion", true);
                        dt.pref.set("AllOperational", true);
                        dt.pref.set("GeoAndSchool", true);
                    }
                } else {
                    dt.pref.set("Downloading", false);
                    dt.pref.set("AllData", false);
                    dt.pref.set("AllQuestion", false);
                    dt.pref.set("AllOperational", false);
                    dt.pref.set("GeoAndSchool", false);
                }
            }
            //Splash
            else if (screen.equals("splash")) {
                // Same flow as welcome, with a separate counter for the splash start-up.
                splashCount++;
                if (isSuccess) {
                    if (splashCount < 12) {
                        dataDownloadManager.downloadAllData(tableName);
                    } else {
                        splashCount = 0;
                        dt.pref.set("Downloading", false);
                        dt.pref.set("AllData", true);
                        dt.pref.set("AllQuestion", true);
                        dt.pref.set("AllOperational", true);
                        dt.pref.set("GeoAndSchool", true);

                    }
                } else {
                    dt.pref.set("Downloading", false);
                    dt.pref.set("AllData", false);
                    dt.pref.set("AllQuestion", false);
                    dt.pref.set("AllOperational", false);
                    dt.pref.set("GeoAndSchool", false);
                }

            }
            //Geo
            else if (screen.equals("location")) {
                geoCount++;
                if (isSuccess) {
                    // The first success chains one more geo download, and the second sets
                    // GeoAndSchool and resets the count.
                    if (geoCount < 2) {
                        dataDownloadManager.downloadGeoData(tableName);
                    } else {
                        geoCount = 0;
                        dt.pref.set("GeoAndSchool", true);
                        dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.fetch_sucess_text), dt.gStr(R.string.thanks));
                    }
                } else {
                    geoCount = 0;
                    dt.pref.set("GeoAndSchool", false);
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), dt.gStr(R.string.fetch_failed_text));
                }

            }
            //School
            else if (screen.equals("registrationActivity")) {
                schoolCount++;
                if (isSuccess) {
                    if (schoolCount < 1) {
                        dataDownloadManager.downloadSchoolData(tableName);
                    } else {
                        schoolCount = 0;
                        dt.pref.set("AllSchool", true);
                        dt.alert.showSuccess(dt.gStr(R.string.great), dt.gStr(R.string.fetch_sucess_text), dt.gStr(R.string.thanks));
                    }
                } else {
                    schoolCount = 0;
                    dt.pref.set("AllSchool", false);
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), dt.gStr(R.string.fetch_failed_text));
                }
            }
        }
        // The start-up download has just ended where its branch cleared Downloading.
        ended(dt, startUp);
    }

    /**
     * Unregisters through dt.broadcast once the start-up download is no longer flagged as
     * Downloading or, for other screens, once dt's activity has stopped. It returns that result so
     * onHandle can stop before handling anything.
     */
    private static boolean ended(DroidTool dt, boolean startUp) {
        boolean ended = startUp ? !dt.pref.getBoolean("Downloading") : !dt.tools.isActivityRunning(dt.c);
        if (ended) {
            dt.broadcast.unregisterLocalReceiver();
        }
        return ended;
    }
}
