// Part of the VMS stand-in (see VmsServer): the movie and TV show library and the folder listing,
// computed from the media folder on every call.
//   <media>/Movies/<Genre>/<Title> (<Year>).<video ext>     one movie per video file (a file directly
//                                                            in Movies has genre "")
//   <media>/TV Shows/<Genre>/<Show Title> (<Year>)/...       one show per show folder; a folder directly
//                                                            in TV Shows that holds videos is a show of genre ""
package vms.standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;

final class MediaLibrary {

    static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(
            Arrays.asList("mkv", "mp4", "avi", "mov", "m4v", "ts", "wmv"));
    static final String MOVIES = "Movies";
    static final String TV_SHOWS = "TV Shows";

    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final Comparator<MediaEntry> BY_TITLE = Comparator
            .comparing((MediaEntry e) -> e.title.toLowerCase(Locale.ROOT))
            .thenComparing(e -> e.path);

    final File root;

    MediaLibrary(File media) throws IOException {
        this.root = media.getCanonicalFile();
    }

    /** The movies in title order; a movie's id is its index here plus one. */
    List<MediaEntry> movies() {
        List<MediaEntry> movies = new ArrayList<>();
        File dir = new File(root, MOVIES);
        for (File child : children(dir)) {
            if (child.isDirectory()) {
                for (File file : children(child)) {
                    if (isVideo(file)) {
                        movies.add(new MediaEntry(file, relative(file), child.getName(), 0));
                    }
                }
            } else if (isVideo(child)) {
                movies.add(new MediaEntry(child, relative(child), "", 0));
            }
        }
        movies.sort(BY_TITLE);
        return movies;
    }

    /** The TV shows in title order; a show's id is its index here plus one. */
    List<MediaEntry> shows() {
        List<MediaEntry> shows = new ArrayList<>();
        for (File child : children(new File(root, TV_SHOWS))) {
            if (!child.isDirectory()) {
                continue;
            }
            boolean holdsVideos = false;
            for (File inner : children(child)) {
                holdsVideos |= isVideo(inner);
            }
            if (holdsVideos) {
                shows.add(new MediaEntry(child, relative(child), "", countVideos(child)));
                continue;
            }
            for (File show : children(child)) {
                if (show.isDirectory()) {
                    shows.add(new MediaEntry(show, relative(show), child.getName(), countVideos(show)));
                }
            }
        }
        shows.sort(BY_TITLE);
        return shows;
    }

