/*
 * Builds and routes the JSON packets shared by the socket client and server. getPacket wraps any
 * object in a SocketPacket carrying a command, the sender IP and the data's simple class name. The
 * send helpers pick SocketServer or SocketClient according to connectionType, which must be set to
 * "Server" or "Client" beforehand.
 */
package base.library.droidTool.dtlib;

import base.library.droidTool.model.RequestPacket;
import base.library.droidTool.model.SocketPacket;

import com.google.gson.Gson;

import java.net.Inet4Address;
import java.net.Socket;

public class SocketBase {
    private static SocketBase socketBase;
    public String hostName = "";
    public String myIP = "";
    public String connectionType = "Not Set";
    public String status = "Inactive";
    public String lastMessage = "No Message";

    public static SocketBase getInstance()
    {
        if (socketBase== null)
            socketBase= new SocketBase();
        return socketBase;
    }

    public int getFromServer(String from, String... args) {
        if (connectionType.equalsIgnoreCase("Client")) {
            String to = " * ";
            String requestBody = " ";
            if (args.length > 0) {
                requestBody = args[0];
                if (args.length > 1) {
                    to = args[0];
                    requestBody = args[1];
                }
            }
            RequestPacket requestPacket = new RequestPacket(from, to, requestBody);
            SocketClient.getInstance().send(getPacket("get", requestPacket));
        }
        return 0;
    }

    public int remoteUpdate(String toClient, Object data)
    {
        sendCommandRemoteDB(toClient,myIP,data);
        return 0;
    }
    public int remoteUpdateByServer(String toClient, String currentClient, Object data)
    {
        sendCommandRemoteDB(toClient,currentClient,data);
        return 0;
    }

    /**
     * Any connectionType other than "Server" takes the client path.
     */
    private int sendCommandRemoteDB(String toClient, String currentClient, Object data)
    {
        int retVal=0;
        if (connectionType.equalsIgnoreCase("Server")) {
            SocketServer.getInstance().send(toClient, currentClient, getPacket("remoteDB", data));
        } else {
            SocketClient.getInstance().send(getPacket("remoteDB", data));
        }
        retVal=1;
        return retVal;
    }

    protected String getIPAddress(Socket clientSocket)  {
        return ((Inet4Address) clientSocket.getInetAddress()).toString().replace("/", "");
    }

    protected String getPacket(String command,  Object data)
    {
        SocketPacket socketPacket = new SocketPacket();
        socketPacket.command=command;
        // Reads myIP from the SocketBase singleton, not from the instance building the packet, so
        // subclasses stamp the IP set on SocketBase.getInstance().
        socketPacket.from= SocketBase.getInstance().myIP;
        socketPacket.model = data.getClass().getSimpleName();
        socketPacket.data = data;
        Gson gson = new Gson();
        return gson.toJson(socketPacket);
    }
}
