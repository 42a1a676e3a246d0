// Part of the VMS stand-in (see VmsServer): one movie or TV show found in the media folder.
package vms.standin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MediaEntry {

    /** "Title (2010)" -> title and year; without the year part the whole name is the title. */
    private static final Pattern TITLE_YEAR = Pattern.compile("^(.*?)\\s*\\((\\d{4})\\)\\s*$");

    final File file;
    /** Media-relative path with '/' separators. */
    final String path;
    final String title;
    final Integer year;
    final String genre;
    /** For a show: the video files inside it (recursively); 0 for a movie. */
    final int episodes;

    MediaEntry(File file, String path, String genre, int episodes) {
        this.file = file;
        this.path = path;
        this.genre = genre;
        this.episodes = episodes;
        String base = file.getName();
        int dot = base.lastIndexOf('.');
        if (file.isFile() && dot > 0) {
            base = base.substring(0, dot);
        }
        Matcher m = TITLE_YEAR.matcher(base);
        if (m.matches()) {
            title = m.group(1);
            year = Integer.valueOf(m.group(2));
        } else {
            title = base.trim();
            year = null;
        }
    }

    String yearText() {
        return year == null ? "" : year.toString();
    }

    /** The file's modification time as the library's "dateadded". */
    String dateAdded() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()));
    }
}
