package ege.education.savethechildren.bangladesh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.database.Db;
import base.library.droidTool.dtlib.SynchronousWorkManager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import ege.education.savethechildren.bangladesh.services.FCMService;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The app in its host, Robolectric: starts the stub backend, boots MainApp and SplashActivity as
 * the launcher does (permissions granted), on a common phone's screen, and follows each screen the
 * app opens, keeping those beneath as the device's back stack does. main() takes a user's commands
 * from standard input, one a line, and prints the screen after each: {@code type <viewId> <text>},
 * {@code click <viewId or text>}, {@code pick <spinnerId> <entry>}, {@code menu <itemId>},
 * {@code back}, {@code push <ModelName> <Title> <Message>}, {@code quit}. Tests drive the app
 * through the same calls.
 */
public class AppHost {
    public Activity screen;
    /** The open screens, the current one first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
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
        RuntimeEnvironment.setQualifiers("w411dp-h891dp-normal-long-port-xxhdpi");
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

    /** Starts the screen over the current one, which stops, or ends when it is finishing; CLEAR_TOP ends those above its like. */
    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
            if (screen.isFinishing()) {
                screens.pop().destroy();
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && screens.stream().anyMatch(c -> c.get().getClass() == type)) {
            while (screens.peek().get().getClass() != type) {
                screens.pop().destroy();
            }
            screens.pop().destroy();
        }
        screens.push(Robolectric.buildActivity(type, intent).setup());
        screen = screens.peek().get();
    }

    /** When the current screen has closed, goes on with the screen beneath it, as back does on the device. */
    private boolean closeScreen() {
        if (!screen.isFinishing() || screens.size() < 2) {
            return false;
        }
        screens.pop().pause().stop().destroy();
        while (screens.size() > 1 && screens.peek().get().isFinishing()) {
            screens.pop().destroy();
        }
        screen = screens.peek().restart().resume().get();
        return true;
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
            boolean busy = next != null || closeScreen() || dialog() instanceof ProgressDialog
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

    /** The current screen's top dialog still showing. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && (owner == screen || !(owner instanceof Activity))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The top showing dialog's views, else the screen's. */
    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
    }

    /** The app's id with this name, else Android's (a dialog's button1, button2). */
    private int id(String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        return id != 0 ? id : screen.getResources().getIdentifier(name, "id", "android");
    }

    /** The view with this id, scrolled into view as a user would, else null. */
    private View find(String viewId) {
        return reveal(id(viewId) != 0 ? root().findViewById(id(viewId)) : null);
    }

    /** Scrolls the view into view, as a user would, when it is out of view. */
    private static View reveal(View view) {
        if (view != null && !view.getGlobalVisibleRect(new Rect())) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    public void type(String viewId, String text) {
        View field = find(viewId);
        if (!(field instanceof EditText)) {
            throw new IllegalArgumentException("no field " + viewId);
        }
        ((EditText) field).setText(text);
    }

    /** Chooses the spinner's entry with this text. */
    public void pick(String spinnerId, String entry) throws Exception {
        View view = find(spinnerId);
        if (!(view instanceof Spinner)) {
            throw new IllegalArgumentException("no spinner " + spinnerId);
        }
        Spinner spinner = (Spinner) view;
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        if (!entries.contains(entry)) {
            throw new IllegalArgumentException("no entry " + entry + " in " + spinnerId + ": " + entries);
        }
        spinner.setSelection(entries.indexOf(entry));
        settle();
    }

    /** Taps the view with this id, else the shown view with this text (a list row is tapped as such). */
    public void click(String name) throws Exception {
        View view = find(name);
        if (view == null) {
            view = reveal(withText(root(), name, false));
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

    /** The shown view with this text, or one in a shown scrolling view that scrolls to it. */
    private static View withText(View view, String text, boolean inScroll) {
        if (!shown(view, inScroll)) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text, inScroll || scrolls(view));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shown(View view, boolean inScroll) {
        return view.getVisibility() == View.VISIBLE && (inScroll || view.getGlobalVisibleRect(new Rect()));
    }

    private static boolean scrolls(View view) {
        return view.canScrollVertically(1) || view.canScrollVertically(-1);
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
        texts(root(), out, false);
        return out.toString();
    }

    /** Fails unless the screen, as show() prints it, holds text. */
    public void assertShows(String text) {
        String shown = show();
        Assert.assertTrue(shown, shown.contains(text));
    }

    /** The shown texts, and those a shown scrolling view scrolls to. */
    private void texts(View view, StringBuilder out, boolean inScroll) {
        if (view instanceof NavigationView) {
            for (int i = 0; i < ((NavigationView) view).getMenu().size(); i++) {
                MenuItem item = ((NavigationView) view).getMenu().getItem(i);
                out.append("  menu ").append(screen.getResources().getResourceEntryName(item.getItemId())).append(": ").append(item.getTitle()).append('\n');
            }
        }
        if (!shown(view, inScroll)) {
            return;
        }
        if (view instanceof Spinner) {
            out.append("  ").append(((Spinner) view).getSelectedItem()).append("  #").append(name(view)).append('\n');
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString() : "(" + (text.getHint() == null ? "" : text.getHint()) + ")";
            if (shown.trim().length() > 0 || view instanceof EditText) {
                String name = view.getId() > 0 && (view.getId() >>> 24 == 0x7f || view.getId() >>> 24 == 1) ? "  #" + name(view) : "";
                out.append("  ").append(shown.replace('\n', ' ')).append(name).append('\n');
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out, inScroll || scrolls(view));
        }
    }

    private String name(View view) {
        return screen.getResources().getResourceEntryName(view.getId());
    }

    /** Hands the app a data message, its keys and values, as Firebase delivers it. */
    public static void push(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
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
                        case "pick": host.pick(words[1], words[2]); break;
                        case "menu": host.menu(words[1]); break;
                        case "back": host.back(); break;
                        case "push":
                            String[] data = line.trim().split(" ", 4);
                            push("ModelName", data[1], "Title", data[2], "Message", data[3]);
                            host.settle();
                            break;
                        default: System.out.println("commands: type <viewId> <text>, click <viewId or text>, pick <spinnerId> <entry>, menu <itemId>, back, push <ModelName> <Title> <Message>, quit");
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
