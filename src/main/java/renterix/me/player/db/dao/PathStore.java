package renterix.me.player.db.dao;

import java.util.List;

/**
 * The folders chosen for the local scans (table scanfilepath), each with its type: 0 video, 1
 * album.
 */
public interface PathStore extends BaseDao<String, Integer> {
    List<String> getAll();

    /**
     * The stored local paths that no longer exist on disk.
     */
    List<String> getMissingFiles();

    boolean existsByPathAndType(String path, int type);

    void deleteByPathAndType(String path, int type);

    List<String> getPathsByType(int type);

    String insertWithType(String path, int type);

    int countByType(int type);
}
