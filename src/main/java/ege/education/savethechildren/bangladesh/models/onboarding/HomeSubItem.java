package ege.education.savethechildren.bangladesh.models.onboarding;

import base.library.droidTool.DroidTool;

/**
 * An entry of a Home tile's bottom-sheet menu (row adapter_bottom_sheet_menu_list): icon and
 * title. A tap is routed by the title's string resource id; the models are not counted here.
 */
public class HomeSubItem {
    public int ItemIcon;
    public String ItemTitle;
    public int ItemResId;

    public HomeSubItem(DroidTool dt, int itemIcon, int itemResId, Class[] models) {
        this.ItemIcon = itemIcon;
        this.ItemTitle = dt.gStr(itemResId);
        this.ItemResId = itemResId;
    }

    public int getItemResId() {
        return ItemResId;
    }
}
