/*
 * Writes a 40 by 30 PNG of one solid colour into the folder, creating the folder if needed, and
 * returns the file. The two-argument form uses a fixed default colour.
 */
package renterix.me.player;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files for the photo tests: a small solid PNG each.
 */
public final class Pictures {
    private Pictures() {
    }

    /**
     * The colour is an ARGB int as Bitmap.eraseColor takes it; an existing file with the same name
     * is overwritten.
     */
    public static File write(File folder, String name, int color) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    public static File write(File folder, String name) throws IOException {
        return write(folder, name, Color.rgb(0x42, 0x85, 0xF4));
    }
}
