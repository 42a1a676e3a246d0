package jsonrpc.api.call.model;

/**
 * The server's TV show and playlist models.
 */
public final class SelveVelMode {

    private SelveVelMode() {
    }

    /**
     * The episodes of one TV show season.
     */
    public static class EpisondesData {
    }

    /**
     * One playlist of the server.
     */
    public static class Playlist {
        public String file;
        /** In seconds. */
        public int duration;
        /** Whether the playlist comes with the file (shown under its own header). */
        public boolean embedded;
    }
}
