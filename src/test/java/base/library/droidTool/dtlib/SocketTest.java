/*
 * Exercises the LAN socket server, client and SocketBase packet helpers over loopback on a free
 * port. setUp clears the three singletons, starts a server and waits for its start message. Each
 * listener appends "type status message" strings to a list that the await helpers poll while
 * draining the main looper. Tests assert on those strings, on packets parsed with Gson and on
 * lines read from a raw socket. The server must be running before a client connects, and the
 * client must appear in the peer list before the server can address it.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import base.library.droidTool.model.RequestPacket;
import base.library.droidTool.model.SocketPacket;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The LAN socket server, client and database packets, on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketTest {
    /**
     * Socket threads append to these lists while the test thread iterates them in contains and
     * find, so a copy-on-write list avoids concurrent-modification errors.
     */
    private final List<String> serverMessages = new CopyOnWriteArrayList<>();
    private final List<String> clientMessages = new CopyOnWriteArrayList<>();
    private int port;
    private SocketServer server;
    private SocketClient client;
    private Socket rawClient;

    @Before
    public void setUp() throws Exception {
        // each test starts as a fresh process would: no singletons yet
        for (Class<?> c : new Class<?>[]{SocketServer.class, SocketClient.class, SocketBase.class}) {
            // The field name comes from the class name: "SocketServer".substring(6) gives
            // "Server", so the field is socketServer, and likewise socketClient and socketBase.
            // Setting each to null makes the next getInstance build a new object.
            Field f = c.getDeclaredField("socket" + c.getSimpleName().substring(6));
            f.setAccessible(true);
            f.set(null, null);
        }
        // Binding port 0 lets the OS pick a free port. The socket is closed at once so the server
        // under test can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = SocketServer.getInstance();
        // Messages are recorded as "type status message". Type 0 carries connection events and
        // type 1 carries data, for example "1 Active hello".
        server.onSocketMessage((type, message, status) -> serverMessages.add(type + " " + status + " " + message));
        server.connect(port);
        server.start();
        // Waiting for the start message ensures the server accepts connections before any test
        // opens a socket.
        awaitMessage(serverMessages, "0 Active Server Started at Port : " + port);
    }

    @After
    public void tearDown() throws Exception {
        // Clients are closed before the server, so the server's disconnect handling runs against a
        // live listener.
        if (rawClient != null) rawClient.close();
        if (client != null) client.close();
        server.close();
    }

    @Test
    public void serverKeepsClientListAndSendsMessagesBothWays() throws Exception {
        rawClient = new Socket("127.0.0.1", port);
        rawClient.setSoTimeout(5000);
        BufferedReader in = new BufferedReader(new InputStreamReader(rawClient.getInputStream()));
        awaitMessage(serverMessages, "0 Active Client 127.0.0.1 Connected to Server!");
        // The address appears in the peer list in parentheses once the server has added the
        // client, which can happen after the connect message.
        await(() -> server.getPeerList().contains("(127.0.0.1)"));
        assertTrue(server.isConnected());

        server.registerClient("127.0.0.1", "tab1");
        new PrintWriter(rawClient.getOutputStream(), true).println("hello");
        awaitMessage(serverMessages, "1 Active hello");
        // The address "*" sends to every client, so the raw socket reads the plain line "hi".
        server.send("*", "hi");
        assertEquals("hi", in.readLine());

        // the peer list goes to every client and to the listener every 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The line after "hi" is the peer list packet, sent as JSON with the command "peerList".
        SocketPacket peers = new Gson().fromJson(in.readLine(), SocketPacket.class);
        assertEquals("peerList", peers.command);
        assertEquals("tab1 (127.0.0.1),  ()", peers.data);
        assertTrue(serverMessages.contains("1 Active " + server.getPeerList()));

        rawClient.close();
        // Closing the raw socket on the client side is reported by the server as a type-0
        // disconnect message.
        awaitMessage(serverMessages, "0 Active Client 127.0.0.1 is Disconnected");
        server.close();
        assertTrue(!server.isConnected());
    }

    @Test
    public void clientSendsAndReceivesLinesAndHandlesDisconnect() throws Exception {
        connectClient();
        // A plain line sent by the client arrives at the server listener as type-1 data, just like
        // a line from the raw socket.
        client.send("hello");
        awaitMessage(serverMessages, "1 Active hello");

        client.register("tab1");
        // register sends a JSON packet whose command is "register" and whose data is the name.
        String register = awaitPacket(serverMessages, "register");
        assertEquals("tab1", new Gson().fromJson(register, SocketPacket.class).data);

        server.send("127.0.0.1", "hi");
        awaitMessage(clientMessages, "1 Active hi");
        // The text "Disconnect" makes the client report Inactive and drop its connection.
        server.send("127.0.0.1", "Disconnect");
        awaitMessage(clientMessages, "0 Inactive Server Disconnected.");
        assertTrue(!client.isConnected());
    }

    @Test
    public void databasePacketsGoFromClientToServerAndBack() throws Exception {
        connectClient();
        SocketBase base = SocketBase.getInstance();
        // myIP goes into the packet's from field, so it is set to the loopback address that the
        // assertion expects.
        base.myIP = "127.0.0.1";

        // With connectionType "Client", getFromServer sends a "get" packet to the server, whose
        // listener receives it.
        base.connectionType = "Client";
        base.getFromServer("me", "Student");
        SocketPacket get = new Gson().fromJson(awaitPacket(serverMessages, "get"), SocketPacket.class);
        assertEquals("RequestPacket", get.model);
        assertEquals("127.0.0.1", get.from);
        // Gson gives the packet's data back as a map, so its fields are read by key.
        Map<?, ?> request = (Map<?, ?>) get.data;
        assertEquals("me", request.get("ModelName"));
        // getFromServer("me", "Student") yields ModelName "me", PreClause " * " and WhereClause
        // "Student".
        assertEquals(" * ", request.get("PreClause"));
        assertEquals("Student", request.get("WhereClause"));

        base.remoteUpdate("*", new RequestPacket("Student", "", "id=1"));
        SocketPacket upload = new Gson().fromJson(awaitPacket(serverMessages, "remoteDB"), SocketPacket.class);
        assertEquals("Student", ((Map<?, ?>) upload.data).get("ModelName"));

        // With connectionType "Server", remoteUpdateByServer sends from the server to the clients,
        // so the packet shows up in the client's messages.
        base.connectionType = "Server";
        base.remoteUpdateByServer("*", "", new RequestPacket("Student", "", "id=2"));
        SocketPacket update = new Gson().fromJson(awaitPacket(clientMessages, "remoteDB"), SocketPacket.class);
        assertEquals("RequestPacket", update.model);
        assertEquals("id=2", ((Map<?, ?>) update.data).get("WhereClause"));
    }

    /**
     * Fills the client field, so tearDown closes the client.
     */
    private void connectClient() throws Exception {
        client = SocketClient.getInstance();
        client.onSocketMessage((type, message, status) -> clientMessages.add(type + " " + status + " " + message));
        client.connect("127.0.0.1", port);
        client.start();
        awaitMessage(clientMessages, "0 Active Client Connected at Port : " + port);
        assertTrue(client.isConnected());
        // the server can address the client once it is in the client list
        await(() -> server.getPeerList().contains("(127.0.0.1)"));
    }

    /** Returns the JSON of the first type-1 message whose packet has the given command. */
    private String awaitPacket(List<String> messages, String command) throws Exception {
        // The marker is matched as text, so it depends on Gson writing "command":"name" with no
        // spaces.
        String marker = "\"command\":\"" + command + "\"";
        await(() -> find(messages, marker) != null);
        // find runs again because await keeps only the boolean. The list only grows, so the first
        // match is the same one.
        return find(messages, marker).substring("1 Active ".length());
    }

    /**
     * Only type-1 Active messages count, so connection events that mention a command are skipped.
     */
    private static String find(List<String> messages, String marker) {
        for (String m : messages) {
            if (m.startsWith("1 Active ") && m.contains(marker)) return m;
        }
        return null;
    }

    private void awaitMessage(List<String> messages, String expected) throws Exception {
        await(() -> messages.contains(expected));
    }

    /** Runs posted main-looper work until the condition holds, for at most 5 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked after each looper drain. The loop fails with "timed out" once 5
        // s have passed, and the 10 ms sleep gives socket threads time to progress.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
