// Stand-in for the obfuscated Universal Image Loader class com.a.a.b.g_2: a built loader
// configuration (real library: com.nostra13.universalimageloader 1.9.5, ImageLoaderConfiguration).
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g_2 {

    final ImageLoaderConfiguration configuration;

    g_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

}
