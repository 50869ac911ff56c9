/*
 * Stub backend: a small working stand-in for the app's backend server, not the real one. It is an
 * HTTP server on loopback that keeps its data in SQLite (seeded from stubs/backend/seed.sql) and
 * answers the calls the app makes, in the wire format of shared/gaps/server.md. Plain passwords, no
 * hashing, no hardening: for tests and local runs only.
 *
 * Usage (copied into README):
 *   Start it alone from the project root (it needs sqlite-jdbc and gson on the class path):
 *     mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 *     java -cp "target/test-classes:$(cat target/cp.txt)" stubs.backend.StubBackend [--port N] [--seed FILE]
 *   The port may also come from -Dstub.port (default 0: any free port), the seed from -Dstub.seed
 *   (default stubs/backend/seed.sql). It prints "LISTENING http://127.0.0.1:PORT/api/": point the
 *   app at that URL (system property api.base.url). Each start loads the seed into a fresh database.
 *   Tests call StubBackend.start(): one server per JVM (a child java process that ends with the JVM);
 *   it sets api.base.url and returns the URL.
 *   Routes (POST, JSON bodies; every answer is {Success, Message, Tag, ApiPacket{Packet, PacketList}}):
 *     LoginAuth {Username, Password, DeviceId}       the user as Packet, Tag "User"; 401 when wrong
 *     GenericFetch {ModelName, SelectSql, WhereClause, ExtraClause, PageSize, PageNo}
 *                                                    the app's select, read-only, paged, with child arrays
 *     Fetch/DataVerification {UserId}, Fetch/FetchVerification {UUID, TableName},
 *     Fetch/TargetAchievement {UserId, Component, FromDate, ToDate}
 *     Sync/{Table} one record with its child arrays: stored with Status 1 (upsert, children replaced);
 *     Sync/UserFCMToken {UserId, LoginCode, DeviceToken}; Sync/OperationStatus {OperationId: [..]}
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.sqlite.SQLiteConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub backend server: routes, the SQLite store and the test launcher {@link #start()}.
 */
public class StubBackend implements HttpHandler {

    /** Child arrays of the tables that have them, named as the app's models name their lists. */
    private static final Map<String, String[]> CHILDREN = new HashMap<>();

    static {
        CHILDREN.put("Assessment", new String[]{"AssessmentDetails"});
        CHILDREN.put("GroupInfo", new String[]{"GroupMemberInfo"});
        CHILDREN.put("SessionInfo", new String[]{"SessionMemberInfo", "SessionInfoTopic"});
        CHILDREN.put("LearningSpaceAndLMS", new String[]{"LearningSpaceAndLMSDecision"});
        CHILDREN.put("SchoolVisit", new String[]{"SchoolVisitDecision"});
        CHILDREN.put("CommunityMobilization", new String[]{"CommunityMobilizationDecision"});
        CHILDREN.put("TrainingInfo", new String[]{"TrainingMemberInfo"});
        CHILDREN.put("EventInfo", new String[]{"EventMemberInfo"});
        CHILDREN.put("Question", new String[]{"Options"});
    }

    private static final String[] GEO_CODES = {"DistrictCode", "UpazilaCode", "UnionCode", "VillageCode"};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Connection db;
    private final Connection reader;
    /** Base URL of the running server, ending in "/api/". */
    public final String url;

