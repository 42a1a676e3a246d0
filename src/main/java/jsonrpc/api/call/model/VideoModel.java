package jsonrpc.api.call.model;

/**
 * The server's video models.
 */
public final class VideoModel {

    private VideoModel() {
    }

    /**
     * One movie of the server's library.
     */
    public static class MovieDetail {
    }

    /**
     * One private video of the server.
     */
    public static class PrivVideo {
    }
}
