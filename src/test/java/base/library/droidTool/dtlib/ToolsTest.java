/*
 * Checks that Tools.getClassFullPath finds a model class by its simple name anywhere under a base
 * package, at any sub-package depth, and returns an empty string when no class matches.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;

import base.library.droidTool.DroidTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** A verification names its table by simple name; the model lives in a sub-package of models. */
    @Test
    public void classFullPathSearchesSubPackagesForExactName() {
        Tools tools = new DroidTool(RuntimeEnvironment.getApplication()).tools;
        String models = "ege.education.savethechildren.bangladesh.models";

        // Student sits one level down, in registration, and HomeVisit sits two levels down, in
        // checklist.homevisit.
        assertEquals(models + ".registration.Student", tools.getClassFullPath(models, "Student"));
        assertEquals(models + ".checklist.homevisit.HomeVisit", tools.getClassFullPath(models, "HomeVisit"));
        // No match gives an empty string, not null.
        assertEquals("", tools.getClassFullPath(models, "NoSuchTable"));
    }
}
