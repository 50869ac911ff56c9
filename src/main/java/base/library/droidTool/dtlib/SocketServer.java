/*
 * Runs a TCP server that accepts clients, reads their newline-delimited text and sends lines to
 * chosen clients or to all of them. ServerThread binds SERVER_PORT and hands each accepted socket
 * to its own CommunicationThread, which registers it in clients keyed by IP and removes it on
 * disconnect. Outgoing sends look targets up in that shared map from fresh threads. From
 * construction, a Handler task broadcasts a peer-list packet every 10 seconds, and status and data
 * lines reach the listener through messageHandler. connect must be called before start.
 */
package base.library.droidTool.dtlib;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketServer extends SocketBase {
    private static SocketServer socketServer;
    /**
     * Holds the most recently accepted client socket; sendMessage does nothing while it is null,
     * so no message goes out before the first client connects.
     */
    private Socket tempClientSocket;
    public int SERVER_PORT = 0;
    ISocketServerMessage iSocketServerMessage;

    Handler peerListHandler = new Handler();
    private static final int peerListInterval = 10000; //10 seconds
    /**
     * A concurrent map, because per-client threads write it while send threads and the peer-list
     * task iterate it. It is keyed by IP, so a second connection from one IP replaces the first
     * entry.
     */
    private Map <String, ClientPool> clients= new ConcurrentHashMap<>();
    Thread serverThread;
    ServerSocket serverSocket;
    /**
     * Broadcasts the peer list to every client (target "*", no exclusion), reports it to the
     * listener if one is set, and reposts itself 10 seconds later, so it repeats for as long as
     * the Handler's looper runs.
     */
    Runnable peerListHandlerTask = new Runnable()
    {
        @Override
        public void run() {
            String message = getPeerList();
            sendMessage("*","",message);
            if (iSocketServerMessage!=null)
                iSocketServerMessage.onSocketMessage(1, message, "Active" );
            peerListHandler.postDelayed(peerListHandlerTask, peerListInterval);
        }
    };
    private Handler messageHandler;


    public SocketServer() {
        messageHandler = new Handler();
        // The first broadcast runs at once during construction; peerListHandler is already set by
        // field initialization, and messageHandler is assigned just before this call.
        peerListHandlerTask.run();
    }

    public static SocketServer getInstance()
    {
        if (socketServer== null)
            socketServer= new SocketServer();
        return socketServer;
    }

    public void registerClient(String ip, String name) {
        // Matches the key case-insensitively. An IP with no entry is ignored, so a name that
        // arrives before its client is accepted is lost.
        for (Map.Entry<String, SocketServer.ClientPool> entry : clients.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(ip)) {
                entry.getValue().name = name;
            }
        }
    }

    public String getPeerList()
    {
        String list="";
        for (Map.Entry<String, SocketServer.ClientPool> entry : clients.entrySet()) {
            list += entry.getValue().name + " " + "(" +entry.getKey()+")"+", ";
        }
        if (list.length()>0)
            list = list.substring(0,list.length()-2);
        String serverName = SocketBase.getInstance().hostName+ " "+"("+SocketBase.getInstance().myIP + ")";
        return getPacket("peerList", list.length()>0?list+ ", "+ serverName:list+serverName);
    }

    public boolean isConnected()
    {
        boolean retVal =false;
        if (serverSocket != null)
            retVal = !serverSocket.isClosed();
        return retVal ;
    }

    public int connect(int PortNum) {
        int retVal = 0;
        SERVER_PORT = PortNum;
        serverThread = new Thread(new ServerThread());
        retVal =  1;
        return retVal;
    }

    public void close() {
        try {
            // Closing the server socket makes a blocked accept throw, and the interrupt then ends
            // the accept loop. While serverSocket is null, the thread is left untouched.
            if (serverSocket!=null) {
                serverSocket.close();
                if (serverThread != null) {
                    serverThread.interrupt();
                    serverThread = null;
                }
            }
        }
        catch (IOException e)
        {
            showMessage(0,e.getMessage(),"Inactive");
            e.printStackTrace();
        }
    }

    public int start()
    {
        int retVal=0;

        serverThread.start();
        retVal=1;
        return retVal;
    }
    public int stop()
    {
        int retVal=0;

        close();
        retVal=1;
        return retVal;
    }

    public int send(String ipAdd, String message)
    {
        sendMessage(ipAdd,"",message);
        return 0;
    }
    public int send(String ipAdd, String except, String message)
    {
        sendMessage(ipAdd,except,message);
        return 0;
    }

    public void onSocketMessage(ISocketServerMessage iSocketServerMessage) {
        this.iSocketServerMessage=iSocketServerMessage;
    }

    public interface ISocketServerMessage {
        void onSocketMessage(int type, String message, String status);
    }

    /**
     * Pairs the display name set by registerClient with the client's socket; the name starts
     * empty.
     */
    class ClientPool
    {
        public String name;
        public Socket socket;
        public ClientPool(String name, Socket socket)
        {
            this.name = name;
            this.socket = socket;
        }
    }

    public void showMessage( final int type, final String message, final String status) {

        // Unlike the peer-list task, this calls the listener without a null check, so the listener
        // must be set before start.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                iSocketServerMessage.onSocketMessage(type,message,status);
            }
        });
    }

    private void sendMessage(final String ipAdd,final String except, final String message){
        try {
            if (tempClientSocket!=null) {

                // Each call writes from its own new thread, so two calls can reach a client in
                // either order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (ipAdd.equalsIgnoreCase("*")) {
                                for (Map.Entry<String, SocketServer.ClientPool> entry : clients.entrySet()) {
                                    if (!except.equalsIgnoreCase(entry.getKey())) {
                                        PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(entry.getValue().socket.getOutputStream())),
                                                true);
                                        out.println(message);
                                    }
                                }
                            } else {
                                String[] ipAddsList = ipAdd.split(",");
                                for (int i = 0; i < ipAddsList.length;i++) {
                                    ClientPool pool = clients.get(ipAddsList[i]);
                                    if (!except.equalsIgnoreCase(ipAddsList[i]) && pool != null) {
                                        PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(pool.socket.getOutputStream())),
                                                true);
                                        out.println(message);
                                    }
                                }
                            }
                        }
                        catch (IOException e)
                        {
                            // An IOException on one client ends the loop, so later recipients in
                            // that call receive nothing.
                            showMessage(0,e.getMessage(),"Inactive");
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        }
        catch (Exception e){
            showMessage(0,e.getMessage(),"Inactive");
            e.printStackTrace();
        }
    }

    public class ServerThread implements Runnable {

        @Override
        public void run() {
            Socket socket;
            try {
                serverSocket = new ServerSocket();
                // Set before bind so a restarted server can rebind a port still held by a recently
                // closed socket.
                serverSocket.setReuseAddress(true);
                // Binds the wildcard address on SERVER_PORT.
                serverSocket.bind(new InetSocketAddress(SERVER_PORT));
                showMessage(0, "Server Started at Port : " + SERVER_PORT, "Active");
            }catch (IOException e){
                showMessage(0, "Error Starting Server : " + e.getMessage(), "Inactive");
                e.printStackTrace();
            }
            // A failed bind leaves serverSocket null or unbound, and the accept loop is skipped.
            if (serverSocket!=null && serverSocket.isBound()) {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        socket = serverSocket.accept();
                        CommunicationThread commThread = new CommunicationThread(socket);
                        // One thread per client, so a client that is waiting on its reads does not
                        // hold up further accepts.
                        new Thread(commThread).start();
                    } catch (IOException e) {
                        showMessage(0, "Error Communicating to Client :" + e.getMessage(), "Inactive");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    class CommunicationThread implements Runnable {
        private Socket clientSocket;
        private BufferedReader input;


        /**
         * Runs on ServerThread before the reader thread starts, so the client is in clients as
         * soon as it is accepted.
         */
        public CommunicationThread(Socket clientSocket) {
            this.clientSocket = clientSocket;
            try {
                this.input = new BufferedReader(new InputStreamReader(this.clientSocket.getInputStream()));
            }
            catch (IOException e) {
                showMessage(0, "Error Connecting to Client!!", "Inactive");
                e.printStackTrace();
            }
            showMessage(0,"Client " + getIPAddress(clientSocket) + " Connected to Server!", "Active");
            tempClientSocket= clientSocket;

            clients.put(getIPAddress(clientSocket),new ClientPool("",tempClientSocket));
        }

        public void run() {

            while (!Thread.currentThread().isInterrupted()) {


                try {
                    String messageStr = this.input.readLine();
                    // A null line means the client closed its end, and "Disconnect" is the in-band
                    // request to end.
                    if (messageStr == null || "Disconnect".contentEquals(messageStr)) {
                        Thread.interrupted();
                        messageStr = "Client " + getIPAddress(clientSocket) + " is Disconnected";
                        showMessage(0,messageStr, "Active");
                        break;
                    }
                    else
                        showMessage(1,messageStr, "Active");
                } catch (IOException e) {
                    showMessage(0,e.getMessage(), "Inactive");
                    e.printStackTrace();
                    break;
                }
            }
            // Removes the entry only if it still holds this socket, so a newer connection from the
            // same IP that replaced it stays registered.
            ClientPool pool = clients.get(getIPAddress(clientSocket));
            if (pool != null && pool.socket == clientSocket)
                clients.remove(getIPAddress(clientSocket));
            try {
                clientSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
