/*
 * Shows how much operational and question data is stored locally and lets the user refetch it,
 * change the language, check for an app update and toggle background sync. The UpdateUI task reads
 * the table counts off the main thread and gets them back from updateCountInUI as one comma
 * string. It then turns that string into two status labels. The task runs once at startup and
 * again on every FetchData broadcast tagged "settings". Download clicks zero the matching counter
 * on the shared BroadcastHandler before starting. The sync toggle keeps the BackgroundSyncData
 * preference and the scheduled job in step.
 */
package ege.education.savethechildren.bangladesh.activities.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.AppUpdate;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.LanguageSettings;
import base.library.droidTool.dtlib.SweetAlert;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.education.savethechildren.bangladesh.models.course.CourseInfo;
import ege.education.savethechildren.bangladesh.models.grade.GradeInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupIndex;
import ege.education.savethechildren.bangladesh.models.login.UserInfo;
import ege.education.savethechildren.bangladesh.models.login.UsersList;
import ege.education.savethechildren.bangladesh.models.quiz.Question;
import ege.education.savethechildren.bangladesh.models.quiz.QuestionSet;
import ege.education.savethechildren.bangladesh.models.session.SessionCategory;
import ege.education.savethechildren.bangladesh.models.unit.UnitInfo;
import ege.education.savethechildren.bangladesh.services.JobScheduleService;
import ege.education.savethechildren.bangladesh.utils.manager.DataDownloadManager;

import java.util.HashMap;

public class SettingsActivity extends BaseActivity<UserInfo>
{

    /**
     * One repository per table whose row count feeds the status labels; updateCountInUI queries
     * each of them.
     */
    Repository<GroupIndex> repoGroup = new Repository<>(this, new GroupIndex());
    Repository<SessionCategory> repoSession = new Repository<>(this, new SessionCategory());
    Repository<UsersList> repoUser = new Repository<>(this, new UsersList());
    Repository<QuestionSet> repoQuestionSet = new Repository<>(this, new QuestionSet());
    Repository<Question> repoQuestions = new Repository<>(this, new Question());

    Repository<GradeInfo> repoGradeInfo = new Repository<GradeInfo>(this, new GradeInfo());
    Repository<CourseInfo> repoCourseInfo = new Repository<CourseInfo>(this, new CourseInfo());
    Repository<UnitInfo> repoUnitInfo = new Repository<UnitInfo>(this, new UnitInfo());

    /**
     * Maps stored language codes to display names. setupLanguage fills it and initUI reads it, so
     * setupLanguage has to run first.
     */
    public HashMap<String, String> languageMap = new HashMap<>();

    /**
     * Built in onCreate; the operational and question click handlers start their downloads through
     * it.
     */
    DataDownloadManager dataDownloadManager;

    /**
     * Passed to the broadcast init in onCreate. Its operationalCount and questionCount are zeroed
     * before the matching download starts.
     */
    BroadcastHandler broadcastHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        super.register(this, R.string.settings);

        // Both helpers are created before initListener attaches handlers that use them and before
        // the broadcast init at the end of onCreate.
        this.dataDownloadManager = new DataDownloadManager(dt);
        this.broadcastHandler = new BroadcastHandler();

