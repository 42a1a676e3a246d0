package renterix.me.player.db.dao;

import java.util.List;

import renterix.me.player.model.MediaItem;

/**
 * Data access for the kept network files (table NetMediaCollect), keyed by their original path.
 */
public interface NetMediaDao extends BaseDao<MediaItem, Integer> {
    void update(MediaItem mediaItem);

    void deleteByOriginalPath(MediaItem mediaItem);

    List<MediaItem> getAll();

    List<String> getAllOriginalPaths();

    MediaItem getByOriginalPath(String originalPath);
}
