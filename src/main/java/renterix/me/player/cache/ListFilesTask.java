package renterix.me.player.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import renterix.me.player.api.manager.BackgroundTask;
import renterix.me.player.api.manager.TaskListener;
import renterix.me.player.util.FileNameUtil;

/**
 * Lists the phone's folder path: its sub-folders, then its files of kind key ("video", "album" for
 * pictures, or an extension such as "srt"; null or "" keeps every file), each group by name.
 * Hidden entries are left out; a path that is not a folder gives an empty array.
 */
final class ListFilesTask extends ManagerTask<File[]> {
    final PlayManager manager;
    final String key;
    final String path;
    final BackgroundTask resultCallback;

    ListFilesTask(PlayManager manager, TaskListener loader, BackgroundTask callback,
            String key, String path, BackgroundTask resultCallback) {
        super(loader, callback);
        this.manager = manager;
        this.key = key;
        this.path = path;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void execute() {
        List<File> folders = new ArrayList<File>();
        List<File> files = new ArrayList<File>();
        File[] entries = path == null ? null : new File(path).listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isHidden() || entry.getName().startsWith(".")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    folders.add(entry);
                } else if (matches(entry.getName())) {
                    files.add(entry);
                }
            }
        }
        Comparator<File> byName = new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        };
        Collections.sort(folders, byName);
        Collections.sort(files, byName);
        folders.addAll(files);
        resultCallback.result = folders.toArray(new File[folders.size()]);
    }

    private boolean matches(String name) {
        if (key == null || key.length() == 0) {
            return true;
        }
        if ("video".equals(key)) {
            return FileNameUtil.isVideo(name);
        }
        String extension = FileNameUtil.getExtension(name);
        if ("album".equals(key)) {
            return FileNameUtil.isPicture(name);
        }
        return extension.equals(key.toLowerCase(Locale.ROOT).replaceFirst("^\\.", ""));
    }
}
