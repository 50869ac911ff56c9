package base.library.droidTool.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every server answer: {"Success", "Message", "Tag", "ApiPacket": {"Packet", "PacketList"}}. Packet
 * is one object (the signed-in user, a geo set), PacketList the rows of a table, both as Gson maps.
 */
public class ApiResponse {
    @SerializedName("Success")
    private boolean success;
    @SerializedName("Message")
    private String message;
    @SerializedName("Tag")
    private String tag;
    @SerializedName("ApiPacket")
    private ApiPacket apiPacket;

    /** An answer made on this side: a call that failed, or the sum of a sync batch. */
    public ApiResponse(boolean success, String message, String tag) {
        this.success = success;
        this.message = message;
        this.tag = tag;
        this.apiPacket = new ApiPacket();
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public ApiPacket getApiPacket() {
        return apiPacket;
    }

    /** The payload of an answer. */
    public static class ApiPacket {
        @SerializedName("Packet")
        private Object packet;
        @SerializedName("PacketList")
        private List packetList;

        public Object getPacket() {
            return packet;
        }

        public List getPacketList() {
            return packetList;
        }
    }
}
