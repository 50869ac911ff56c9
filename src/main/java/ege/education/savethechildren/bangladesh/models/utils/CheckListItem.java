/*
 * Builds one checklist entry: the constructor fills in a record count, a title, a size and the
 * screen height at creation, and keeps the given Class. Values are read once, so later data
 * changes show up only when a new item is built.
 */
package ege.education.savethechildren.bangladesh.models.utils;

import base.library.droidTool.DroidTool;

public class CheckListItem {

    public DroidTool dt;

    public int ItemDataCount;
    public int ItemIcon;
    public String ItemTitle;
    public int ItemResId;
    public int ItemSize;
    public int ScreenSize;
    public Class<?> ActivityName;

    /**
     * dt must be non-null, because the constructor calls it at once for the count, the title and
     * the screen height.
     */
    public CheckListItem(DroidTool dt,int ItemIcon, int ItemResId, Class[] repoClass, Class<?> activityName) {
        this.dt = dt;
        // The whole repoClass array goes to repoCount in a single call, and the result is stored
        // once.
        this.ItemDataCount = dt.tools.repoCount(repoClass);
        this.ItemIcon = ItemIcon;
        // The title is resolved once from ItemResId, and a later setItemResId does not update
        // ItemTitle.
        this.ItemTitle = dt.gStr(ItemResId);
        this.ItemResId = ItemResId;
        // Every item starts with size 4, and only setItemSize changes it.
        this.ItemSize = 4;
        // Reads the int stored under the "screenHeight" preference key at construction time.
        this.ScreenSize = dt.pref.getInt("screenHeight");
        this.ActivityName = activityName;
    }

    public DroidTool getDt() {
        return dt;
    }

    public void setDt(DroidTool dt) {
        this.dt = dt;
    }

    public int getItemDataCount() {
        return ItemDataCount;
    }

    public void setItemDataCount(int itemDataCount) {
        ItemDataCount = itemDataCount;
    }

    public int getItemIcon() {
        return ItemIcon;
    }

    public void setItemIcon(int itemIcon) {
        ItemIcon = itemIcon;
    }

    public String getItemTitle() {
        return ItemTitle;
    }

    public void setItemTitle(String itemTitle) {
        ItemTitle = itemTitle;
    }

    public int getItemSize() {
        return ItemSize;
    }

    public void setItemSize(int itemSize) {
        ItemSize = itemSize;
    }

    public int getScreenSize() {
        return ScreenSize;
    }

    public void setScreenSize(int screenSize) {
        ScreenSize = screenSize;
    }

    public int getItemResId() {
        return ItemResId;
    }

    public void setItemResId(int itemResId) {
        ItemResId = itemResId;
    }

    public Class<?> getActivityName() {
        return ActivityName;
    }

    public void setActivityName(Class<?> activityName) {
        ActivityName = activityName;
    }
}
