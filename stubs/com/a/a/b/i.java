// Stand-in for the obfuscated Universal Image Loader class com.a.a.b.i: the configuration builder
// (real library: com.nostra13.universalimageloader 1.9.5, ImageLoaderConfiguration.Builder).
// Mapping chosen for the obfuscated names (SelvevelApplication calls a().b().a(c).d().a(h).c().e().f().g(),
// the order of the library's own sample configuration):
//   a()  = threadPriority(Thread.NORM_PRIORITY - 2)
//   b()  = denyCacheImageMultipleSizesInMemory()
//   a(c) = diskCacheFileNameGenerator(generator)
//   d()  = diskCacheSize(50 MB)
//   a(h) = tasksProcessingOrder(order)
//   c()  = writeDebugLogs()
//   e()  = threadPoolSize(3)
//   f()  = memoryCacheSizePercentage(13)
//   g()  = build()
package com.a.a.b;

import android.content.Context;

import com.a.a.a.a.b.c;
import com.a.a.b.a.h;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class i {

    private final ImageLoaderConfiguration.Builder builder;

    public i(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    public i a() {
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        return this;
    }

    public i b() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    public i c() {
        builder.writeDebugLogs();
        return this;
    }

    public i d() {
        builder.diskCacheSize(50 * 1024 * 1024);
        return this;
    }

    public i e() {
        builder.threadPoolSize(3);
        return this;
    }

    public i f() {
        builder.memoryCacheSizePercentage(13);
        return this;
    }

    public i a(c generator) {
        builder.diskCacheFileNameGenerator(generator);
        return this;
    }

    public i a(h order) {
        builder.tasksProcessingOrder(order.toType());
        return this;
    }

    public g_2 g() {
        return new g_2(builder.build());
    }
}
