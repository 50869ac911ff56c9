package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

/**
 * The app's answer to the broadcasts that BroadcastManager receives for the screen named in
 * dt.broadcast.init(screen, handler).
 */
public interface DroidBroadcastHandler {
    void onHandle(DroidTool dt, String screen, String broadcastType, String tableName, String itemName, boolean isSuccess, String message);
}
