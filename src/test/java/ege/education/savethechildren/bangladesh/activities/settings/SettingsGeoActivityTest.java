/*
 * Opens SettingsGeoActivity through OnBoardHandler's location item on a bare host and checks the
 * five count lines (district, upazila, union, village, school), the list dialog behind a tapped
 * count, and the re-download of geo and school data. setUp installs SynchronousWorkManager and
 * sets AllData; tests seed tables with StudentFixture.insert before open() so the counts read
 * those rows. A successful download is expected to set the GeoAndSchool preference, and a failed
 * one to leave it false.
 */
package ege.education.savethechildren.bangladesh.activities.settings;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.confirm;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static ege.education.savethechildren.bangladesh.activities.settings.SettingsActivityTest.restore;
import static ege.education.savethechildren.bangladesh.activities.settings.SettingsActivityTest.shownAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.dtlib.SynchronousWorkManager;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.handlers.OnBoardHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The geo settings screen, opened from the drawer's "location" item. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGeoActivityTest {
    private DroidTool dt;
    private SettingsGeoActivity geo;

    @Before
    public void setUp() {
        SynchronousWorkManager.install(RuntimeEnvironment.getApplication());
        dt = new DroidTool(RuntimeEnvironment.getApplication());
        dt.pref.set("AllData", true);
    }

    /** Each table's count is shown, and a tap on a row lists that table. */
    @Test
    public void listsTheDownloadedGeoAndSchools() throws Exception {
        // One district, one upazila, one union, no village and two schools should show as counts
        // 1, 1, 1, 0, 2.
        insert("District", "DistrictCode", "47", "DistrictName", "Khulna");
        insert("Upazila", "DistrictCode", "47", "UpazilaCode", "05", "UpazilaName", "Dacope");
        insert("Unions", "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "UnionName", "Kailashganj");
        insert("School", "SchoolId", "101", "SchoolName", "Alpha Primary");
        insert("School", "SchoolId", "102", "SchoolName", "Beta Primary");
        open();

        assertEquals(Arrays.asList("1", "1", "1", "0", "2"), counts());
        ((View) geo.findViewById(R.id.ItemSchoolCount).getParent()).performClick();
        assertEquals("Beta Primary", listed(1, R.id.SchoolName));
        ((View) geo.findViewById(R.id.ItemDistrictCount).getParent()).performClick();
        assertEquals("Khulna", listed(0, R.id.DistrictName));
    }

    /** UserGeo fills the four geo tables, School its table; the counts and the success alert follow. */
    @Test
    public void geoRedownloadRefillsGeoAndSchoolTables() throws Exception {
        ServerFixture.serve();
        // A stale district is stored first; the district count ends at 1, so the download replaces
        // it.
        insert("District", "DistrictCode", "99", "DistrictName", "Old");
        open();

        download();

        waitFor(() -> shownAlert(R.string.fetch_sucess_text));
        // These are the counts the server fixture is expected to send for each table.
        assertEquals(Arrays.asList("1", "1", "2", "3", "3"), counts());
        assertEquals(3, ServerFixture.count(geo, "School"));
        assertTrue(dt.pref.getBoolean("GeoAndSchool"));
    }

    @Test
    public void geoRedownloadWithTheServerUnreachableShowsTheFailureAlert() throws Exception {
        // GeoAndSchool starts true, so the failure has to clear it.
        dt.pref.set("GeoAndSchool", true);
        open();
        String url = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        try {
            download();
            waitFor(() -> shownAlert(R.string.fetch_failed_text));
        } finally {
            restore("api.base.url", url);
        }
        assertFalse(dt.pref.getBoolean("GeoAndSchool"));
    }

    private void open() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new OnBoardHandler(new DroidTool(host)).onDrawerMenuSelect(R.id.location);
        geo = next(host, SettingsGeoActivity.class);
    }

    /** The screen's download button, the last view under the count rows, then the warning's OK. */
    private void download() {
        // The district count's grandparent is the screen container, and its last child is taken as
        // the download button; a view added after the button in the layout would change what is
        // clicked.
        ViewGroup screen = (ViewGroup) geo.findViewById(R.id.ItemDistrictCount).getParent().getParent();
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        confirm();
    }

    private List<String> counts() {
        return Arrays.asList(text(R.id.ItemDistrictCount), text(R.id.ItemUpazilaCount), text(R.id.ItemUnionsCount),
                text(R.id.ItemVillageCount), text(R.id.ItemSchoolCount));
    }

    private String text(int id) {
        return ((TextView) geo.findViewById(id)).getText().toString();
    }

    /** A text of a row in the list dialog that is showing. */
    private static String listed(int position, int textId) {
        // idle() lets the list dialog open and fill before its row is read.
        idle();
        RecyclerView list = dialog().findViewById(R.id.mRecylerView2);
        return ((TextView) row(list, position).findViewById(textId)).getText().toString();
    }
}
