package ege.education.savethechildren.bangladesh.models.onboarding;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

/**
 * A tile of the Sync grid (row sync_menu_item): icon, title and the number of its models' records
 * not yet uploaded (Status != 1). TableName is the SyncDataHandler case a tap uploads.
 */
public class SyncItem {
    public int ItemIcon;
    public String ItemTitle;
    public int ItemResId;
    public int ItemDataCount;
    public String TableName;

    /** The last three arrays are empty for every tile (SwitchBoardHandler) and are not used. */
    public SyncItem(DroidTool dt, int itemIcon, int itemResId, String tableName, Class[] models,
                    Class[] detailModels, String[] names, String[] keys) {
        this.ItemIcon = itemIcon;
        this.ItemTitle = dt.gStr(itemResId);
        this.ItemResId = itemResId;
        this.TableName = tableName;
        for (Class model : models) {
            try {
                ItemDataCount += new Repository<>(dt.c, model.newInstance()).getNotSyncDataCount();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public String getTableName() {
        return TableName;
    }
}
