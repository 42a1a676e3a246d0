// Part of the VMS stand-in (see VmsServer): GET /vfs/<urlencoded media-relative path> serves the
// file's bytes (application/octet-stream), the part from N on for "Range: bytes=N-" (206 with
// Content-Range). 404 when the path is outside the media folder, missing or a folder; 416 for a
// range past the end.
package vms.standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class FileHandler implements HttpHandler {

    static final String PREFIX = "/vfs/";

    private final MediaLibrary library;

    FileHandler(MediaLibrary library) {
        this.library = library;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String raw = exchange.getRequestURI().getRawPath();
            File file = library.resolve(URLDecoder.decode(raw.substring(PREFIX.length()), "UTF-8"));
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long length = file.length();
            long from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
                from = Long.parseLong(range.substring(6, range.length() - 1));
                if (from >= length && length > 0) {
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (length - 1) + "/" + length);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from == 0 ? -1 : length - from);
            try (RandomAccessFile in = new RandomAccessFile(file, "r");
                 OutputStream out = exchange.getResponseBody()) {
                in.seek(from);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            exchange.close();
        }
    }
}
