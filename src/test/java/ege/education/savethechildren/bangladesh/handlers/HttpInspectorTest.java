package ege.education.savethechildren.bangladesh.handlers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import base.library.droidTool.DroidTool;

import com.readystatesoftware.chuck.Chuck;

import ege.education.savethechildren.bangladesh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J25: the drawer item labelled "change password" opens the HTTP traffic inspector. */
@RunWith(RobolectricTestRunner.class)
public class HttpInspectorTest {

    @Test
    public void drawerItemOpensTheInspector() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DroidTool dt = new DroidTool(host);
        dt.pref.set("AllData", true);

        new OnBoardHandler(dt).onDrawerMenuSelect(R.id.change_password);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Chuck.getLaunchIntent(host).getComponent(), started.getComponent());
    }
}
