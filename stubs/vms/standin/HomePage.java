// Part of the media server stand-in (see VmsServer): the server's own web page at "/", which the
// app shows in its server page's WebView and probes with HEAD first.
//
// GET / and HEAD /: a small HTML page naming the server, its version and uuid and counting the
// movies and TV shows of the media folder. With --user (and --password) set, the page is behind
// Basic auth: no credentials -> 401 with a WWW-Authenticate challenge, wrong ones -> 403.
// "/" while the media folder is gone, and any other path -> 404; any other method -> 405. HEAD answers the same status and headers as GET.
package vms.standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class HomePage implements HttpHandler {

    private final VmsServer vms;
    private final String user;
    private final String password;

    HomePage(VmsServer vms, String user, String password) {
        this.vms = vms;
        this.user = user;
        this.password = password == null ? "" : password;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            boolean head = "HEAD".equalsIgnoreCase(method);
            if (!head && !"GET".equalsIgnoreCase(method)) {
                exchange.getResponseHeaders().set("Allow", "GET, HEAD");
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            if (!"/".equals(exchange.getRequestURI().getPath()) || !vms.media.isDirectory()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            int status = authorize(exchange.getRequestHeaders().getFirst("Authorization"));
            if (status == 401) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + vms.name + "\"");
            }
            if (status != 200) {
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            byte[] page = page();
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            if (head) {
                exchange.getResponseHeaders().set("Content-Length", Integer.toString(page.length));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        } finally {
            exchange.close();
        }
    }

    /** 200 when no user is set or the Basic credentials match, 401 without any, 403 for wrong ones. */
    int authorize(String header) {
        if (user == null) {
            return 200;
        }
        if (header == null || !header.startsWith("Basic ")) {
            return 401;
        }
        String given;
        try {
            given = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return 403;
        }
        return given.equals(user + ":" + password) ? 200 : 403;
    }

    private byte[] page() {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(vms.name)
                + "</title></head><body><h1>" + escape(vms.name) + "</h1><p>Version " + escape(vms.version)
                + "</p><p>" + vms.library.count() + " movies and TV shows</p><p>uuid " + escape(vms.uuid)
                + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
