// Stand-in for the obfuscated Universal Image Loader enum com.a.a.b.a.e: how a decoded image is
// scaled down (real library: com.nostra13.universalimageloader 1.9.5, core.assist.ImageScaleType).
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum e {
    IN_SAMPLE_INT(ImageScaleType.IN_SAMPLE_INT);

    private final ImageScaleType type;

    e(ImageScaleType type) {
        this.type = type;
    }

    /** The library's value for this scale type. */
    public ImageScaleType toType() {
        return type;
    }
}
