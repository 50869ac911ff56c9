/*
 * Registers the app's sync handler as a method reference and reads it back from DroidSingleton. It
 * wraps that handler in a DroidHandler and runs a sync for "Student" through ApiMaster, whose
 * finish listener collects the response. A fetch with no fetch handler registered must throw.
 */
package base.library.droidTool.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.api.ApiResponse;

import ege.education.savethechildren.bangladesh.handlers.SyncDataHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A handler registered once is found through the singleton and run by DroidHandler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DroidHandlerTest {

    @Test
    public void registeredSyncHandlerRunsAndAMissingOneThrows() {
        Context c = RuntimeEnvironment.getApplication();
        // The cast turns the method reference into IDroidHandlerSync; registerSync stores it in
        // the singleton, which the next line reads back.
        new RegisterHandler().registerSync((DroidHandler.IDroidHandlerSync) new SyncDataHandler()::syncRecord);
        DroidHandler<Object> handler = new DroidHandler<>((DroidHandler.IDroidHandlerSync) DroidSingleton.instance.getObjectSync(), c);
        ApiMaster apiMaster = new ApiMaster().apiMaster(c);
        final List<ApiResponse> finished = new ArrayList<>();
        apiMaster.setApiCallFinishListener(finished::add);

        handler.executeSync(apiMaster, "Student");
        // No Student rows are stored in this test, so the response is tagged "Student" with the
        // message "Empty". It is already in the list, so executeSync reports before it returns.
        assertEquals("Student Empty", finished.get(0).getTag() + " " + finished.get(0).getMessage());

        try {
            // Only a sync handler was registered, so the fetch path throws a RuntimeException with
            // this message.
            handler.executeFetch("Student", null, null);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Implement Required Handler Class!", e.getMessage());
        }
    }
}
