// Part of the VMS stand-in (see VmsServer): GET /image/<urlencoded "image://<urlencoded path>/...">.
// path is media-relative (a video file, a show folder or a picture). Served: the picture itself (of
// any type PictureLibrary lists, typed by its extension), or the image beside the item (same base
// name with .jpg/.jpeg/.png; for a folder poster.jpg, poster.png or folder.jpg inside), else a
// solid colour block drawn here, its colour computed from the path. With "/transform?size=thumb"
// the image fits 200x300, otherwise 400x600 for a drawn one and the file as it is. 404 when the
// path is outside the media folder or missing.
package vms.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class ImageHandler implements HttpHandler {

    static final String PREFIX = "/image/";
    static final String THUMB = "/transform?size=thumb";
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png"};
    private static final String[] FOLDER_POSTERS = {"poster.jpg", "poster.png", "folder.jpg"};

    private final MediaLibrary library;

    ImageHandler(MediaLibrary library) {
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
            String url = URLDecoder.decode(raw.substring(Math.min(raw.length(), PREFIX.length())), "UTF-8");
            if (!url.startsWith("image://")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String inner = url.substring("image://".length());
            boolean thumb = inner.endsWith(THUMB);
            inner = thumb ? inner.substring(0, inner.length() - THUMB.length())
                    : inner.endsWith("/") ? inner.substring(0, inner.length() - 1) : inner;
            File item = library.resolve(URLDecoder.decode(inner, "UTF-8"));
            if (item == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            File image = imageFor(item);
            byte[] body;
            String type;
            if (image != null && (!thumb || fits(image))) {
                body = Files.readAllBytes(image.toPath());
                String ext = MediaLibrary.extension(image.getName());
                type = "image/" + (ext.equals("jpg") ? "jpeg" : ext);
            } else {
                body = image != null ? scaled(image) : placeholder(library.relative(item), thumb);
                type = "image/png";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (IllegalArgumentException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    /** The picture itself, the image beside a file, or a poster inside a folder; null when none. */
    static File imageFor(File item) {
        if (item.isDirectory()) {
            for (String name : FOLDER_POSTERS) {
                File poster = new File(item, name);
                if (poster.isFile()) {
                    return poster;
                }
            }
            return null;
        }
        String name = item.getName();
        if (PictureLibrary.PICTURE_EXTENSIONS.contains(MediaLibrary.extension(name))) {
            return item;
        }
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        for (String ext : IMAGE_EXTENSIONS) {
            File beside = new File(item.getParentFile(), base + "." + ext);
            if (beside.isFile()) {
                return beside;
            }
        }
        return null;
    }

    /** True when the image is within the thumbnail box (or unreadable, so served as it is). */
    private static boolean fits(File image) throws IOException {
        BufferedImage read = ImageIO.read(image);
        return read == null || (read.getWidth() <= 200 && read.getHeight() <= 300);
    }

    /** The image scaled down to fit 200x300, as PNG. */
    private static byte[] scaled(File image) throws IOException {
        BufferedImage source = ImageIO.read(image);
        double scale = Math.min(200.0 / source.getWidth(), 300.0 / source.getHeight());
        int w = Math.max(1, (int) Math.round(source.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(source.getHeight() * scale));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        return png(out);
    }

    /** A solid block, 200x300 (thumb) or 400x600, its colour taken from the path's hash. */
    static byte[] placeholder(String path, boolean thumb) throws IOException {
        int w = thumb ? 200 : 400;
        int h = thumb ? 300 : 600;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (path.hashCode() & 0xffff) / 65536f;
        g.setColor(Color.getHSBColor(hue, 0.5f, 0.6f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