    /**
     * VideoLibrary.GetMovies / GetTVShows: filter, search, sort, then the start..end page, with
     * "total" the number matching before paging. end < 0 (or absent) runs to the last.
     */
    ObjectNode list(boolean tvShows, JsonNode params) throws JsonRpc.RpcException {
        List<MediaEntry> all = tvShows ? shows() : movies();
        JsonNode filter = params.path("filter");
        String device = text(filter.path("device"));
        String genre = text(filter.path("genre"));
        String year = text(filter.path("year"));
        String search = text(params.path("search"));
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            MediaEntry e = all.get(i);
            if ((device == null || device.equals(root.getName()))
                    && (genre == null || genre.equals(e.genre))
                    && (year == null || year.equals(e.yearText()))
                    && (search == null || e.title.toLowerCase(Locale.ROOT)
                            .contains(search.toLowerCase(Locale.ROOT)))) {
                ids.add(i);
            }
        }
        ids.sort(sortOrder(all, params.path("sort")));
        int start = Math.max(0, params.path("start").asInt(0));
        int end = params.path("end").asInt(-1);
        if (end < 0 || end > ids.size()) {
            end = ids.size();
        }
        ArrayNode items = NODES.arrayNode();
        for (int i = start; i < end; i++) {
            int index = ids.get(i);
            items.add(detail(all.get(index), index + 1, tvShows));
        }
        ObjectNode result = NODES.objectNode();
        result.put(tvShows ? "tvshows" : "movies", items);
        result.put("total", ids.size());
        return result;
    }

    private Comparator<Integer> sortOrder(List<MediaEntry> all, JsonNode sort)
            throws JsonRpc.RpcException {
        String method = sort.path("method").asText();
        Comparator<Integer> order;
        switch (method.isEmpty() ? "title" : method) {
            case "title":
                // the list is in title order already
                order = Comparator.<Integer>naturalOrder();
                break;
            case "dateadded":
                order = Comparator.comparingLong(i -> all.get(i).file.lastModified());
                break;
            case "year":
                order = Comparator.comparingInt(i -> all.get(i).year == null ? 0 : all.get(i).year);
                break;
            case "rating":
                // every item is rated 0.0: rating order is title order
                order = (a, b) -> 0;
                break;
            default:
                throw new JsonRpc.RpcException(JsonRpc.INVALID_PARAMS, "unknown sort method: " + method);
        }
        if ("descending".equals(sort.path("order").asText())) {
            order = order.reversed();
        }
        // equal values stay in title order
        return order.thenComparing(Comparator.naturalOrder());
    }

    private ObjectNode detail(MediaEntry e, int id, boolean tvShow) {
        ObjectNode node = NODES.objectNode();
        node.put(tvShow ? "tvshowid" : "movieid", id);
        node.put("title", e.title);
        node.put("thumbnail", e.path);
        node.putNull("duration");
        if (e.year == null) {
            node.putNull("year");
        } else {
            node.put("year", e.year.intValue());
        }
        node.put("rating", 0.0);
        node.put("genre", e.genre);
        node.put("device", root.getName());
        node.put("file", e.path);
        if (tvShow) {
            node.put("episode", e.episodes);
        }
        node.put("dateadded", e.dateAdded());
        return node;
    }

    /**
     * VideoLibrary.GetNames: type 0 devices, 1 movie genres, 2 movie years, 3 TV show genres,
     * 4 TV show years; sorted, distinct, non-empty.
     */
    ArrayNode names(int type) throws JsonRpc.RpcException {
        if (type < 0 || type > 4) {
            throw new JsonRpc.RpcException(JsonRpc.INVALID_PARAMS, "unknown type: " + type);
        }
        TreeSet<String> names = new TreeSet<>();
        for (MediaEntry e : type < 3 ? movies() : shows()) {
            names.add(type == 0 ? root.getName() : type == 1 || type == 3 ? e.genre : e.yearText());
        }
        names.remove("");
        ArrayNode result = NODES.arrayNode();
        for (String name : names) {
            result.add(name);
        }
        return result;
    }

    /** VideoLibrary.GetCount: movies plus TV shows. */
    int count() {
        return movies().size() + shows().size();
    }

    /**
     * Files.GetDirectory: the entries of one media-relative folder ("" = the media folder) from
     * "start", sorted by "file" or "label" in the given order.
     */
    ObjectNode directory(JsonNode params) throws JsonRpc.RpcException {
        String path = params.path("directory").asText();
        File dir = resolve(path);
        if (dir == null || !dir.isDirectory()) {
            throw new JsonRpc.RpcException(JsonRpc.INVALID_PARAMS, "no such folder: " + path);
        }
        JsonNode sort = params.path("sort");
        Comparator<File> order = "label".equals(sort.path("method").asText())
                ? Comparator.comparing((File f) -> f.getName().toLowerCase(Locale.ROOT))
                : Comparator.comparing(File::getName);
        if ("descending".equals(sort.path("order").asText())) {
            order = order.reversed();
        }
        List<File> files = children(dir);
        files.sort(order);
        ArrayNode items = NODES.arrayNode();
        for (int i = Math.max(0, params.path("start").asInt(0)); i < files.size(); i++) {
            File f = files.get(i);
            ObjectNode item = items.addObject();
            item.put("file", relative(f));
            item.put("label", f.getName());
            item.put("filetype", f.isDirectory() ? "directory" : "file");
            item.put("size", f.isDirectory() ? 0L : f.length());
        }
        ObjectNode result = NODES.objectNode();
        result.put("files", items);
        return result;
    }

    static final Set<String> SUBTITLE_EXTENSIONS = new HashSet<>(
            Arrays.asList("srt", "ass", "ssa", "sub", "smi", "vtt", "idx"));

    /**
     * Files.GetSubtitles: a video's own subtitle streams, "inner" (its "subtitle" lines, each
     * available when "cue" lines follow it), and the subtitle files beside it whose names begin
     * with the video's name, "outer" (name and media-relative file).
     */
    ObjectNode subtitles(JsonNode params) throws JsonRpc.RpcException {
        String path = params.path("file").asText();
        File video = resolve(path);
        if (video == null || !video.isFile()) {
            throw new JsonRpc.RpcException(JsonRpc.INVALID_PARAMS, "no such file: " + path);
        }
        String text;
        try {
            text = new String(java.nio.file.Files.readAllBytes(video.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new JsonRpc.RpcException(JsonRpc.INVALID_PARAMS, "can't read: " + path);
        }
        ArrayNode inner = NODES.arrayNode();
        ObjectNode stream = null;
        for (String line : text.split("\\r?\\n")) {
            line = line.trim();
            if (line.startsWith("subtitle ")) {
                stream = inner.addObject();
                stream.put("name", line.substring(9).trim());
                stream.put("available", false);
            } else if (line.startsWith("cue ") && stream != null) {
                stream.put("available", true);
            }
        }
        String base = video.getName().substring(0, video.getName().lastIndexOf('.') + 1);
        ArrayNode outer = NODES.arrayNode();
        for (File f : children(video.getParentFile())) {
            if (f.isFile() && f.getName().startsWith(base) && SUBTITLE_EXTENSIONS.contains(extension(f.getName()))) {
                ObjectNode file = outer.addObject();
                file.put("name", f.getName());
                file.put("file", relative(f));
            }
        }
        ObjectNode result = NODES.objectNode();
        result.put("inner", inner);
        result.put("outer", outer);
        return result;
    }

    /** The existing file at a media-relative path, or null when it is missing or outside the folder. */
    File resolve(String path) {
        try {
            File file = new File(root, path).getCanonicalFile();
            if (!file.exists() || !(file.equals(root) || file.toPath().startsWith(root.toPath()))) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    String relative(File file) {
        return root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    static boolean isVideo(File file) {
        return file.isFile() && VIDEO_EXTENSIONS.contains(extension(file.getName()));
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static int countVideos(File dir) {
        int count = 0;
        for (File f : children(dir)) {
            count += f.isDirectory() ? countVideos(f) : isVideo(f) ? 1 : 0;
        }
        return count;
    }

    /** The folder's entries without hidden ones; empty when it is not a folder. */
    private static List<File> children(File dir) {
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.getName().startsWith(".")) {
                    list.add(f);
                }
            }
        }
        list.sort(Comparator.comparing(File::getName));
        return list;
    }

    /** A non-null, non-missing text or number value, else null (= no filter). */
    private static String text(JsonNode node) {
        return node.isTextual() || node.isNumber() ? node.asText() : null;
    }
}
