// Stand-in for the obfuscated Universal Image Loader class com.a.a.b.e_2: the display options
// builder (real library: com.nostra13.universalimageloader 1.9.5, DisplayImageOptions.Builder).
// Mapping chosen for the obfuscated names (the grid adapters call b().c().d().a()[.a(e)].a(Config).e()):
//   a()       = resetViewBeforeLoading(true)
//   b()       = cacheInMemory(true)
//   c()       = cacheOnDisk(true)
//   d()       = considerExifParams(true)
//   a(e)      = imageScaleType(type)
//   a(Config) = bitmapConfig(config)
//   e()       = build()
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 {

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public e_2() {
    }

    public e_2 a() {
        builder.resetViewBeforeLoading(true);
        return this;
    }

    public e_2 b() {
        builder.cacheInMemory(true);
        return this;
    }

    public e_2 c() {
        builder.cacheOnDisk(true);
        return this;
    }

    public e_2 d() {
        builder.considerExifParams(true);
        return this;
    }

    public e_2 a(com.a.a.b.a.e scaleType) {
        builder.imageScaleType(scaleType.toType());
        return this;
    }

    public e_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public d_2 e() {
        return new d_2(builder.build());
    }
}
