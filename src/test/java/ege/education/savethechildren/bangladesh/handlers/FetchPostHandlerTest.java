/*
 * Gives FetchPostHandler one row shaped as a list of maps, under the table name GradeInfo, and
 * reads the table back through Repository. It runs under a plain Application, not the app's own.
 */
package ege.education.savethechildren.bangladesh.handlers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.models.grade.GradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** An array as a download hands it over goes into the table it is named after. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetchPostHandlerTest {

    @Test
    public void downloadedArrayIsStoredInItsTable() {
        Context c = RuntimeEnvironment.getApplication();
        Map<String, Object> grade = new HashMap<>();
        // The id is given as the double 4.0 but reads back as "4", so it lands in the model's
        // integer GradeId.
        grade.put("GradeId", 4.0);
        grade.put("GradeName", "Grade 1");
        ArrayList<Object> rows = new ArrayList<>();
        rows.add(grade);

        // For this one-row array the handler returns 1; the final argument is null.
        assertEquals(1, new FetchPostHandler<>().OnDataReceived(c, "GradeInfo", rows, null));
        GradeInfo[] grades = new Repository<>(c, new GradeInfo()).getAll("", GradeInfo[].class);
        assertEquals(1, grades.length);
        assertEquals("4 Grade 1", grades[0].GradeId + " " + grades[0].GradeName);
    }
}
