package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.activities.onboarding.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsTest {

    /** The language saved by the chooser is applied to the resources of the next screen that opens. */
    @Test
    public void savedLanguageIsAppliedToScreenResources() {
        new DroidTool(RuntimeEnvironment.getApplication()).pref.set("Language", "bn");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals("bn", login.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
