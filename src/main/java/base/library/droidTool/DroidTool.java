/*
 * Bundles every helper a screen or service needs into one object, built for a single Context, and
 * keeps a process-wide application Context so that code without a Context can still read string
 * resources. The constructor builds each helper in a fixed order, passing each one this object so
 * it can reach its siblings through the public fields. It also provides small conveniences:
 * reading string extras from the hosting Activity's Intent, a modal root view that lookups can be
 * redirected into, and toast messages.
 */
package base.library.droidTool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import base.library.droidTool.dtlib.ActivityUI;
import base.library.droidTool.dtlib.ApiCall;
import base.library.droidTool.dtlib.AppUpdate;
import base.library.droidTool.dtlib.BackgroundSync;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.CheckPermission;
import base.library.droidTool.dtlib.DateTimeManager;
import base.library.droidTool.dtlib.DbBackup;
import base.library.droidTool.dtlib.DroidNet;
import base.library.droidTool.dtlib.DroidNotification;
import base.library.droidTool.dtlib.Dynamic;
import base.library.droidTool.dtlib.Etc;
import base.library.droidTool.dtlib.LanguageSettings;
import base.library.droidTool.dtlib.Mapper;
import base.library.droidTool.dtlib.Messaging;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.Pref;
import base.library.droidTool.dtlib.Scheduler;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Threading;
import base.library.droidTool.dtlib.Tools;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.dtlib.Validation;

/**
 * The tool set every screen, handler and service holds as {@code dt}: one helper object per field,
 * all built for the Context given here.
 */
public class DroidTool {
    /**
     * Set only by the first DroidTool ever constructed and never replaced afterwards; getStr
     * throws NullPointerException if it is called before any instance exists.
     */
    private static Context appContext;

    /**
     * The Context this instance was built for; extra() only returns values when it is an Activity.
     */
    public Context c;
    public ActivityUI activity;
    public SweetAlert alert;
    public ApiCall api;
    public AppUpdate appUpdate;
    public BackgroundSync backgroundSync;
    public BroadcastManager broadcast;
    public DateTimeManager dateTime;
    public DbBackup dbBackup;
    public DroidNet droidNet;
    public Dynamic dynamic;
    public Etc etc;
    public LanguageSettings languageSettings;
    public Mapper mapper;
    public Messaging messaging;
    public DroidNotification notification;
    public CheckPermission permission;
    public PopupDialog popup;
    public Pref pref;
    public Scheduler scheduler;
    public Threading threading;
    public Tools tools;
    public Ux ui;
    public Validation validation;

    /**
     * Null until setModalView is called, and null again after it is set back to null.
     */
    private View modalView;

    public DroidTool(Context c) {
        this.c = c;
        if (appContext == null) {
            // Falls back to c itself when getApplicationContext returns null.
            appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
        // Each helper receives this object before the constructor has finished, so while a
        // helper's constructor runs, only the fields assigned above it are non-null; pref comes
        // first, so every later helper can already use it.
        pref = new Pref(this);
        activity = new ActivityUI(this);
        broadcast = new BroadcastManager(this);
        popup = new PopupDialog(this);
        messaging = new Messaging(this);
        appUpdate = new AppUpdate(this);
        languageSettings = new LanguageSettings(this);
        alert = new SweetAlert(this);
        api = new ApiCall(this);
        backgroundSync = new BackgroundSync(this);
        dateTime = new DateTimeManager(this);
        dbBackup = new DbBackup(this);
        droidNet = new DroidNet(this);
        dynamic = new Dynamic(this);
        etc = new Etc(this);
        mapper = new Mapper(this);
        // The only helper that is given the raw Context rather than this DroidTool.
        notification = new DroidNotification(c);
        permission = new CheckPermission(this);
        scheduler = new Scheduler(this);
        threading = new Threading(this);
        tools = new Tools(this);
        ui = new Ux(this);
        validation = new Validation(this);
    }

    /** A string of the app's resources, for model code that holds no Context. */
    public static String getStr(int resId) {
        return appContext.getString(resId);
    }

    /**
     * Unlike getStr, resolves the string through this instance's own Context c.
     */
    public String gStr(int resId) {
        return c.getString(resId);
    }

    /** The record id that {@code ActivityUI.call} put under "key", or "". */
    public String extra() {
        return extra("key");
    }

    public String extra(String key) {
        // A non-Activity Context has no Intent, so it returns "" in the same way as a missing
        // extra; callers never receive null.
        if (!(c instanceof Activity)) return "";
        String value = ((Activity) c).getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    /** Sends every dt.ui lookup into v (a dialog's root) until it is set back to null. */
    public void setModalView(View v) {
        modalView = v;
    }

    public View getModalView() {
        return modalView;
    }

    public void msg(String text) {
        Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The error and warning variants use LENGTH_LONG; the success and info variants are otherwise
     * identical to msg.
     */
    public void msgError(String text) {
        Toast.makeText(c, text, Toast.LENGTH_LONG).show();
    }

    public void msgSuccess(String text) {
        Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
    }

    public void msgInfo(String text) {
        Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
    }

    public void msgWarning(String text) {
        Toast.makeText(c, text, Toast.LENGTH_LONG).show();
    }
}
