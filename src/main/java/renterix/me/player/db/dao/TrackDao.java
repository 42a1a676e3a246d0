package renterix.me.player.db.dao;

import renterix.me.player.model.Track;

/**
 * Data access for the track table, one row per played file, keyed by its play path.
 */
public interface TrackDao extends BaseDao<Track, Integer> {
    /**
     * The play path when a row has it, else null.
     */
    String findPlayPath(String playPath);

    void update(String playPath, Track track);

    Track getByPlayPath(String path);
}
