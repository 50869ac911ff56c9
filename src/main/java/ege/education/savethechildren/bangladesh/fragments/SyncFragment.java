/*
 * Shows the sync menu list and rebuilds it whenever a sync finishes. onViewCreated fills the list
 * from SwitchBoardHandler.onConfigSync, binds it, and gives the base class's receiver a callback.
 * onStart registers that receiver for the SyncData and BackgroundSyncData actions, and onStop
 * removes it, so refreshes arrive only while the fragment is started.
 */
package ege.education.savethechildren.bangladesh.fragments;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.fragments.BaseFragment;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.handlers.SwitchBoardHandler;
import ege.education.savethechildren.bangladesh.models.onboarding.SyncItem;

import java.util.ArrayList;

public class SyncFragment extends BaseFragment<SyncItem> {
    LinkAdapter<SyncItem> listAdapter;
    ArrayList<SyncItem> itemList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_sync;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager makes this view again when the tab comes back; the list is cleared as on a sync.
        itemList.clear();
        new SwitchBoardHandler(dt).onConfigSync(itemList);
        listAdapter = initListMain("Sync", R.id.mRecyclerViewSync, R.layout.sync_menu_item, itemList, 3);

        listAdapter.setItems(itemList);

        super.initBroadCastReceiver(new onSyncDoneListener() {
            @Override
            public void onSyncDone() {
                // Repeats the initial fill and then calls notifyDataSetChanged so the recycler
                // redraws the rebuilt rows.
                itemList.clear();
                new SwitchBoardHandler(dt).onConfigSync(itemList);
                listAdapter.setItems(itemList);
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, new IntentFilter("SyncData"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, new IntentFilter("BackgroundSyncData"));
    }

    @Override
    public void onStop() {
        // One unregister call detaches the receiver from both actions registered in onStart.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        super.onStop();
    }
}
