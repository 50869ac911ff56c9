/*
 * Mutable message holder for model, command, sender and receiver, with an untyped data payload.
 */
package base.library.droidTool.model;

public class SocketPacket {
    public String model;
    public String command;
    public String from;
    public String to;
    public Object data;
}
