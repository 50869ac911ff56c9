package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.TrafficStats;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Db;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;
import base.library.droidTool.services.LocationTracker;

import com.google.gson.Gson;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * dt.tools: device and app facts, logging, date fields of models, and table operations on models
 * given by class.
 */
public class Tools {
    DroidTool dt;

    public Tools(DroidTool dt) {
        this.dt = dt;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(dt.c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A tracker with location on, or null after asking the user to turn location on. */
    public LocationTracker getGPS() {
        LocationTracker tracker = new LocationTracker(dt);
        if (tracker.isLocationEnabled) {
            return tracker;
        }
        tracker.askToOnLocation();
        return null;
    }

    private PackageInfo packageInfo() {
        try {
            return dt.c.getPackageManager().getPackageInfo(dt.c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAppVersionName() {
        return packageInfo().versionName;
    }

    public int getAppVersionCode() {
        return packageInfo().versionCode;
    }

    /** Display date to SQLite date, in place, for each named String field of model. */
    public void setSqlDate(Object model, String... fieldNames) {
        convertDates(model, fieldNames, true);
    }

    /** SQLite date to display date, in place, for each named String field of model. */
    public void setFineFormatDate(Object model, String... fieldNames) {
        convertDates(model, fieldNames, false);
    }

    private void convertDates(Object model, String[] fieldNames, boolean toSql) {
        for (String name : fieldNames) {
            try {
                Field field = model.getClass().getField(name);
                String value = (String) field.get(model);
                field.set(model, toSql ? dt.dateTime.sqliteDateFromString(value) : dt.dateTime.fineFormatDateFromString(value));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No date field " + name + " in " + model.getClass().getSimpleName(), e);
            }
        }
    }

    public void printLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void printJson(String tag, Object o) {
        Log.i(tag, new Gson().toJson(o));
    }

    /** True while c is an activity that is neither finishing nor destroyed. */
    public boolean isActivityRunning(Context c) {
        if (!(c instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) c;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Sets title and the asset font on the TextView titleViewId, found in root or, if root is null or lacks it, in the activity. */
    public void setToolbarTitle(View root, int titleViewId, String title, String fontAsset) {
        View found = root != null ? root.findViewById(titleViewId) : null;
        TextView titleView = (TextView) (found != null ? found : ((Activity) dt.c).findViewById(titleViewId));
        titleView.setText(title);
        titleView.setTypeface(Typeface.createFromAsset(dt.c.getAssets(), fontAsset));
    }

    /** The full name of the class simpleName in basePackage or one of its sub-packages, or "". */
    public String getClassFullPath(String basePackage, String simpleName) {
        for (String name : classNames(basePackage)) {
            if (name.endsWith("." + simpleName)) {
                return name;
            }
        }
        return "";
    }

    /** Class names under basePackage: from the class folders on a JVM host, else from the app's dex file. */
    private List<String> classNames(String basePackage) {
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> roots = Tools.class.getClassLoader().getResources(basePackage.replace('.', '/'));
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    collectClassNames(new File(root.toURI()), basePackage, names);
                }
            }
            if (names.isEmpty()) {
                DexFile dex = new DexFile(dt.c.getPackageCodePath());
                try {
                    Enumeration<String> entries = dex.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement();
                        if (name.startsWith(basePackage + ".")) {
                            names.add(name);
                        }
                    }
                } finally {
                    dex.close();
                }
            }
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
        }
        return names;
    }

    private void collectClassNames(File folder, String packageName, List<String> names) {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                collectClassNames(file, packageName + "." + file.getName(), names);
            } else if (file.getName().endsWith(".class")) {
                names.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }

    /** The first column of the first row that sql selects, or "". */
    public String getPrimaryKeyValue(String classFullPath, String sql) {
        Db db = new Db(dt.c);
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
            db.close();
        }
    }

    public void removeData(String classFullPath, String where) {
        try {
            getRepo(Class.forName(classFullPath)).removeAll(where);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No model " + classFullPath, e);
        }
    }

    /** Empties the table of each model. */
    public void removeMultiRepo(Class[] models) {
        for (Class model : models) {
            getRepo(model).removeAll();
        }
    }

    /** The number of rows in the tables of all the models. */
    public int repoCount(Class[] models) {
        int count = 0;
        for (Class model : models) {
            count += getRepo(model).getAllDataCount();
        }
        return count;
    }

    public Repository getRepo(Class model) {
        try {
            return new Repository(dt.c, model.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No model " + model, e);
        }
    }

    /** What this app has sent and received since the device started, e.g. "2.5 MB". */
    public String getAppDataUsages() {
        int uid = dt.c.getApplicationInfo().uid;
        return Formatter.formatFileSize(dt.c, counted(TrafficStats.getUidRxBytes(uid)) + counted(TrafficStats.getUidTxBytes(uid)));
    }

    /** Stores the device's mobile and wifi traffic since it started as a new InternetDataUsages row. */
    public void saveInternetUsagesHistory() {
        long mobile = counted(TrafficStats.getMobileRxBytes()) + counted(TrafficStats.getMobileTxBytes());
        long total = counted(TrafficStats.getTotalRxBytes()) + counted(TrafficStats.getTotalTxBytes());
        InternetDataUsages usage = new InternetDataUsages();
        usage.UsageDate = dt.dateTime.getSqlCurrentDate();
        usage.UsageTime = dt.dateTime.getCurrentTime();
        usage.MobileBytes = mobile;
        usage.WifiBytes = Math.max(0, total - mobile);
        new Repository<>(dt.c, usage).add(usage);
    }

    /** TrafficStats answers UNSUPPORTED (-1) where the device keeps no count: that counts as 0. */
    private long counted(long bytes) {
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}
