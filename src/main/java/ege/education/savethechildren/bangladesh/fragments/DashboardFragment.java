/*
 * Builds a summary screen from local repository tables. It shows the oldest pending verification
 * message, the three newest push tasks, the app's data usage, and a stacked bar chart of
 * achievement percentage per task tag. onViewCreated creates the three repositories and finds the
 * chart before it fills the text views and calls initChart, and the chart helpers depend on that
 * order. initChart queries the grouped percentages once and, only when rows come back, configures
 * the chart, x-axis, data and final settings in turn. The labels and bars are built from one list
 * in one order, so label i names bar i.
 */
package ege.education.savethechildren.bangladesh.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import base.library.droidTool.activities.InternetDataUsagesActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ChartValueFormatter;
import base.library.droidTool.fragments.BaseFragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.push.Notice;
import ege.education.savethechildren.bangladesh.models.push.PushTask;
import ege.education.savethechildren.bangladesh.models.push.PushVerification;
import ege.education.savethechildren.bangladesh.models.target.TargetGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashboardFragment extends BaseFragment<Notice> {
    private BarChart mChart;
    private BarData mData;
    Repository<TargetGraph> repoTarget;
    private boolean visibleFragment = false;
    /**
     * Bar width in x-axis units; bars sit one unit apart, so 0.35 leaves 0.65 of each slot as a
     * gap.
     */
    private float barWidth = 0.35f;

    private Repository<PushVerification> repoPushVerification;
    private Repository<PushTask> repoPushTask;

    @Override
    protected int getLayout() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.data_summery_toolbar));
        repoPushVerification = new Repository<>(getActivity(), new PushVerification());
        repoPushTask = new Repository<>(getActivity(), new PushTask());
        repoTarget = new Repository<>(getActivity(), new TargetGraph());
        mChart = (BarChart) view.findViewById(R.id.chart);

        // Rows with Status 0, in ascending RecordId order, so the earliest pending verification
        // message is shown; a null or empty result leaves the layout's own text in place.
        String query = "Select Message from PushVerification where Status = 0 order by RecordId Asc limit 1";
        String message = repoPushVerification.getFiledValue("Message", "string", query);
        if (!TextUtils.isEmpty(message))
            dt.ui.textView.set(R.id.verification, message);

        // The three newest tasks by descending RowId; the length guards fill views only for tasks
        // that exist, so two tasks fill task1 and task2 and leave task3 untouched.
        PushTask[] pushTasks = repoPushTask.getAll(" order by RowId desc limit 3 ", PushTask[].class);
        if (pushTasks.length > 0)
            dt.ui.textView.set(R.id.task1, "1) " + pushTasks[0].getMessage());
        if (pushTasks.length > 1)
            dt.ui.textView.set(R.id.task2, "2) " + pushTasks[1].getMessage());
        if (pushTasks.length > 2)
            dt.ui.textView.set(R.id.task3, "3) " + pushTasks[2].getMessage());

        // The usage figure sits between two string resources, with a space after the first
        // resource only.
        dt.ui.textView.set(R.id.internet_usages, dt.gStr(R.string.to_do_InternetUsages_Details_1) + " " + dt.tools.getAppDataUsages() + dt.gStr(R.string.to_do_InternetUsages_Details_2));

        dt.ui.button.getRes(R.id.todo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.msg(dt.gStr(R.string.coming_soon));
            }
        });

        dt.ui.button.getRes(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.msg(dt.gStr(R.string.coming_soon));
            }
        });

        dt.ui.button.getRes(R.id.internet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.activity.call(InternetDataUsagesActivity.class, "");
            }
        });

        dt.ui.button.getRes(R.id.target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.msg(dt.gStr(R.string.coming_soon));
            }
        });

        // Runs last because it reads repoTarget and mChart, which are assigned above.
        initChart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records whether the pager reports this page as visible to the user.
        if (isVisibleToUser) {
            visibleFragment = true;
        } else {
            visibleFragment = false;
        }

    }

    private void initChart() {
        List<String> labels = new ArrayList<>();
        repoTarget.addInCustomTableMap("TargetGraph", "TargetAchievement");
        // Per tag the value is round(sum(Achievement)*100/sum(Target)); for example, achievements
        // 30 and 15 against targets 60 and 40 give 45*100/100 = 45. The where string also carries
        // the group by and drops empty tags.
        String column = "(round((sum(Achievement)*100)/sum(Target))) AchievePercentage, TaskTag";
        String where = " where " + "TaskTag <> ''" + " group by TaskTag ";
        TargetGraph[] targetArray = repoTarget.getAllWithColumnTableName(column, where, TargetGraph[].class);

        // When the query gives null or no rows, none of the chart steps run and the chart keeps
        // its default state.
        if (targetArray != null && targetArray.length > 0) {

            List<TargetGraph> list = new ArrayList<>(Arrays.asList(targetArray));

            chartPreSettings();
            setXAxis(list);
            setData(list);
            chartPostSettings(list.size());
        }
    }

    private void chartPreSettings() {

        // The chart is display-only: touch, drag, zoom, description, legend, grid background and
        // both Y axes are switched off, which leaves the bars and the x-axis labels.
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setScaleXEnabled(true);
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDescription(null);
        mChart.setDrawBarShadow(false);
        mChart.getLegend().setEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.getAxisRight().setEnabled(false);//will not draw right (Y) axis line and labels
        mChart.getAxisLeft().setEnabled(false);//will not draw left (Y) axis line and labels
        mChart.getXAxis().setDrawLabels(true);

    }

    private void setXAxis(List<TargetGraph> taskList) {

        XAxis xl = mChart.getXAxis();
        // Granularity 1 gives one label per whole-number x, matching the positions 0, 1, 2… from
        // getEntries. The index formatter maps each x to the label at that index, and setSpaceMax
        // adds one unit after the last bar.
        xl.setSpaceMax(1f);
        xl.setGranularity(1f);
        xl.setGranularityEnabled(true);
        xl.setCenterAxisLabels(false);
        xl.setDrawGridLines(false);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setValueFormatter(new IndexAxisValueFormatter(getXAxisValues(taskList)));
    }

    private void setData(List<TargetGraph> taskList) {

        // The data set label is empty because the legend that would show it is disabled.
        BarDataSet set1 = new BarDataSet(getEntries(taskList), "");

        // The colours are resource ids resolved against the activity; in a stacked entry the first
        // colour goes to the first stack value and the second colour to the second.
        set1.setColors(new int[]{R.color.md_blue_500, R.color.md_deep_orange_700}, getActivity());
        mData = new BarData(set1);
        mChart.setData(mData);
        mData.setValueFormatter(new ChartValueFormatter(""));
        mData.setValueTextColor(Color.BLACK);

        // Values are formatted and coloured but not drawn; the formatter and text colour take
        // effect only if drawing values is turned on.
        mData.setDrawValues(false);
    }

    private void chartPostSettings(int taskSize) {

        mChart.animateXY(700, 700);
        mChart.setData(mData);
        mChart.getBarData().setBarWidth(barWidth);
        mChart.getData().setHighlightEnabled(true);//enables highlighting on the y-value of the active data-set
        mChart.setFitBars(true); // make the x-axis fit exactly all bars

        // The maximum visible range equals the bar count, so every bar fits on screen; four tags
        // give a range of four units.
        mChart.setVisibleXRangeMaximum(taskSize);
        mChart.invalidate();
    }


    private List<BarEntry> getEntries(List<TargetGraph> taskList) {
        List<BarEntry> entries = new ArrayList<>();

        float x = 0;
        for (TargetGraph taskEntity : taskList) {
            // Each bar stacks a fixed base of 100 with the achievement percentage on top, so a tag
            // at 45% stands at 145 in total; x rises by one per tag.
            entries.add(new BarEntry(x, new float[]{100, taskEntity.getAchievePercentage()}));
            x = x + 1f;
        }

        return entries;
    }

    /**
     * Labels follow taskList order, so label i names the bar at x = i built in getEntries.
     */
    private ArrayList getXAxisValues(List<TargetGraph> taskList) {
        ArrayList<String> xAxis = new ArrayList<>();

        for (TargetGraph taskEntity : taskList) {
            xAxis.add(taskEntity.getTaskTag());
        }

        return xAxis;
    }


}
