// Stand-in for the maker's home media server ("VMS"), which can't be had: a separate program that
// answers the app's JSON-RPC 2.0 calls over HTTP and announces itself with JmDNS.
//
// Run: java -cp <classes>:<jackson-core-asl>:<jackson-mapper-asl>:<jmdns> vms.standin.VmsServer
//        --address <ip> --port <port, 0 = any free> --media <folder> --uuid <uuid> --name <name>
//        [--version <version, default 1.0>] [--user <user> [--password <password>]]
// Prints "VMS stand-in listening on <address>:<port>" once HTTP and the mDNS announcement are up.
//
// HTTP: POST /jsonrpc, body {"jsonrpc":"2.0","method":M,"params":{...},"id":N}, answer
//   {"jsonrpc":"2.0","result":R,"id":N} or {"jsonrpc":"2.0","error":{"code":C,"message":S},"id":N}.
// Methods answered (every one is a handler registered in registerMethods):
//   Session.Login      {"name": client name, optional} -> a new random client id (remembered)
//   Session.Heartbeat  {"clientId": id} -> "pong"; error -32001 "not logged in" for an unknown id
//   Session.Logout     {"clientId": id} -> "OK" and forgets the id; error -32001 for an unknown id
//   JSONRPC.ServerUUID {} -> the --uuid setting
//   VideoLibrary.GetMovies  {"start": int, "end": int exclusive (-1 or absent = to the last),
//                            "sort": {"method": "title"|"dateadded"|"year"|"rating",
//                                     "order": "ascending"|"descending"},
//                            "filter": {"device"?, "genre"?, "year"?} (absent or null = all),
//                            "search": text? (case-insensitive part of the title)}
//                           -> {"movies": [{"movieid", "title", "thumbnail", "duration", "year",
//                               "rating", "genre", "device", "file", "dateadded"}], "total": int}
//   VideoLibrary.GetTVShows same params -> {"tvshows": [{"tvshowid", ..., "episode"}], "total": int}
//   VideoLibrary.GetNames   {"type": 0 devices | 1 movie genres | 2 movie years | 3 TV show genres |
//                            4 TV show years} -> sorted distinct non-empty names
//   VideoLibrary.GetCount   {} -> the number of movies plus TV shows
//   Files.GetDirectory      {"directory": media-relative folder ("" = the media folder), "start": int,
//                            "sort": {"method": "file"|"label", "order"}}
//                           -> {"files": [{"file", "label", "filetype": "directory"|"file", "size"}]}
//   Files.PrepareShare      {"file": media-relative file, "position": seconds}
//                           -> the path on this server to share it from: "/vfs/<urlencoded file>?t=<seconds>"
//   Files.GetSubtitles      {"file": media-relative video}
//                           -> {"inner": [{"name", "available"}], "outer": [{"name", "file"}]}: the
//                              video's own subtitle streams and the subtitle files beside it
//   Pictures.GetAlbums      {"filter": {"dates": ["year.month"], "types": [extension], "devices":
//                            [name]} (an absent or empty list = all)}
//                           -> [{"title", "path", "cover"}], the albums with pictures that pass
//   Pictures.GetPictures    {"album": path, "filter"} -> [path], the album's pictures that pass
//   Pictures.GetDates       {} -> [{"year", "months": [{"month", "count"}]}]
//   Pictures.GetTypes       {} -> [{"name": extension, "count"}]
//   Pictures.GetDevices     {} -> [{"name", "count", "uuid"}]
// Everything is computed from the --media folder on each call (layout in MediaLibrary and
// PictureLibrary).
// Unknown methods: error -32601; bad params: -32602.
//
// HTTP GET /image/<urlencoded "image://<urlencoded media-relative path>/transform?size=thumb"> (or
// ".../" for the full size): the item's image or a drawn placeholder (ImageHandler).
//
// HTTP GET /vfs/<urlencoded media-relative path>: the file itself, for playing and downloading,
// with "Range: bytes=N-" for the rest from N (FileHandler).
// HTTP GET / and HEAD /: the server's own page (HomePage), behind Basic auth when --user is given.
//
// mDNS: JmDNS created on --address registers _vms-web._tcp.local. and _vdmserver-jsonrpc-h._tcp.local.,
// service name --name, port = the HTTP port, TXT "uuid" and "version". Unregistered and closed on
// shutdown.
package vms.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class VmsServer {

    static final String[] SERVICE_TYPES = {"_vms-web._tcp.local.", "_vdmserver-jsonrpc-h._tcp.local."};

    final String uuid;
    final String name;
    final String version;
    final File media;
    final JsonRpc rpc = new JsonRpc();
    final MediaLibrary library;
    /** Logged-in client id -> client name given at login (may be empty). */
    final Map<String, String> sessions = new ConcurrentHashMap<>();

    VmsServer(String uuid, String name, String version, File media) throws IOException {
        this.uuid = uuid;
        this.name = name;
        this.version = version;
        this.media = media;
        this.library = new MediaLibrary(media);
        registerMethods();
    }

    private void registerMethods() {
        rpc.register("Session.Login", params -> {
            String id = UUID.randomUUID().toString();
            sessions.put(id, params.path("name").asText());
            return id;
        });
        rpc.register("Session.Heartbeat", params -> {
            loggedIn(params);
            return "pong";
        });
        rpc.register("Session.Logout", params -> {
            sessions.remove(loggedIn(params));
            return "OK";
        });
        rpc.register("JSONRPC.ServerUUID", params -> uuid);
        rpc.register("VideoLibrary.GetMovies", params -> library.list(false, params));
        rpc.register("VideoLibrary.GetTVShows", params -> library.list(true, params));
        rpc.register("VideoLibrary.GetNames", params -> library.names(params.path("type").asInt(-1)));
        rpc.register("VideoLibrary.GetCount", params -> library.count());
        rpc.register("Files.GetDirectory", params -> library.directory(params));
        rpc.register("Files.PrepareShare", params -> {
            String file = params.path("file").asText();
            java.io.File item = library.resolve(file);
            if (item == null || !item.isFile()) {
                throw new JsonRpc.RpcException(JsonRpc.INVALID_PARAMS, "no such file: " + file);
            }
            return FileHandler.PREFIX + java.net.URLEncoder.encode(library.relative(item), java.nio.charset.StandardCharsets.UTF_8)
                    + "?t=" + params.path("position").asInt();
        });
        // A video's subtitles (MediaLibrary.subtitles).
        rpc.register("Files.GetSubtitles", params -> library.subtitles(params));
        // The photo albums (PictureLibrary).
        PictureLibrary pictures = new PictureLibrary(library);
        rpc.register("Pictures.GetAlbums", params -> pictures.albums(params));
        rpc.register("Pictures.GetPictures", params -> pictures.pictures(params));
        rpc.register("Pictures.GetDates", params -> pictures.dates());
        rpc.register("Pictures.GetTypes", params -> pictures.types());
        rpc.register("Pictures.GetDevices", params -> pictures.devices());
    }

    /** The params' clientId when it is logged in; otherwise (unknown or missing) error -32001. */
    String loggedIn(org.codehaus.jackson.JsonNode params) throws JsonRpc.RpcException {
        String id = params.path("clientId").asText();
        if (!sessions.containsKey(id)) {
            throw new JsonRpc.RpcException(JsonRpc.NOT_LOGGED_IN, "not logged in");
        }
        return id;
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", "POST");
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            byte[] answer = rpc.answer(body);
            if (answer == null) {
                exchange.sendResponseHeaders(204, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = parse(args);
        String address = require(options, "address");
        int port = Integer.parseInt(require(options, "port"));
        File media = new File(require(options, "media"));
        String uuid = require(options, "uuid");
        String name = require(options, "name");
        String version = options.getOrDefault("version", "1.0");
        if (!media.isDirectory()) {
            throw new IllegalArgumentException("--media is not a folder: " + media);
        }
        InetAddress bind = InetAddress.getByName(address);
        System.setProperty("java.awt.headless", "true");

        VmsServer vms = new VmsServer(uuid, name, version, media);
        HttpServer http = HttpServer.create(new InetSocketAddress(bind, port), 0);
        http.createContext("/jsonrpc", vms::handle);
        http.createContext(ImageHandler.PREFIX, new ImageHandler(vms.library));
        http.createContext(FileHandler.PREFIX, new FileHandler(vms.library));
        http.createContext("/", new HomePage(vms, options.get("user"), options.get("password")));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        int actualPort = http.getAddress().getPort();

        JmDNS jmdns = JmDNS.create(bind, name);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            jmdns.unregisterAllServices();
            try {
                jmdns.close();
            } catch (IOException e) {
                // exiting anyway
            }
            http.stop(0);
        }, "vms-standin-shutdown"));
        Map<String, String> txt = new HashMap<>();
        txt.put("uuid", uuid);
        txt.put("version", version);
        for (String type : SERVICE_TYPES) {
            jmdns.registerService(ServiceInfo.create(type, name, actualPort, 0, 0, txt));
        }
        System.out.println("VMS stand-in listening on " + bind.getHostAddress() + ":" + actualPort);
        System.out.flush();
    }

    private static Map<String, String> parse(String[] args) {
        Map<String, String> options = new LinkedHashMap<>();
        for (int index = 0; index < args.length; index++) {
            String arg = args[index];
            if (!arg.startsWith("--") || index + 1 >= args.length) {
                throw new IllegalArgumentException("expected --option value, got: " + arg);
            }
            options.put(arg.substring(2), args[++index]);
        }
        return options;
    }

    private static String require(Map<String, String> options, String key) {
        String value = options.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing --" + key);
        }
        return value;
    }
}