        // Order matters: languageMap has to be filled before initUI looks up the saved language
        // code.
        setupLanguage();
        initUI();
        initListener();
        // First count refresh. Later refreshes come from the broadcast listener registered below.
        new UpdateUI().execute();

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive()
        {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message)
            {
                // Only broadcasts tagged "settings" with type FetchData trigger a recount; any
                // other tag or type is ignored.
                if (broadcastFrom.equals("settings") && broadcastType.equals("FetchData"))
                {
                    new UpdateUI().execute();
                }
            }
        });
        // The listener is set before registering under the "settings" tag and listening for local
        // FetchData broadcasts, so the first broadcast already has a receiver.
        dt.broadcast.init("settings", broadcastHandler);
        dt.broadcast.registerLocalReceiver("FetchData");
    }

    @Override
    protected int onOptionsMenuInflate()
    {
        return 0;
    }


    @Override
    protected void onOptionsItemClick(MenuItem item)
    {

    }

    /**
     * Reads the repository counts on a background thread and applies them to the labels on the UI
     * thread, with a progress dialog shown for the duration.
     */
    public class UpdateUI extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            // Runs on the UI thread before the counts start; onPostExecute hides this same dialog.
            dt.alert.showProgress(dt.gStr(R.string.getting_ready));
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // Only database reads happen here; no views are touched off the UI thread.
            return updateCountInUI();
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Fields are in the order built by updateCountInUI. For example, "4,2,10,,3,5,7,1,0"
            // gives the operational status from indices 0-2 and 4-6 and the question status from
            // indices 7-8. Index 3 is always empty and is not checked.
            String[] data = s.split(",");

            // A single table with count "0" is enough to report operational data as not fully
            // downloaded.
            if (data[0].equals("0") || data[1].equals("0") || data[2].equals("0") || data[6].equals("0") || data[4].equals("0") || data[5].equals("0"))
            {
                dt.ui.textView.set(R.id.operational_downloaded, dt.gStr(R.string.settings_not_all_downloaded));
            }
            else
            {
                dt.ui.textView.set(R.id.operational_downloaded, dt.gStr(R.string.settings_all_operational_data_downloaded));
            }

            // Indices 7 and 8 are the question-set and question counts.
            if (data[7].equals("0") || data[8].equals("0"))
            {
                dt.ui.textView.set(R.id.survey_downloaded, dt.gStr(R.string.settings_not_all_downloaded));
            }
            else
            {
                dt.ui.textView.set(R.id.survey_downloaded, dt.gStr(R.string.settings_all_questions_downloaded));
            }
            // Runs after both labels are set and closes the dialog opened in onPreExecute.
            dt.alert.hideDialog(dt.alert.progress);
        }
    }


    @Override
    public void onBackPressed()
    {
        // Keeps the default back behaviour, unlike the account and location screens, which open
        // MainActivity.
        super.onBackPressed();
    }

    private void setupLanguage()
    {
        // Cleared first so repeated calls leave no stale entries. The keys are the codes stored in
        // the Language preference.
        languageMap.clear();
        languageMap.put("bn", "Bengali");
        languageMap.put("en", "English");
    }

    private String updateCountInUI()
    {
        // Field order is fixed: group, session, users, placeholder, grade, course, unit, question
        // set, questions. onPostExecute reads the fields by these positions.
        String groupData = String.valueOf(repoGroup.getAllDataCount());
        String sessionData = String.valueOf(repoSession.getAllDataCount());
        String usersData = String.valueOf(repoUser.getAllDataCount());
        // Kept as an empty field so the counts after it stay at indices 4 to 8.
        String questionSet = "";
        String gradeInfo = String.valueOf(repoGradeInfo.getAllDataCount());
        String courseInfo = String.valueOf(repoCourseInfo.getAllDataCount());
        String unitInfo = String.valueOf(repoUnitInfo.getAllDataCount());
        String questionSetData = String.valueOf(repoQuestionSet.getAllDataCount());
        String questionsData = String.valueOf(repoQuestions.getAllDataCount());
        // For counts 4, 2, 10, 3, 5, 7, 1 and 0, the result is "4,2,10,,3,5,7,1,0". String.split
        // drops only trailing empty strings, so the empty field at index 3 keeps its place.
        return groupData + "," + sessionData + "," + usersData + "," + questionSet + "," + gradeInfo + "," + courseInfo + "," + unitInfo + "," + questionSetData + "," + questionsData;
    }

    private void initUI()
    {
        String languageText = "";
        // A null or empty preference falls back to English. A code is looked up in languageMap
        // only when it is non-empty.
        String lang = dt.pref.getString("Language");

        if (lang != null)
        {
            if (!TextUtils.isEmpty(lang))
            {
                languageText = languageMap.get(lang);
                dt.ui.textView.set(R.id.app_language, languageText);
            }
            else
            {
                dt.ui.textView.set(R.id.app_language, "English");
            }
        }
        else
        {
            dt.ui.textView.set(R.id.app_language, "English");
        }

        // The label names the action the next tap will take: start while sync is off, stop while
        // it is on.
        boolean bsEnabled = dt.pref.getBoolean("BackgroundSyncData");
        if (!bsEnabled)
        {
            dt.ui.textView.set(R.id.background_sync_text, dt.gStr(R.string.start_option));
        }
        else
        {
            dt.ui.textView.set(R.id.background_sync_text, dt.gStr(R.string.stop_option));
        }
    }

    private void initListener()
    {
        // Checks connectivity first and then asks for confirmation. Nothing is fetched if there is
        // no connection or the warning is cancelled.
        dt.ui.linearLayout.getRes(R.id.operational).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (dt.droidNet.hasConnection())
                {
                    SweetAlert sweetAlert = new SweetAlert(dt);
                    sweetAlert.showWarning(dt.gStr(R.string.fetch_warning_text));
                    sweetAlert.setAlertListener(new SweetAlert.AlertListener()
                    {
                        @Override
                        public void onAlertClick(boolean isCanceled)
                        {
                            if (!isCanceled)
                            {
                                // Zeroed before the download starts, so the handler's operational
                                // counter begins this run from zero.
                                broadcastHandler.operationalCount = 0;
                                dataDownloadManager.downloadBasicSetupData("");
                            }
                        }
                    });
                }
                else
                {
                    dt.droidNet.internetErrorDialog();
                }
            }
        });

        // Same flow as the operational item, but for question data and the handler's
        // questionCount.
        dt.ui.linearLayout.getRes(R.id.question).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (dt.droidNet.hasConnection())
                {
                    SweetAlert sweetAlert = new SweetAlert(dt);
                    sweetAlert.showWarning(dt.gStr(R.string.fetch_warning_text));
                    sweetAlert.setAlertListener(new SweetAlert.AlertListener()
                    {
                        @Override
                        public void onAlertClick(boolean isCanceled)
                        {
                            if (!isCanceled)
                            {
                                broadcastHandler.questionCount = 0;
                                dataDownloadManager.downloadQuestionData("");
                            }
                        }
                    });
                }
                else
                {
                    dt.droidNet.internetErrorDialog();
                }
            }
        });

        dt.ui.linearLayout.getRes(R.id.language).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // MainActivity is opened only once the language dialog reports onSet.
                dt.languageSettings.setLanguage(new LanguageSettings.onSetLanguageListener()
                {
                    @Override
                    public void onSet()
                    {
                        dt.activity.call(true, MainActivity.class, "");
                    }
                });
            }
        });

        dt.ui.linearLayout.getRes(R.id.token).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dt.msg(dt.gStr(R.string.coming_soon));
            }
        });

        dt.ui.linearLayout.getRes(R.id.getAppUpdate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The progress dialog covers the update fetch and is hidden in onResult before
                // checkUpdate runs.
                dt.alert.showProgress(dt.gStr(R.string.getting_ready));
                dt.appUpdate.getUpdate(new AppUpdate.onGetUpdate()
                {
                    @Override
                    public void onResult()
                    {
                        dt.alert.hideDialog(dt.alert.progress);
                        dt.appUpdate.checkUpdate(true, true);
                    }
                });
            }
        });

        dt.ui.linearLayout.getRes(R.id.background_sync).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The stored preference, not the current label text, decides which branch runs on
                // each tap.
                boolean bsEnabled = dt.pref.getBoolean("BackgroundSyncData");

                if (!bsEnabled)
                {
                    // Schedules the job under the BackgroundSyncData tag, the same tag that the
                    // stop branch checks and cancels.
                    dt.scheduler.periodicJobHourly(JobScheduleService.class, 2, "BackgroundSyncData");
                    dt.pref.set("BackgroundSyncData", true);
                    dt.pref.set("BackgroundSyncAuto", true);
                    dt.ui.textView.set(R.id.background_sync_text, dt.gStr(R.string.stop_option));
                }
                else
                {
                    // Cancels only if work with this tag is scheduled; the preference is set to
                    // false either way.
                    if (dt.scheduler.isWorkScheduled("BackgroundSyncData"))
                    {
                        dt.scheduler.cancelJob("BackgroundSyncData");
                    }

                    dt.pref.set("BackgroundSyncData", false);
                    dt.pref.set("BackgroundSyncAuto", true);
                    dt.ui.textView.set(R.id.background_sync_text, dt.gStr(R.string.start_option));
                }
            }
        });
    }
}
