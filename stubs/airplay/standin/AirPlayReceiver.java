// Stand-in for an AirPlay receiver (a device, not rebuilt): a separate program that announces
// itself with JmDNS and answers the AirPlay HTTP requests the app's client sends. It plays nothing:
// it keeps the source it is told to play, the position (moving with the clock at the rate it is
// told) and the rate.
//
// Run: java -cp <classes>:<dd-plist>:<jmdns> airplay.standin.AirPlayReceiver
//        --address <ip> --port <port, 0 = any free> --name <name> --deviceid <id> [--password <pw>]
// Prints "AirPlay stand-in listening on <address>:<port>", then one line for each request it takes:
//   play <Content-Location> <start position in ms>   scrub <ms>   rate <value>   stop
//
// HTTP:
//   POST /play   body: a property list (binary or XML) with Content-Location (the source's URL) and
//                Start-Position (a fraction of the duration). The source is fetched once: its line
//                "duration <ms>" gives the duration. 200, or 500 when it can't be fetched.
//   GET /scrub   "duration: <s>\nposition: <s>\n" (both 0 while nothing plays)
//   POST /scrub?position=<s>   moves the position
//   POST /rate?value=<v>       0 pauses, 1 plays
//   POST /stop                 nothing plays any more
// With --password each request needs HTTP Digest for user "AirPlay" (realm "AirPlay", the nonce of
// its last 401 answer, which carries WWW-Authenticate: Digest realm="AirPlay", nonce="...").
//
// mDNS: JmDNS created on --address registers _airplay._tcp.local., service name --name, port = the
// HTTP port, TXT "deviceid". Unregistered and closed on shutdown.
package airplay.standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.PropertyListParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class AirPlayReceiver {

    static final String SERVICE_TYPE = "_airplay._tcp.local.";
    static final String REALM = "AirPlay";

    final String password;
    String nonce;
    String location;
    long duration;
    long position;
    double rate;
    long since;

    AirPlayReceiver(String password) {
        this.password = password;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<String, String>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        InetAddress address = InetAddress.getByName(options.get("--address"));
        final AirPlayReceiver receiver = new AirPlayReceiver(options.get("--password"));
        HttpServer http = HttpServer.create(
                new InetSocketAddress(address, Integer.parseInt(options.get("--port"))), 0);
        http.createContext("/", exchange -> {
            try {
                receiver.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
        int port = http.getAddress().getPort();
        final JmDNS jmdns = JmDNS.create(address);
        Map<String, String> txt = new HashMap<String, String>();
        txt.put("deviceid", options.get("--deviceid"));
        jmdns.registerService(ServiceInfo.create(SERVICE_TYPE, options.get("--name"), port, 0, 0, txt));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            jmdns.unregisterAllServices();
            try {
                jmdns.close();
            } catch (IOException e) {
                // going away anyway
            }
            http.stop(0);
        }));
        System.out.println("AirPlay stand-in listening on " + address.getHostAddress() + ":" + port);
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = read(exchange.getRequestBody());
        if (password != null && !authorized(exchange, method)) {
            nonce = UUID.randomUUID().toString().replace("-", "");
            exchange.getResponseHeaders().set("WWW-Authenticate",
                    "Digest realm=\"" + REALM + "\", nonce=\"" + nonce + "\"");
            exchange.sendResponseHeaders(401, -1);
            return;
        }
        int status = 200;
        String answer = null;
        if ("POST".equals(method) && "/play".equals(path)) {
            status = play(body);
        } else if ("/scrub".equals(path) && "GET".equals(method)) {
            answer = String.format(java.util.Locale.ROOT, "duration: %.6f\nposition: %.6f\n",
                    duration / 1000.0, now() / 1000.0);
        } else if ("/scrub".equals(path) && location != null) {
            position = Math.max(0, Math.min(duration, (long) (1000 * Double.parseDouble(param(query, "position")))));
            since = System.currentTimeMillis();
            log("scrub " + position);
        } else if ("/rate".equals(path) && location != null) {
            position = now();
            since = System.currentTimeMillis();
            rate = Double.parseDouble(param(query, "value"));
            log("rate " + rate);
        } else if ("/stop".equals(path)) {
            location = null;
            duration = 0;
            position = 0;
            log("stop");
        } else {
            status = 404;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] text = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/parameters");
            exchange.sendResponseHeaders(status, text.length);
            OutputStream out = exchange.getResponseBody();
            out.write(text);
            out.close();
        }
    }

    private int play(byte[] body) {
        try {
            NSDictionary plist = (NSDictionary) PropertyListParser.parse(body);
            String source = plist.objectForKey("Content-Location").toJavaObject().toString();
            double start = ((NSNumber) plist.objectForKey("Start-Position")).doubleValue();
            long length = 0;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(source).openStream(),
                    StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null;) {
                if (line.trim().startsWith("duration ")) {
                    length = Long.parseLong(line.trim().substring(9).trim());
                }
            }
            reader.close();
            location = source;
            duration = length;
            position = (long) (start * length);
            rate = 1;
            since = System.currentTimeMillis();
            log("play " + location + " " + position);
            return 200;
        } catch (Exception e) {
            log("play failed " + e);
            return 500;
        }
    }

    /** The position now: where it was put, moved on by the clock at the rate. */
    private long now() {
        if (location == null) {
            return 0;
        }
        long moved = position + (long) (rate * (System.currentTimeMillis() - since));
        return duration > 0 ? Math.min(duration, moved) : moved;
    }

    private boolean authorized(HttpExchange exchange, String method) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || nonce == null || !header.startsWith("Digest ")) {
            return false;
        }
        Map<String, String> fields = new HashMap<String, String>();
        for (String part : header.substring(7).split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        String ha1 = md5(fields.get("username") + ":" + REALM + ":" + password);
        String ha2 = md5(method + ":" + fields.get("uri"));
        return nonce.equals(fields.get("nonce")) && md5(ha1 + ":" + nonce + ":" + ha2).equals(fields.get("response"));
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "0";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
