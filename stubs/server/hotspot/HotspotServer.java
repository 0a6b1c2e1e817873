/*
 * Stand-in for the operator's servers, which can't be had: one small HTTP server on 127.0.0.1 that
 * plays the hotspot gateway (captive check page, WISPr redirect, login, logoff), the update server
 * (SOAP checkVersion, module and map downloads with their MD5) and the QoS upload server. It decides
 * every answer from the requests it gets. The shipped config and phonebook (data/*.sql) point the
 * app at http://127.0.0.1:18080. Tests and the start run it: new HotspotServer(18080).start(), stop().
 *
 * Paths: /hotspot-detect.html (any other path too) 302 to /wispr until the client is logged in, then
 * the "<TITLE>Success" page; /wispr the WISPr redirect (LoginURL, with the query of setLoginQuery,
 * AbortLoginURL, 100/0); POST
 * /wispr/login (form UserName, Password; account demo / secret, addAccount for more) 50 with
 * LogoffURL, 100 on a wrong password, or for a user of a realm ("demo@roaming.dradavo") 201 with
 * Delay and LoginResultsURL /wispr/result?id=..; /wispr/logoff?id=.. 150; /wispr/abort 151; POST
 * /update the SOAP check (50 = none, 51 + the OFFERS newer than the versions sent); /download/NAME
 * the files in stubs/server/files and those given to offerDownload (Range served unless
 * setRangesIgnored; setSlowDownloads paces them); POST /qos/{login,logoff,errorflow}?c=CID records
 * 3DES with the key of CID + "QOS", answered 3DES "0:OK" (or "1:Invalid record"). offerApp adds an
 * app release to the update checks that send that app's older version.
 */
