package ege.education.savethechildren.bangladesh.models.onboarding;

import base.library.droidTool.DroidTool;

/**
 * A module tile of the Home grid (row home_menu_item): icon, title and the number of records
 * stored for its models. A tap is routed by the title's string resource id.
 */
public class HomeItem {
    public int ItemIcon;
    public String ItemTitle;
    public int ItemResId;
    public int ItemDataCount;

    public HomeItem(DroidTool dt, int itemIcon, int itemResId, Class[] models) {
        this.ItemIcon = itemIcon;
        this.ItemTitle = dt.gStr(itemResId);
        this.ItemResId = itemResId;
        this.ItemDataCount = dt.tools.repoCount(models);
    }

    public int getItemResId() {
        return ItemResId;
    }
}
