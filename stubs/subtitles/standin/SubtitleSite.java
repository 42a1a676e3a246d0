// Stand-in for the subtitle search site the app's network subtitle page opens (a web site that
// can't be had here): a separate program on the address it is given that answers a search with a
// page of links to the subtitle archives of a folder, and serves those archives.
//
// Run: java -cp <classes> subtitles.standin.SubtitleSite --address <ip> --port <port, 0 = any free>
//        --folder <folder of .zip and .rar archives>
// Prints "Subtitle site stand-in listening on <address>:<port>" once it answers.
//
// HTTP GET /search2/<name>: an HTML page with a link "/file/<urlencoded archive>" for each archive
//   of the folder whose name holds every word of <name> (case ignored; all of them for no words).
// HTTP GET /file/<urlencoded archive>: the archive itself; 404 for one that isn't in the folder.
package subtitles.standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class SubtitleSite {

    final File folder;
    HttpServer http;

    public SubtitleSite(File folder) {
        this.folder = folder;
    }

    /** Starts answering on the address and port (0: any free one); returns the port. */
    public int start(String address, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 0);
        http.createContext("/search2/", this::search);
        http.createContext("/file/", this::file);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void search(HttpExchange exchange) throws IOException {
        String query = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/search2/".length()),
                StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        StringBuilder page = new StringBuilder("<html><body><h1>Subtitles</h1><ul>");
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.ROOT);
            if (f.isFile() && (name.endsWith(".zip") || name.endsWith(".rar")) && matches(name, query)) {
                page.append("<li><a href=\"/file/").append(URLEncoder.encode(f.getName(), StandardCharsets.UTF_8)
                        .replace("+", "%20")).append("\">").append(f.getName()).append("</a></li>");
            }
        }
        send(exchange, 200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    static boolean matches(String name, String query) {
        for (String word : query.split("[^\\p{L}\\p{N}]+")) {
            if (!name.contains(word)) {
                return false;
            }
        }
        return true;
    }

    void file(HttpExchange exchange) throws IOException {
        String name = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/file/".length()),
                StandardCharsets.UTF_8);
        File f = new File(folder, name);
        if (name.contains("/") || !f.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        String address = "127.0.0.1";
        int port = 0;
        File folder = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--address".equals(args[i])) {
                address = args[i + 1];
            } else if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            } else if ("--folder".equals(args[i])) {
                folder = new File(args[i + 1]);
            }
        }
        if (folder == null || !folder.isDirectory()) {
            System.err.println("usage: SubtitleSite --address <ip> --port <port> --folder <folder>");
            System.exit(2);
        }
        int bound = new SubtitleSite(folder).start(address, port);
        System.out.println("Subtitle site stand-in listening on " + address + ":" + bound);
    }
}
