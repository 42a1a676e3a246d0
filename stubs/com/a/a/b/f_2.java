// Stand-in for the obfuscated Universal Image Loader class com.a.a.b.f_2: the image loader
// singleton (real library: com.nostra13.universalimageloader 1.9.5, ImageLoader).
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class f_2 {

    private static final f_2 INSTANCE = new f_2();

    private f_2() {
    }

    /** ImageLoader.getInstance(). */
    public static f_2 a() {
        return INSTANCE;
    }

    /** ImageLoader.init(configuration). */
    public void a(g_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** ImageLoader.displayImage(uri, view, options). */
    public void a(String uri, ImageView view, d_2 options) {
        ImageLoader.getInstance().displayImage(uri, view, options == null ? null : options.options);
    }
}