    /** Loads the seed script into a fresh SQLite file and starts serving on loopback. */
    public StubBackend(int port, String seedFile) throws IOException, SQLException {
        File file = File.createTempFile("stub-backend", ".db");
        file.deleteOnExit();
        db = new SQLiteConfig().createConnection("jdbc:sqlite:" + file);
        try (Statement st = db.createStatement()) {
            st.executeUpdate(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        }
        SQLiteConfig readOnly = new SQLiteConfig();
        readOnly.setReadOnly(true);
        reader = readOnly.createConnection("jdbc:sqlite:" + file);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/api/", this);
        server.start();
        url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/api/";
    }

    /** Starts the server alone: [--port N] [--seed FILE] [--exit-with-parent]. */
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("stub.port", 0);
        String seed = System.getProperty("stub.seed", "stubs/backend/seed.sql");
        boolean exitWithParent = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--seed")) {
                seed = args[++i];
            } else if (args[i].equals("--exit-with-parent")) {
                exitWithParent = true;
            }
        }
        System.out.println("LISTENING " + new StubBackend(port, seed).url);
        if (exitWithParent) {
            // The launching JVM holds our stdin: when it ends, however it ends, stdin closes.
            while (System.in.read() >= 0) {
            }
            System.exit(0);
        }
    }

    /**
     * Starts the stub backend once per JVM, as a child java process on the same class path and
     * working directory, sets the system property api.base.url to its URL and returns that URL.
     */
    public static synchronized String start() throws IOException {
        // A system property, not a static field: Robolectric may load this class more than once.
        String url = System.getProperty("stub.backend.url");
        if (url == null) {
            ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-cp", System.getProperty("java.class.path"), StubBackend.class.getName(), "--exit-with-parent",
                    "--seed", System.getProperty("stub.seed", "stubs/backend/seed.sql"));
            builder.redirectError(ProcessBuilder.Redirect.INHERIT);
            Process process = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            do {
                line = out.readLine();
            } while (line != null && !line.startsWith("LISTENING "));
            if (line == null) {
                throw new IOException("stub backend did not start");
            }
            url = line.substring("LISTENING ".length());
            System.setProperty("stub.backend.url", url);
            System.setProperty("api.base.url", url);
        }
        return url;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] route = exchange.getRequestURI().getPath().substring("/api/".length()).split("/", 2);
        String name = route.length > 1 ? route[1] : "";
        int code = 200;
        Map<String, Object> answer;
        try {
            JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            if (body == null) {
                body = new JsonObject();
            }
            switch (route[0]) {
                case "LoginAuth":
                    answer = login(body);
                    if (answer == null) {
                        code = 401;
                        answer = envelope(false, "Invalid username or password", "User", null, null);
                    }
                    break;
                case "GenericFetch":
                    answer = genericFetch(body);
                    break;
                case "Fetch":
                    answer = fetch(name, body);
                    break;
                case "Sync":
                    answer = sync(name, body);
                    break;
                default:
                    code = 404;
                    answer = envelope(false, "Failure", route[0], null, null);
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = envelope(false, "Failure", name, null, null);
            answer.put("Detail", e.getMessage());
        } catch (SQLException e) {
            answer = envelope(false, "Failure", name, null, null);
            answer.put("Detail", e.getMessage());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The user row as the app's UserInfo, or null when the name or password is wrong. */
    private Map<String, Object> login(JsonObject body) throws SQLException {
        List<Map<String, Object>> users = query(reader, "SELECT Email, Username, UserId, Token, GeoType, '' AS Password, FullName,"
                + " Designation, Organization, StaffID, PhoneNumber, CreateDate, EditDate, DeviceId FROM Users"
                + " WHERE Username = ? AND Password = ?", text(body, "Username"), text(body, "Password"));
        return users.isEmpty() ? null : envelope(true, "Success", "User", users.get(0), null);
    }

    /** Runs the app's SqlPacket on the read-only connection: distinct rows, one page, children attached. */
    private Map<String, Object> genericFetch(JsonObject body) throws SQLException {
        String model = text(body, "ModelName");
        String select = text(body, "SelectSql").trim().isEmpty() ? "SELECT * FROM [" + model + "]" : text(body, "SelectSql");
        String where = text(body, "WhereClause").trim();
        if (!where.isEmpty() && !where.matches("(?is)where\\b.*")) {
            where = "WHERE " + where;
        }
        String sql = select + " " + where + " " + text(body, "ExtraClause");
        if (model.equals("UserGeo")) {
            return userGeo(sql);
        }
        String rows = "SELECT DISTINCT * FROM (" + sql + ") ORDER BY 1";
        int pageSize = number(body, "PageSize", 0);
        int pageNo = Math.max(1, number(body, "PageNo", 1));
        Object total = query(reader, "SELECT count(*) AS n FROM (" + rows + ")").get(0).get("n");
        List<Map<String, Object>> list = pageSize > 0
                ? query(reader, rows + " LIMIT ? OFFSET ?", pageSize, (pageNo - 1) * pageSize)
                : query(reader, rows);
        for (Map<String, Object> row : list) {
            String key = row.keySet().iterator().next();
            for (String child : CHILDREN.getOrDefault(model, new String[0])) {
                row.put(child, query(reader, "SELECT * FROM [" + child + "] WHERE [" + key + "] = ?", row.get(key)));
            }
        }
        Map<String, Object> answer = envelope(true, list.isEmpty() ? "Empty" : "Success", model, null, list);
        @SuppressWarnings("unchecked")
        Map<String, Object> packet = (Map<String, Object>) answer.get("ApiPacket");
        packet.put("TotalCount", total);
        packet.put("PageNo", pageNo);
        packet.put("PageSize", pageSize);
        return answer;
    }

    /** UserGeo is one object: the District, Upazila, Unions and Village rows of the selected UserGeo rows. */
    private Map<String, Object> userGeo(String sql) throws SQLException {
        Map<String, Object> geo = new LinkedHashMap<>();
        String[] levels = {"District", "Upazila", "Unions", "Village"};
        int count = 0;
        for (int i = 0; i < levels.length; i++) {
            String codes = String.join(", ", Arrays.asList(GEO_CODES).subList(0, i + 1));
            List<Map<String, Object>> rows = query(reader, "SELECT * FROM [" + levels[i] + "] WHERE (" + codes
                    + ") IN (SELECT " + codes + " FROM (" + sql + ")) ORDER BY " + codes);
            geo.put(levels[i], rows);
            count += rows.size();
        }
        return envelope(true, count > 0 ? "Success" : "Empty", "UserGeo", geo, new ArrayList<>());
    }

    /** The model fetches: verification operations and rows, and targets with their counted achievement. */
    private Map<String, Object> fetch(String model, JsonObject body) throws SQLException {
        List<Map<String, Object>> list;
        switch (model) {
            case "DataVerification":
                list = query(reader, "SELECT OperationId, OperationType, TableName, PrimaryKey, UUID, ChildTables, OperationStatus"
                        + " FROM DataVerification WHERE NotifiedBy = ? AND OperationStatus = 0 ORDER BY OperationId", number(body, "UserId", 0));
                break;
            case "FetchVerification":
                String table = text(body, "TableName");
                if (!columns(table).contains("UUID")) {
                    return envelope(false, "Failure", model, null, null);
                }
                list = query(reader, "SELECT * FROM [" + table + "] WHERE UUID = ?", text(body, "UUID"));
                break;
            case "TargetAchievement":
                int userId = number(body, "UserId", 0);
                list = query(reader, "SELECT RowId AS RecordId, TaskId, TaskName, Component, Intervention, Month, Year, Frequency,"
                        + " Target, 0 AS Achievement, TaskTag, SourceTable, DateColumn FROM Target WHERE UserId = ? AND Component = ?"
                        + " ORDER BY TaskId", userId, text(body, "Component"));
                for (Map<String, Object> row : list) {
                    String source = (String) row.remove("SourceTable");
                    String column = (String) row.remove("DateColumn");
                    row.put("Achievement", query(reader, "SELECT count(*) AS n FROM [" + source + "] WHERE UserId = ? AND date(["
                            + column + "]) BETWEEN ? AND ?", userId, text(body, "FromDate"), text(body, "ToDate")).get(0).get("n"));
                }
                break;
            default:
                return envelope(false, "Failure", model, null, null);
        }
        return envelope(true, list.isEmpty() ? "Empty" : "Success", model, null, list);
    }

    /** Stores one uploaded record with Status 1: the row replaced by its key, its child rows replaced. */
    private Map<String, Object> sync(String table, JsonObject body) throws SQLException {
        if (table.equals("OperationStatus")) {
            for (JsonElement id : body.getAsJsonArray("OperationId")) {
                update("UPDATE DataVerification SET OperationStatus = 1 WHERE OperationId = ?", id);
            }
            return envelope(true, "Success", table, null, null);
        }
        List<String> columns = columns(table);
        if (columns.isEmpty()) {
            return envelope(false, "Failure", table, null, null);
        }
        String key = columns.get(0);
        db.setAutoCommit(false);
        try {
            body.addProperty("Status", 1);
            insert(table, columns, body, false);
            for (String child : CHILDREN.getOrDefault(table, new String[0])) {
                update("DELETE FROM [" + child + "] WHERE [" + key + "] = ?", body.get(key));
                JsonArray rows = body.has(child) && body.get(child).isJsonArray() ? body.getAsJsonArray(child) : new JsonArray();
                for (JsonElement element : rows) {
                    JsonObject row = element.getAsJsonObject();
                    row.add(key, body.get(key));
                    row.addProperty("Status", 1);
                    // The child's first column is the server's own RowId, never the device's.
                    insert(child, columns(child), row, true);
                }
            }
            db.commit();
        } catch (SQLException e) {
            db.rollback();
            throw e;
        } finally {
            db.setAutoCommit(true);
        }
        return envelope(true, "Success", table, Collections.singletonMap(key, value(body.get(key))), null);
    }

    private void insert(String table, List<String> columns, JsonObject row, boolean skipKey) throws SQLException {
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (int i = skipKey ? 1 : 0; i < columns.size(); i++) {
            if (row.has(columns.get(i))) {
                names.add("[" + columns.get(i) + "]");
                values.add(row.get(columns.get(i)));
            }
        }
        update("INSERT OR REPLACE INTO [" + table + "] (" + String.join(", ", names) + ") VALUES ("
                + String.join(", ", Collections.nCopies(names.size(), "?")) + ")", values.toArray());
    }

    /** Column names of a table or view in order (empty when there is none). */
    private List<String> columns(String table) throws SQLException {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> row : query(db, "PRAGMA table_info([" + table + "])")) {
            names.add((String) row.get("name"));
        }
        return names;
    }

    private List<Map<String, Object>> query(Connection connection, String sql, Object... params) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement ps = prepare(connection, sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int c = 1; c <= meta.getColumnCount(); c++) {
                    row.put(meta.getColumnLabel(c), rs.getObject(c));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private void update(String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = prepare(db, sql, params)) {
            ps.executeUpdate();
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... params) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i] instanceof JsonElement ? value((JsonElement) params[i]) : params[i]);
        }
        return ps;
    }

    /** A JSON value as SQLite takes it: text, whole number, real, 0/1, null, or JSON text for the rest. */
    private static Object value(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (!element.isJsonPrimitive()) {
            return element.toString();
        }
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 1 : 0;
        }
        if (p.isString()) {
            return p.getAsString();
        }
        return p.getAsString().matches("-?\\d+") ? (Object) p.getAsLong() : (Object) p.getAsDouble();
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static int number(JsonObject body, String name, int fallback) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsInt() : fallback;
    }

    private static Map<String, Object> envelope(boolean success, String message, String tag, Object packet, List<?> list) {
        Map<String, Object> apiPacket = new LinkedHashMap<>();
        apiPacket.put("Packet", packet);
        apiPacket.put("PacketList", list);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Success", success);
        answer.put("Message", message);
        answer.put("Tag", tag);
        answer.put("ApiPacket", apiPacket);
        return answer;
    }
}
