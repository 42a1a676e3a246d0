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
    }
}