package hotspot;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HotspotServer {
    /** Modules offered to the update check: name, version, file, note. PBVersion of the file = version. */
    static final String[][] OFFERS = {
        {"PHONEBOOK", "1.6.0", "roamingpb.dat", "Phonebook 1.6.0 adds a Macau hotspot"},
        {"HOTSPOT", "1.0.4", "roamingdb.dat", "Hotspot directory 1.0.4"},
    };
    private static final Pattern MODULE = Pattern.compile("<module>\\s*<name>(.*?)</name>\\s*<version>(.*?)</version>");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final int port;
    private final String base;
    private final File files = filesDir();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> users = new ConcurrentHashMap<>();   // client address -> user
    private final Map<String, String> tokens = new ConcurrentHashMap<>();  // logoff token -> client
    private final Map<String, Object[]> pending = new ConcurrentHashMap<>(); // token -> user, ok, due
    private final List<String> qos = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> offered = new ConcurrentHashMap<>();
    private volatile boolean corrupt, rangesIgnored, slow;
    private volatile String[] app;   // name, version, way, url of an app release on offer
    private volatile String loginQuery = "";   // "?query" the gateway puts on its LoginURL
    private HttpServer http;
    private ExecutorService threads;

    public HotspotServer(int port) {
        this.port = port;
        this.base = "http://127.0.0.1:" + port;
        accounts.put("demo", "secret");
    }

    public HotspotServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hotspot-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(threads);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            threads.shutdownNow();
        }
        http = null;
    }

    public void addAccount(String user, String password) { accounts.put(user, password); }

    public boolean isLoggedIn(String user) { return users.containsValue(user); }

    /** Downloads then arrive damaged (first byte flipped) while the check still lists the true MD5. */
    public void setCorruptDownloads(boolean on) { corrupt = on; }

    /** Serves these bytes as /download/NAME too. */
    public void offerDownload(String name, byte[] data) { offered.put(name, data); }

    /** Downloads then come whole (200) whatever Range asks, as from a server without range support. */
    public void setRangesIgnored(boolean on) { rangesIgnored = on; }

    /** Downloads then come in 4 KB steps 20 ms apart, as over a slow link. */
    public void setSlowDownloads(boolean on) { slow = on; }

    /** Offers a release of an app module (by its name) to the update checks that send an older version. */
    public void offerApp(String name, String version, String way, String url) { app = new String[] { name, version, way, url }; }

    /** The gateway's LoginURL then carries this query, as gateways that want their parameters back in the form send it. */
    public void setLoginQuery(String query) { loginQuery = "?" + query; }

    /** Decrypted QoS uploads, each "login|logoff|errorflow <record>". */
    public List<String> qosRecords() { return new ArrayList<>(qos); }

    /** "METHOD uri" of every request seen. */
    public List<String> requests() { return new ArrayList<>(requests); }

    /** Logs every client off and forgets what was seen. */
    public void reset() {
        users.clear(); tokens.clear(); pending.clear(); qos.clear(); requests.clear();
        corrupt = rangesIgnored = slow = false;
        offered.clear();
        app = null;
        loginQuery = "";
    }

    public static void main(String[] args) throws IOException {
        new HotspotServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080).start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String client = ex.getRemoteAddress().getAddress().getHostAddress();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            requests.add(method + " " + ex.getRequestURI());
            if (path.equals("/wispr") || (path.equals("/wispr/login") && !method.equals("POST"))) {
                send(ex, 200, "text/html", "<HTML><HEAD><TITLE>Dradavo Wi-Fi</TITLE></HEAD><BODY>Please log in.\n<!--\n"
                        + wispr("Redirect", "AccessProcedure", "1.0", "LocationName", "Dradavo Stand-in",
                        "LoginURL", base + "/wispr/login" + loginQuery, "AbortLoginURL", base + "/wispr/abort",
                        "MessageType", "100", "ResponseCode", "0") + "\n--></BODY></HTML>");
            } else if (path.equals("/wispr/login")) {
                login(ex, client, form(body));
            } else if (path.equals("/wispr/result")) {
                Object[] p = pending.get(q.getOrDefault("id", ""));
                if (p == null) {
                    send(ex, 200, "text/xml", wispr("AuthenticationPollReply", "MessageType", "140", "ResponseCode", "255"));
                } else if (System.currentTimeMillis() < (Long) p[2]) {
                    send(ex, 200, "text/xml", wispr("AuthenticationPollReply", "MessageType", "140", "ResponseCode", "201",
                            "Delay", "1", "LoginResultsURL", base + "/wispr/result?id=" + q.get("id")));
                } else {
                    pending.remove(q.get("id"));
                    send(ex, 200, "text/xml", authenticated("AuthenticationPollReply", "140", client, (String) p[0], (Boolean) p[1]));
                }
            } else if (path.equals("/wispr/logoff")) {
                String c = tokens.remove(q.getOrDefault("id", ""));
                if (c != null) users.remove(c);
                send(ex, 200, "text/xml", wispr("LogoffReply", "MessageType", "130", "ResponseCode", c != null ? "150" : "255"));
            } else if (path.equals("/wispr/abort")) {
                send(ex, 200, "text/xml", wispr("AbortLoginReply", "MessageType", "150", "ResponseCode", "151"));
            } else if (path.equals("/update") && method.equals("POST")) {
                send(ex, 200, "text/xml; charset=utf-8", checkVersion(body));
            } else if (path.startsWith("/download/")) {
                download(ex, path.substring("/download/".length()));
            } else if (path.startsWith("/qos/") && method.equals("POST")) {
                String cid = q.get("c");
                String record = cid == null ? null : des(Cipher.DECRYPT_MODE, cid + "QOS", body.trim());
                if (cid == null) send(ex, 400, "text/plain", "no customer");
                else {
                    if (record != null && !record.isEmpty()) qos.add(path.substring(5) + " " + record);
                    send(ex, 200, "text/plain", des(Cipher.ENCRYPT_MODE, cid + "QOS", record != null && !record.isEmpty() ? "0:OK" : "1:Invalid record"));
                }
            } else if (!users.containsKey(client)) {
                ex.getResponseHeaders().set("Location", base + "/wispr");
                send(ex, 302, "text/html", "<HTML><BODY>Redirecting to the login page</BODY></HTML>");
            } else if (path.equals("/hotspot-detect.html")) {
                send(ex, 200, "text/html", "<HTML><HEAD><TITLE>Success</TITLE></HEAD><BODY>Success</BODY></HTML>");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (IOException e) {
            // the client went away (the downloader reads only the headers of its first request)
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void login(HttpExchange ex, String client, Map<String, String> f) throws IOException {
        String user = f.get("UserName"), password = f.get("Password");
        int at = user == null ? -1 : user.indexOf('@');
        boolean ok = password != null && password.equals(accounts.get(at < 0 ? String.valueOf(user) : user.substring(0, at)));
        if (at > 0) {
            // a user of another realm: the home server answers later, the client polls for the result
            String id = UUID.randomUUID().toString();
            pending.put(id, new Object[] {user, ok, System.currentTimeMillis() + 1000});
            send(ex, 200, "text/xml", wispr("AuthenticationReply", "MessageType", "120", "ResponseCode", "201",
                    "ReplyMessage", "Authentication pending", "Delay", "1", "LoginResultsURL", base + "/wispr/result?id=" + id));
        } else {
            send(ex, 200, "text/xml", authenticated("AuthenticationReply", "120", client, user, ok));
        }
    }

    private String authenticated(String kind, String type, String client, String user, boolean ok) {
        if (!ok) {
            return wispr(kind, "MessageType", type, "ResponseCode", "100", "ReplyMessage", "Invalid user name or password");
        }
        String id = UUID.randomUUID().toString();
        users.put(client, user);
        tokens.put(id, client);
        return wispr(kind, "MessageType", type, "ResponseCode", "50", "ReplyMessage", "Login succeeded",
                "LogoffURL", base + "/wispr/logoff?id=" + id);
    }

    private String checkVersion(String body) throws Exception {
        StringBuilder modules = new StringBuilder();
        Matcher m = MODULE.matcher(body);
        while (m.find()) {
            for (String[] o : OFFERS) {
                if (o[0].equals(m.group(1).trim()) && newer(o[1], m.group(2).trim())) {
                    byte[] data = Files.readAllBytes(new File(files, o[2]).toPath());
                    modules.append("<module><name>").append(o[0]).append("</name><version>").append(o[1])
                            .append("</version><checksum>").append(md5(data)).append("</checksum><restart>false</restart><url>")
                            .append(o[2]).append("</url><way>REPLACE</way><release_note>").append(o[3]).append("</release_note></module>");
                }
            }
            String[] a = app;
            if (a != null && a[0].equals(m.group(1).trim()) && newer(a[1], m.group(2).trim())) {
                modules.append("<module><name>").append(a[0]).append("</name><version>").append(a[1]).append("</version><checksum>")
                        .append(md5(a[3].getBytes())).append("</checksum><restart>true</restart><url>").append(a[3])
                        .append("</url><way>").append(a[2]).append("</way><release_note>New app release</release_note></module>");
            }
        }
        String reply = !body.contains("checkVersion") ? "52:Bad request" : modules.length() == 0 ? "50:No update" : "51:Update available";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><checkVersionResponse xmlns=\"http://newportal.wifi.ixtetor.com/\"><ACNUpdateResponse xmlns=\"\">"
                + "<replyMessage>" + reply + "</replyMessage><modules>" + modules + "</modules></ACNUpdateResponse>"
                + "</checkVersionResponse></soap:Body></soap:Envelope>";
    }

    private void download(HttpExchange ex, String name) throws Exception {
        File f = new File(files, name);
        byte[] data = offered.containsKey(name) ? offered.get(name).clone() : null;
        if (data == null && (!name.matches("[\\w.-]+") || !f.isFile())) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        if (data == null) data = Files.readAllBytes(f.toPath());
        if (corrupt) data[0] ^= 0xFF;
        Matcher r = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        int code = 200, from = 0, to = data.length - 1;
        // A start at or past the end, a suffix range such as bytes=-500 or several ranges all get
        // the whole file with 200, whereas an HTTP server following the Range standard answers a
        // start past the end with 416.
        if (!rangesIgnored && r.matches() && Integer.parseInt(r.group(1)) < data.length) {
            code = 206;
            from = Integer.parseInt(r.group(1));
            if (!r.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(r.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(code, to - from + 1);
        for (int at = from; at <= to; at += 4096) {
            ex.getResponseBody().write(data, at, Math.min(4096, to + 1 - at));
            if (slow) {
                ex.getResponseBody().flush();
                Thread.sleep(20);
            }
        }
    }

    private static String wispr(String kind, String... tags) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WISPAccessGatewayParam"
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation="
                + "\"http://www.wballiance.net/wispr_2_0.xsd\">\n<" + kind + ">\n");
        for (int i = 0; i < tags.length; i += 2) {
            b.append('<').append(tags[i]).append('>').append(tags[i + 1]).append("</").append(tags[i]).append(">\n");
        }
        return b.append("</").append(kind).append(">\n</WISPAccessGatewayParam>").toString();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    /** k=v&k=v, split at the first '=', values URL-decoded where they decode. */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String p : s == null ? new String[0] : s.split("&")) {
            int i = p.indexOf('=');
            if (i <= 0) continue;
            String v = p.substring(i + 1);
            try {
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // kept as sent
            }
            m.put(p.substring(0, i), v);
        }
        return m;
    }

    /** Versions compared part by part as numbers: is a newer than b? */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) s.append(String.format("%02x", b));
        return s.toString();
    }

    /**
     * 3DES as the app's Utils does it: DESede/CBC/PKCS5Padding, key = the first 24 and IV the first
     * 8 characters of Base64(password) + "0123456789ABCDEF12345678", text Base64. Null if it fails.
     */
    static String des(int mode, String password, String text) {
        try {
            String k = Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)) + "0123456789ABCDEF12345678";
            Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(k.substring(0, 24).getBytes(), "DESede"), new IvParameterSpec(k.substring(0, 8).getBytes()));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static File filesDir() {
        File f = new File("stubs/server/files");
        try {
            if (!f.isDirectory()) { // from target/test-classes up to the project
                File classes = new File(HotspotServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                f = new File(classes.getParentFile().getParentFile(), "stubs/server/files");
            }
        } catch (Exception e) {
            // keep the working-directory path
        }
        return f;
    }
}
