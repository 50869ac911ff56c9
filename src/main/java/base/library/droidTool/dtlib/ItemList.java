package base.library.droidTool.dtlib;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;

/**
 * dt.ui.listView.itemList: puts a list of models into a RecyclerView through a LinkAdapter. The
 * listeners set after set() belong to the adapter that set() made last.
 */
public class ItemList {
    private DroidTool dt;
    private ItemTouchHelper touchHelper;
    /** The adapter made by the last set(). */
    public LinkAdapter adapter;
    /** The RecyclerView of the last set(). */
    public RecyclerView recyclerView;

    public ItemList(DroidTool dt) {
        this.dt = dt;
    }

    public interface onRecyclerViewItemClick {
        void onItemRowClick(Object item, int position);
    }

    /** Return true when the row was removed (from the list and the database), false to keep it. */
    public interface onRecyclerViewItemSwipe {
        boolean onItemRowClick(int position);
    }

    /** A long press on a row. */
    public interface onRecyclerViewItemTap {
        void onItemRowTap(Object item, int position);
    }

    public interface onRecyclerViewItemCheck {
        void onItemRowCheck(boolean isChecked, Object item, int position);
    }

    public <E> void set(int recyclerId, ArrayList<E> rows, int rowLayout, int deleteViewId, int spanCount, boolean flag, int iconRes) {
        set((RecyclerView) dt.ui.find(recyclerId), rows, rowLayout, deleteViewId, spanCount, 0, iconRes);
    }

    public <E> void set(int recyclerId, ArrayList<E> rows, int rowLayout, int deleteViewId, int spanCount, int flag, int iconRes) {
        set((RecyclerView) dt.ui.find(recyclerId), rows, rowLayout, deleteViewId, spanCount, flag, iconRes);
    }

    /**
     * Shows rows with the row layout, spanCount columns. Rows can be swiped away when deleteViewId
     * is not 0 and a swipe listener is set. flag is kept as the callers pass it and changes nothing.
     */
    public <E> void set(RecyclerView rv, ArrayList<E> rows, int rowLayout, int deleteViewId, int spanCount, int flag, int iconRes) {
        final LinkAdapter<E> rowAdapter = new LinkAdapter<>(rows, rowLayout, iconRes);
        rv.setLayoutManager(spanCount > 1 ? new GridLayoutManager(rv.getContext(), spanCount) : new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(rowAdapter);
        if (touchHelper != null && rv == recyclerView) touchHelper.attachToRecyclerView(null);
        touchHelper = null;
        if (deleteViewId != 0) {
            touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                @Override
                public int getSwipeDirs(@NonNull RecyclerView view, @NonNull RecyclerView.ViewHolder holder) {
                    return rowAdapter.swipeListener == null ? 0 : super.getSwipeDirs(view, holder);
                }

                @Override
                public boolean onMove(@NonNull RecyclerView view, @NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
                    int position = holder.getAdapterPosition();
                    if (rowAdapter.swipeListener.onItemRowClick(position)) {
                        rowAdapter.notifyDataSetChanged();
                    } else {
                        rowAdapter.notifyItemChanged(position);
                    }
                }
            });
            touchHelper.attachToRecyclerView(rv);
        }
        adapter = rowAdapter;
        recyclerView = rv;
    }

    public void setRecyclerViewItemClickListener(onRecyclerViewItemClick listener) {
        adapter.clickListener = listener;
    }

    public void setRecyclerViewItemSwipeListener(onRecyclerViewItemSwipe listener) {
        adapter.swipeListener = listener;
    }

    public void setRecyclerViewItemTapListener(onRecyclerViewItemTap listener) {
        adapter.tapListener = listener;
    }

    public void setRecyclerViewItemCheckListener(onRecyclerViewItemCheck listener) {
        adapter.checkListener = listener;
    }

    /** Shows the message view instead of the list while rows is empty. */
    public void showHideNoRecordMessage(Context c, List<?> rows, int recyclerId, int messageViewId) {
        boolean empty = rows == null || rows.isEmpty();
        View list = dt.ui.find(recyclerId);
        View message = dt.ui.find(messageViewId);
        if (list != null) list.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (message != null) message.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
