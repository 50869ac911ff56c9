/*
 * Connects to one TCP server, reads newline-delimited text on a background thread and writes
 * outgoing lines through a single-thread executor. Calls must go connect, then start: connect only
 * records the address and creates the thread, and start runs it. Status changes and received lines
 * are posted through a Handler to the listener set with onSocketMessage, type 0 for status and
 * type 1 for data. The same ClientThread, and so its socket field, is reused across connections.
 */
package base.library.droidTool.dtlib;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketClient extends SocketBase {
    private Handler messageHandler;
    private ClientThread clientThread;
    private Thread thread;
    public int SERVERPORT = 0;
    public String SERVER_IP = "";
    ISocketClintMessage iSocketClintMessage;
    private static SocketClient socketClient;


    /**
     * new Handler() binds to the Looper of the thread running this constructor, so listener
     * callbacks run on that thread, which must have a Looper.
     */
    public SocketClient() {
        clientThread= new ClientThread();
        messageHandler = new Handler();
    }

    public static SocketClient getInstance()
    {
        if (socketClient== null)
            socketClient= new SocketClient();
        return socketClient;
    }

    public boolean isConnected()
    {
        boolean retVal=false;
        if (clientThread.socket!=null)
            retVal= clientThread.socket.isConnected() && !clientThread.socket.isClosed();
        return retVal;
    }

    /**
     * Returns 1 even when thread creation fails; the socket itself opens only once start runs
     * ClientThread.
     */
    public int connect(String ipAddress, int portNumber)
    {
        int retVal=0;
        SERVER_IP= ipAddress;
        SERVERPORT=portNumber;
        try {
            thread = new Thread(clientThread);
        }
        catch (Exception e)
        {
            showMessage(0,e.getMessage(),"Inactive");
            e.printStackTrace();
        }
        retVal = 1;
        return retVal;
    }
    public int start()
    {
        int retVal=0;

        // Throws NullPointerException if connect has not been called, or after close, which clears
        // thread.
        thread.start();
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

    public int close() {
        int retVal = 0;
        // Closing the socket is what ends the reader: a readLine blocked on the socket throws once
        // the socket closes, while an interrupt alone does not unblock it.
        try {
            if (clientThread.socket!=null)
                clientThread.socket.close();
            if (thread!=null) {
                thread.interrupt();
                thread = null;
            }
        }
        catch (IOException e)
        {
            showMessage(0,e.getMessage(),"Inactive");
            e.printStackTrace();
        }
        retVal = 1;
        return retVal;
    }
    /**
     * Delivered in order on a background thread. Dropped without notice if the socket has not opened yet.
     */
    public int send(String message)
    {
        clientThread.sendMessage(message);
        return 0;
    }

    public int register(String name) {
        // Sends the name as a "register" packet whose model is "String".
        clientThread.sendMessage(getPacket("register",name));
        return 0;
    }


    /**
     * Owns the connection: run opens the socket and reads from it, and sendMessage writes to it
     * from the executor thread.
     */
    class  ClientThread implements Runnable {
        private Socket socket;
        private BufferedReader input;
        private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();

        @Override
        public void run() {
            try
            {
                InetAddress serverAddr = InetAddress.getByName(SERVER_IP);
                showMessage(0,"Connecting to Server, please wait...", "Inactive");
                // Blocks until connected or failed; sends queued before this assignment see a null
                // socket.
                socket = new Socket(serverAddr, SERVERPORT);
                showMessage(0, "Client Connected at Port : " + SERVERPORT, "Active");
                // one reader for the whole connection so buffered lines are not lost
                input = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                while (!Thread.currentThread().isInterrupted())
                {
                    String messageStr = input.readLine();
                    // A null line means the server closed the stream, and "Disconnect" is the
                    // in-band shutdown request; either one closes the socket and ends the loop.
                    if (messageStr == null || "Disconnect".contentEquals(messageStr))
                    {
                        // Clears this thread's interrupt flag.
                        Thread.interrupted();
                        messageStr = "Server Disconnected.";
                        if (clientThread.socket!= null)
                            clientThread.socket.close();
                        showMessage(0,messageStr, "Inactive");
                        break;
                    }
                    else
                        showMessage(1,messageStr, "Active");
                }

            }
            catch (UnknownHostException e1) {
                showMessage(0,"Error : " + e1.getMessage(), "Inactive");
                e1.printStackTrace();
            }
            catch (IOException e1) {
                showMessage(0,e1.getMessage(), "Inactive");
                e1.printStackTrace();
                try {
                    if (clientThread.socket!= null)
                        clientThread.socket.close();
                } catch (IOException e) {
                    showMessage(0,e.getMessage(), "Inactive");
                    e.printStackTrace();
                }
            }

        }

        void sendMessage(final String message){
            // The single-thread executor runs writes one at a time in submission order, off the
            // caller's thread.
            sendExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (socket!=null) {
                            // A new auto-flushing writer per message, so println flushes each line
                            // at once.
                            PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),
                                    true);
                            out.println(message);
                        }
                    }
                    catch (Exception e1)
                    {
                        showMessage(0,e1.getMessage(), "Inactive");
                        e1.printStackTrace();
                    }

                }
            });
        }
    }



    public interface ISocketClintMessage {
        void onSocketMessage(int type, String message,String status);
    }

    public void onSocketMessage(ISocketClintMessage iSocketClintMessage) {
        this.iSocketClintMessage=iSocketClintMessage;
    }


    public void showMessage( final int type,final String message, final String status ) {
        // Calls the listener without a null check, so onSocketMessage must be set before any
        // connect, send or failure produces a message.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                iSocketClintMessage.onSocketMessage(type,message,status);
            }
        });
    }



}
