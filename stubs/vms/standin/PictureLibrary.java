// Part of the VMS stand-in (see VmsServer): the photo albums, computed from the media folder on
// every call.
//   <media>/Pictures/<Album>/<picture>             a picture of no known device
//   <media>/Pictures/<Album>/<Device>/<picture>    a picture that came from that device
// A picture is a file with a picture extension (its type); its date is the file's last change
// (UTC year and month). Paths are media-relative, as GET /image/ takes them.
package vms.standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;

final class PictureLibrary {

    static final Set<String> PICTURE_EXTENSIONS = new HashSet<>(
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"));
    static final String PICTURES = "Pictures";

    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    /** One picture with what it is filtered by. */
    static final class Picture {
        final String path;
        final String type;
        final String device;
        final int year;
        final int month;

        Picture(String path, File file, String device) {
            this.path = path;
            this.type = MediaLibrary.extension(file.getName());
            this.device = device;
            ZonedDateTime date = Instant.ofEpochMilli(file.lastModified()).atZone(ZoneOffset.UTC);
            this.year = date.getYear();
            this.month = date.getMonthValue();
        }
    }

    private final MediaLibrary library;

    PictureLibrary(MediaLibrary library) {
        this.library = library;
    }

    /** The albums, by title: each Pictures sub-folder with its pictures, sorted by path. */
    private Map<String, List<Picture>> albums() {
        Map<String, List<Picture>> albums = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        File[] folders = new File(library.root, PICTURES).listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            List<Picture> pictures = new ArrayList<>();
            String album = PICTURES + "/" + folder.getName();
            collect(folder, album, null, pictures);
            pictures.sort((a, b) -> a.path.compareTo(b.path));
            albums.put(folder.getName(), pictures);
        }
        return albums;
    }

    private static void collect(File folder, String path, String device, List<Picture> pictures) {
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String child = path + "/" + file.getName();
            if (file.isDirectory() && device == null) {
                collect(file, child, file.getName(), pictures);
            } else if (file.isFile() && PICTURE_EXTENSIONS.contains(MediaLibrary.extension(file.getName()))) {
                pictures.add(new Picture(child, file, device));
            }
        }
    }

    /** Whether the picture passes params.filter: dates "year.month", types, devices; empty = all. */
    private static boolean matches(Picture picture, JsonNode params) {
        JsonNode filter = params.path("filter");
        return allows(filter.path("dates"), picture.year + "." + picture.month)
                && allows(filter.path("types"), picture.type)
                && allows(filter.path("devices"), picture.device);
    }

    private static boolean allows(JsonNode values, String value) {
        if (!values.isArray() || values.size() == 0) {
            return true;
        }
        for (JsonNode allowed : values) {
            if (allowed.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Pictures.GetAlbums: the albums with pictures that pass the filter, cover the first of them. */
    ArrayNode albums(JsonNode params) {
        ArrayNode result = NODES.arrayNode();
        for (Map.Entry<String, List<Picture>> album : albums().entrySet()) {
            for (Picture picture : album.getValue()) {
                if (matches(picture, params)) {
                    ObjectNode node = result.addObject();
                    node.put("title", album.getKey());
                    node.put("path", PICTURES + "/" + album.getKey());
                    node.put("cover", picture.path);
                    break;
                }
            }
        }
        return result;
    }

    /** Pictures.GetPictures: the paths of the album's pictures that pass the filter. */
    ArrayNode pictures(JsonNode params) {
        ArrayNode result = NODES.arrayNode();
        String album = params.path("album").asText();
        for (Map.Entry<String, List<Picture>> entry : albums().entrySet()) {
            if (album.equals(PICTURES + "/" + entry.getKey())) {
                for (Picture picture : entry.getValue()) {
                    if (matches(picture, params)) {
                        result.add(picture.path);
                    }
                }
            }
        }
        return result;
    }

    private List<Picture> all() {
        List<Picture> all = new ArrayList<>();
        for (List<Picture> pictures : albums().values()) {
            all.addAll(pictures);
        }
        return all;
    }

    /** Pictures.GetDates: each year with its months that have pictures and their counts. */
    ArrayNode dates() {
        Map<Integer, Map<Integer, Integer>> years = new TreeMap<>();
        for (Picture picture : all()) {
            years.computeIfAbsent(picture.year, y -> new TreeMap<>()).merge(picture.month, 1, Integer::sum);
        }
        ArrayNode result = NODES.arrayNode();
        for (Map.Entry<Integer, Map<Integer, Integer>> year : years.entrySet()) {
            ObjectNode node = result.addObject();
            node.put("year", year.getKey());
            ArrayNode months = node.putArray("months");
            for (Map.Entry<Integer, Integer> month : year.getValue().entrySet()) {
                ObjectNode m = months.addObject();
                m.put("month", month.getKey());
                m.put("count", month.getValue());
            }
        }
        return result;
    }

    /** Pictures.GetTypes: each picture type (extension) with its count. */
    ArrayNode types() {
        Map<String, Integer> types = new TreeMap<>();
        for (Picture picture : all()) {
            types.merge(picture.type.toLowerCase(Locale.ROOT), 1, Integer::sum);
        }
        ArrayNode result = NODES.arrayNode();
        for (Map.Entry<String, Integer> type : types.entrySet()) {
            ObjectNode node = result.addObject();
            node.put("name", type.getKey());
            node.put("count", type.getValue());
        }
        return result;
    }

    /** Pictures.GetDevices: each device with its count and a uuid made from its name. */
    ArrayNode devices() {
        Map<String, Integer> devices = new TreeMap<>();
        for (Picture picture : all()) {
            if (picture.device != null) {
                devices.merge(picture.device, 1, Integer::sum);
            }
        }
        ArrayNode result = NODES.arrayNode();
        for (Map.Entry<String, Integer> device : devices.entrySet()) {
            ObjectNode node = result.addObject();
            node.put("name", device.getKey());
            node.put("count", device.getValue());
            node.put("uuid", UUID.nameUUIDFromBytes(device.getKey().getBytes(StandardCharsets.UTF_8)).toString());
        }
        return result;
    }
}
