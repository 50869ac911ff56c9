/*
 * Builds the home menu each time the view is created: the list is cleared,
 * SwitchBoardHandler.onConfigMain refills it, and initListMain binds it to mRecyclerViewHome,
 * after which the adapter is handed the same list.
 */
package ege.education.savethechildren.bangladesh.fragments;

import android.os.Bundle;
import android.view.View;

import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.fragments.BaseFragment;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.handlers.SwitchBoardHandler;
import ege.education.savethechildren.bangladesh.models.onboarding.HomeItem;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment<HomeItem> {
    LinkAdapter<HomeItem> listAdapter;
    ArrayList<HomeItem> itemList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // itemList is a field that outlives the view, so clearing it stops a recreated view from
        // holding every menu item twice.
        itemList.clear();
        new SwitchBoardHandler(dt).onConfigMain(itemList);
        listAdapter = initListMain("Home", R.id.mRecyclerViewHome, R.layout.home_menu_item, itemList, 2);
        listAdapter.setItems(itemList);
    }
}
