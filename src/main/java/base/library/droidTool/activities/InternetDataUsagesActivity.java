/*
 * Loads every stored internet-usage row through a Repository, newest record first, and turns each
 * row into one text line with its date, time and readable mobile and Wi-Fi byte counts. The lines
 * are shown in a plain ListView, and the noUsage view takes its place when there are no rows.
 */
package base.library.droidTool.activities;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;

import ege.education.savethechildren.bangladesh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The internet-usage history: one line per InternetDataUsages row that the periodic "Internet" job
 * stored, newest first.
 */
public class InternetDataUsagesActivity extends AppCompatActivity {

    private ListView mUsageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_data_usages);
        mUsageList = findViewById(R.id.usageList);
        // Registered before any adapter exists, so the noUsage view is the one shown whenever the
        // query returns no rows.
        mUsageList.setEmptyView(findViewById(R.id.noUsage));

        Repository<InternetDataUsages> repo = new Repository<>(this, new InternetDataUsages());
        // RecordId descending puts the most recently stored record at the top of the list.
        InternetDataUsages[] usages = repo.getAll(" order by RecordId desc", InternetDataUsages[].class);
        List<String> lines = new ArrayList<>();
        for (InternetDataUsages usage : usages) {
            // Formatter.formatFileSize turns raw byte counts into locale-formatted sizes with
            // units, so large counts read as kilobytes or megabytes rather than bare numbers.
            lines.add(getString(R.string.internet_usage_row, usage.UsageDate, usage.UsageTime,
                    Formatter.formatFileSize(this, usage.MobileBytes), Formatter.formatFileSize(this, usage.WifiBytes)));
        }
        mUsageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
