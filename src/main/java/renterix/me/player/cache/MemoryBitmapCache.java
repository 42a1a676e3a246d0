package renterix.me.player.cache;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

import renterix.me.player.api.controller.MessageCallback;
import renterix.me.player.model.ImageInfo;

/**
 * Bitmaps in memory by image type and path, the least recently used dropped beyond MAX_ENTRIES.
 * A failed load is kept as null, so it is cached and not tried again.
 */
final class MemoryBitmapCache {
    private static final int MAX_ENTRIES = 100;
    private static final MemoryBitmapCache INSTANCE = new MemoryBitmapCache();
    private static final Map<String, Bitmap> BITMAPS = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private MemoryBitmapCache() {
    }

    static MemoryBitmapCache getInstance() {
        return INSTANCE;
    }

    private static String key(ImageInfo image) {
        return image.getSourceType() + ":" + image.getFilePath();
    }

    static boolean contains(ImageInfo image) {
        synchronized (BITMAPS) {
            return BITMAPS.containsKey(key(image));
        }
    }

    static Bitmap get(ImageInfo image) {
        synchronized (BITMAPS) {
            return BITMAPS.get(key(image));
        }
    }

    static void put(ImageInfo image, Bitmap bitmap) {
        synchronized (BITMAPS) {
            BITMAPS.put(key(image), bitmap);
        }
    }

    static void clear() {
        synchronized (BITMAPS) {
            BITMAPS.clear();
        }
    }

    /**
     * Delivers the image from memory to the task's callback; when it is not (or no longer) held,
     * runs the task instead, which goes on to the disk cache.
     */
    final void load(MemoryLoadTask task, ImageInfo image, MessageCallback controller) {
        if (contains(image)) {
            task.callback.result = get(image);
            MemoryCache.deliverResult(controller, task.callback);
        } else {
            task.run();
        }
    }
}
