/*
 * Checks that ExceptionHandleManager, given an uncaught exception, first calls the app's
 * DroidExceptionHandler and then the default handler that was installed when the manager was
 * built. The test installs a recording handler, builds the manager, and calls uncaughtException
 * directly rather than crashing a thread.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;

import base.library.droidTool.DroidTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandleManagerTest {
    /**
     * Captured when the test instance is created, so restore() can put back whatever handler the
     * runner had.
     */
    private final Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        // Runs after each test so the recording handler does not leak into later tests.
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    /** After the app's handler, the crash goes on to the handler it replaced (on a device, the one that ends the process). */
    @Test
    public void crashReachesAppHandlerThenReplacedHandler() {
        final List<String> calls = new ArrayList<>();
        // Installed before the manager is built, so it is the handler the manager takes as the one
        // it replaces.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                calls.add("previous");
            }
        });
        ExceptionHandleManager manager = new ExceptionHandleManager(new DroidTool(RuntimeEnvironment.getApplication()),
                new DroidExceptionHandler() {
                    @Override
                    public void uncaughtException(DroidTool dt, Thread thread, Throwable e) {
                        calls.add("app");
                    }
                });
        manager.uncaughtException(Thread.currentThread(), new RuntimeException("boom"));

        // Order matters: the app handler runs first, then the previous one.
        assertEquals(Arrays.asList("app", "previous"), calls);
    }
}
