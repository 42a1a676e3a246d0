package jsonrpc.api.call.model;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The server's video models: the movies and TV shows of VideoLibrary.GetMovies / GetTVShows.
 */
public final class VideoModel {

    private VideoModel() {
    }

    /**
     * What a video grid cell shows: title, thumbnail (a media-relative path or an image:// URL) and
     * duration in seconds (null when unknown). A missing key or JSON null leaves a field null.
     */
    public static class PrivVideo extends AbstractModel {
        public final String title;
        public final String thumbnail;
        public final Integer duration;

        public PrivVideo(JsonNode node) {
            this.title = parseString(node, "title");
            this.thumbnail = parseString(node, "thumbnail");
            this.duration = parseInt(node, "duration");
        }

        @Override
        public ObjectNode toJson() {
            ObjectNode on = nodeFactory.createObjectNode();
            on.put("title", title);
            on.put("thumbnail", thumbnail);
            on.put("duration", duration);
            return on;
        }

        /**
         * The array under the key, or null when the node has none.
         */
        static ArrayNode array(JsonNode node, String fieldName) {
            JsonNode an = node == null ? null : node.get(fieldName);
            return an instanceof ArrayNode ? (ArrayNode) an : null;
        }
    }

    /**
     * What movies and TV shows have in common beyond the grid cell: file is the media-relative
     * file or folder, dateadded "yyyy-MM-dd HH:mm:ss".
     */
    public static class FileDetail extends PrivVideo {
        public final Integer year;
        public final Double rating;
        public final String genre;
        public final String device;
        public final String file;
        public final String dateadded;

        public FileDetail(JsonNode node) {
            super(node);
            this.year = parseInt(node, "year");
            this.rating = parseDouble(node, "rating");
            this.genre = parseString(node, "genre");
            this.device = parseString(node, "device");
            this.file = parseString(node, "file");
            this.dateadded = parseString(node, "dateadded");
        }

        @Override
        public ObjectNode toJson() {
            ObjectNode on = super.toJson();
            on.put("year", year);
            on.put("rating", rating);
            on.put("genre", genre);
            on.put("device", device);
            on.put("file", file);
            on.put("dateadded", dateadded);
            return on;
        }
    }

    /**
     * One movie: a video file of the server's library.
     */
    public static class MovieDetail extends FileDetail {
        public final Integer movieid;

        public MovieDetail(JsonNode node) {
            super(node);
            this.movieid = parseInt(node, "movieid");
        }

        @Override
        public final ObjectNode toJson() {
            ObjectNode on = super.toJson();
            on.put("movieid", movieid);
            return on;
        }

        /**
         * The movies under fieldName in array order; empty, never null, when there is no array.
         */
        public static List<MovieDetail> parseList(JsonNode node, String fieldName) {
            ArrayNode an = array(node, fieldName);
            List<MovieDetail> items = new ArrayList<MovieDetail>(an == null ? 0 : an.size());
            for (int i = 0; an != null && i < an.size(); ++i) {
                items.add(new MovieDetail(an.get(i)));
            }
            return items;
        }
    }

    /**
     * One TV show: a show folder of the server's library; episode is the number of videos in it.
     */
    public static class TVShowDetail extends FileDetail {
        public final Integer tvshowid;
        public final Integer episode;

        public TVShowDetail(JsonNode node) {
            super(node);
            this.tvshowid = parseInt(node, "tvshowid");
            this.episode = parseInt(node, "episode");
        }

        @Override
        public final ObjectNode toJson() {
            ObjectNode on = super.toJson();
            on.put("tvshowid", tvshowid);
            on.put("episode", episode);
            return on;
        }

        /**
         * The shows under fieldName in array order; empty, never null, when there is no array.
         */
        public static List<TVShowDetail> parseList(JsonNode node, String fieldName) {
            ArrayNode an = array(node, fieldName);
            List<TVShowDetail> items = new ArrayList<TVShowDetail>(an == null ? 0 : an.size());
            for (int i = 0; an != null && i < an.size(); ++i) {
                items.add(new TVShowDetail(an.get(i)));
            }
            return items;
        }
    }
}
