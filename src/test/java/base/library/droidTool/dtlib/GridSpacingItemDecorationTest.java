/*
 * Measures the offsets GridSpacingItemDecoration gives to six items in a three-column grid. It
 * lays out a real RecyclerView 600 pixels square and reads each child's decoration insets back
 * from the layout manager. offsets builds the list, adapter and decoration for one includeEdge
 * setting and returns all insets as one string, so each test compares the whole grid at once.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Equal grid spacing, as a laid-out RecyclerView applies it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridSpacingItemDecorationTest {

    /**
     * With the edge included, each column's left plus right is 40 (30+10, 20+20, 10+30), so every
     * cell keeps the same width. Only the first row gets top spacing, and every row gets 30 at the
     * bottom.
     */
    @Test
    public void includeEdgeGivesEveryColumnTheSameSpacing() {
        // left/right/top/bottom per item; two rows of three
        assertEquals("30/10/30/30 20/20/30/30 10/30/30/30 30/10/0/30 20/20/0/30 10/30/0/30", offsets(true));
    }

    @Test
    public void withoutEdgeOnlyInnerGapsAreSpaced() {
        // Without the edge, each column's sides sum to 20 (0+20, 10+10, 20+0) and the outer edges
        // get nothing. Only rows after the first get 30 on top, giving a 30 gap between rows.
        assertEquals("0/20/0/0 10/10/0/0 20/0/0/0 0/20/30/0 10/10/30/0 20/0/30/0", offsets(false));
    }

    private static String offsets(boolean includeEdge) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager grid = new GridLayoutManager(list.getContext(), 3);
        list.setLayoutManager(grid);
        // Span count 3 matches the layout manager; spacing is 30 pixels.
        list.addItemDecoration(new GridSpacingItemDecoration(3, 30, includeEdge));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // A fixed 50 pixel height keeps all six rows inside the 600 pixel list, so each is
                // laid out and findViewByPosition finds it.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // An exact 600 by 600 measure and layout does what a window would, so item offsets are
        // computed and applied.
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 600, 600);
        StringBuilder out = new StringBuilder();
        for (int position = 0; position < 6; position++) {
            View item = grid.findViewByPosition(position);
            // Each item is written as left/right/top/bottom, with items separated by spaces.
            out.append(position == 0 ? "" : " ").append(grid.getLeftDecorationWidth(item)).append('/')
                    .append(grid.getRightDecorationWidth(item)).append('/').append(grid.getTopDecorationHeight(item))
                    .append('/').append(grid.getBottomDecorationHeight(item));
        }
        return out.toString();
    }
}
