package base.library.droidTool.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.dtlib.ItemList;

import ege.education.savethechildren.bangladesh.handlers.SwitchBoardHandler;
import ege.education.savethechildren.bangladesh.handlers.SyncDataHandler;
import ege.education.savethechildren.bangladesh.models.onboarding.HomeItem;
import ege.education.savethechildren.bangladesh.models.onboarding.SyncItem;

import java.util.ArrayList;

/**
 * Base of the main screen's pages: inflates getLayout() and holds a DroidTool for the hosting
 * activity. T is the tile type of the page's grid.
 */
public abstract class BaseFragment<T> extends Fragment {
    protected DroidTool dt;
    protected BroadcastReceiver mBroadcastReceiver;

    protected abstract int getLayout();

    public static Fragment newInstance(Fragment fragment) {
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dt = new DroidTool(getActivity());
        return inflater.inflate(getLayout(), container, false);
    }

    /**
     * Shows items as a grid of spanCount columns in recyclerId, rows rowLayout. type "Home": a tap
     * opens the tile's sub-menu (SwitchBoardHandler.onMainItemClick); "Sync": a tap uploads the
     * tile's unsynced records (SyncDataHandler.syncRecord).
     */
    protected LinkAdapter<T> initListMain(final String type, int recyclerId, int rowLayout, ArrayList<T> items, int spanCount) {
        RecyclerView recyclerView = getView().findViewById(recyclerId);
        dt.ui.listView.itemList.set(recyclerView, items, rowLayout, 0, spanCount, 1, 0);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {
                if (type.equals("Home")) {
                    onFragmentListener listener = new SwitchBoardHandler(dt);
                    listener.onMainItemClick(((HomeItem) item).getItemResId());
                } else if (type.equals("Sync")) {
                    new SyncDataHandler().syncRecord(new ApiMaster().apiMaster(getActivity()), ((SyncItem) item).getTableName());
                }
            }
        });
        return dt.ui.listView.itemList.adapter;
    }

    /** Creates mBroadcastReceiver, which calls listener on every broadcast it is registered for. */
    protected void initBroadCastReceiver(final onSyncDoneListener listener) {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onSyncDone();
            }
        };
    }

    public interface onSyncDoneListener {
        void onSyncDone();
    }

    public interface onFragmentListener {
        void onConfigMain(ArrayList<HomeItem> items);

        void onConfigSync(ArrayList<SyncItem> items);

        void onMainItemClick(int resId);

        void onSubItemClick(int resId);
    }
}
