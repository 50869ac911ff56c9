package ege.education.savethechildren.bangladesh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.database.Db;
import base.library.droidTool.dtlib.SynchronousWorkManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;

/**
 * The app in its host, Robolectric: starts the stub backend, boots MainApp and SplashActivity as
 * the launcher does (permissions granted) and follows each screen the app opens. main() takes a
 * user's commands from standard input, one a line, and prints the screen after each:
 * {@code type <viewId> <text>}, {@code click <viewId or text>}, {@code menu <itemId>}, {@code back},
 * {@code quit}. Tests drive the app through the same calls.
 */
public class AppHost {
    public Activity screen;
    private String lastToast;

    /** Starts the stub backend and boots the app from the launcher's intent, inside a Robolectric test. */
    public static AppHost start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerFixture.serve();
        SynchronousWorkManager.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return launch();
    }

    /** Opens the app from the launcher in a new process (its data and prefs kept). */
    public static AppHost launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        end();
        AppHost host = new AppHost();
        host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        host.settle();
        return host;
    }

    /**
     * Ends the app's process as far as it outlives a test: the local broadcast receivers, which a
     * static instance holds. Tests call it when done, so none hears another test's broadcasts.
     */
    public static void end() throws Exception {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screen = Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the app until it is quiet: delays, server answers, and each screen it starts. */
    public void settle() throws Exception {
        for (int i = 0, quiet = 0; quiet < 15 && i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            scroll(screen.getWindow().getDecorView());
            Thread.sleep(5);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
            }
            boolean busy = next != null || dialog() instanceof ProgressDialog
                    || new DroidTool(screen).pref.getBoolean("Downloading");
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /** What a drawing pass does for scrolls under way (a pager's page change); the host draws none. */
    private static void scroll(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scroll(((ViewGroup) view).getChildAt(i));
        }
    }

    public DroidTool dt() {
        return new DroidTool(screen);
    }

    /** Writes one row into the app's database: column, value, column, value, ... */
    public void insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        Db db = new Db(screen);
        db.getWritableDatabase().insertOrThrow(table, null, values);
        db.close();
    }

    public long count(String table) {
        Db db = new Db(screen);
        long rows = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
        db.close();
        return rows;
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The showing dialog's views, else the screen's. */
    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    private int id(String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    public void type(String viewId, String text) {
        View field = root().findViewById(id(viewId));
        if (!(field instanceof EditText)) {
            throw new IllegalArgumentException("no field " + viewId);
        }
        ((EditText) field).setText(text);
    }

    /** Taps the view with this id, else the shown view with this text (a list row is tapped as such). */
    public void click(String name) throws Exception {
        View view = id(name) != 0 ? root().findViewById(id(name)) : null;
        if (view == null) {
            view = withText(root(), name);
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing to click: " + name);
        }
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    private static View withText(View view, String text) {
        if (!shown(view)) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    /** Picks a drawer item, else an options-menu item. */
    public void menu(String itemId) throws Exception {
        NavigationView drawer = screen.findViewById(id("navigation_view"));
        if (drawer != null && drawer.getMenu().findItem(id(itemId)) != null) {
            drawer.getMenu().performIdentifierAction(id(itemId), 0);
        } else {
            shadowOf(screen).clickMenuItem(id(itemId));
        }
        settle();
    }

    /** Closes the showing dialog, else presses back on the screen. */
    public void back() throws Exception {
        if (dialog() != null) {
            dialog().cancel();
        } else {
            screen.onBackPressed();
        }
        settle();
    }

    /** The screen's name, the new toast, and the shown texts (with the id to type into or click). */
    public String show() {
        StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : "") + "\n");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("toast: ").append(toast.replace('\n', ' ')).append('\n');
        }
        lastToast = toast;
        if (dialog() != null) {
            out.append("dialog:\n");
        }
        texts(root(), out);
        return out.toString();
    }

    /** Fails unless the screen, as show() prints it, holds text. */
    public void assertShows(String text) {
        String shown = show();
        Assert.assertTrue(shown, shown.contains(text));
    }

    private void texts(View view, StringBuilder out) {
        if (view instanceof NavigationView) {
            for (int i = 0; i < ((NavigationView) view).getMenu().size(); i++) {
                MenuItem item = ((NavigationView) view).getMenu().getItem(i);
                out.append("  menu ").append(screen.getResources().getResourceEntryName(item.getItemId())).append(": ").append(item.getTitle()).append('\n');
            }
        }
        if (!shown(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString() : "(" + (text.getHint() == null ? "" : text.getHint()) + ")";
            if (shown.trim().length() > 0 || view instanceof EditText) {
                String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? "  #" + screen.getResources().getResourceEntryName(view.getId()) : "";
                out.append("  ").append(shown.replace('\n', ' ')).append(name).append('\n');
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The session main() runs: commands from standard input. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            AppHost host = start();
            System.out.print(host.show());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                String[] words = line.trim().split(" ", 3);
                System.out.println("> " + line.trim());
                try {
                    switch (words[0]) {
                        case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                        case "click": host.click(line.trim().substring(6)); break;
                        case "menu": host.menu(words[1]); break;
                        case "back": host.back(); break;
                        default: System.out.println("commands: type <viewId> <text>, click <viewId or text>, menu <itemId>, back, quit");
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                System.out.print(host.show());
            }
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Under exec:java the project's class path is the loader's, not java.class.path, which the
        // stub backend's own process is started with.
        if (AppHost.class.getClassLoader() instanceof URLClassLoader) {
            StringBuilder path = new StringBuilder();
            for (URL url : ((URLClassLoader) AppHost.class.getClassLoader()).getURLs()) {
                path.append(File.pathSeparator).append(new File(url.toURI()).getPath());
            }
            System.setProperty("java.class.path", path.substring(1));
        }
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
