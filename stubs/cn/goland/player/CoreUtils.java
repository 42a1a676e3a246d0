// Stand-in for the maker's native player library class cn.goland.player.CoreUtils (not served):
// its archive helpers, which unpack a downloaded subtitle archive into a folder. A zip is unpacked
// with java.util.zip, a rar hands on to junrar (com.github.junrar). An entry that would land
// outside the folder is skipped. Both give whether the archive could be read.
package cn.goland.player;

import com.github.junrar.Junrar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CoreUtils {

    private CoreUtils() {
    }

    public static boolean zipExtractToPath(String archive, String dir) {
        File target = new File(dir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(archive))) {
            String base = target.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                if (!file.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean rarExtractToPath(String archive, String dir) {
        try {
            File target = new File(dir);
            target.mkdirs();
            Junrar.extract(new File(archive), target);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
