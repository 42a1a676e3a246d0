// Stand-in for the obfuscated Universal Image Loader enum com.a.a.b.a.h: the task queue order
// (real library: com.nostra13.universalimageloader 1.9.5, core.assist.QueueProcessingType).
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum h {
    LIFO(QueueProcessingType.LIFO);

    private final QueueProcessingType type;

    h(QueueProcessingType type) {
        this.type = type;
    }

    /** The library's value for this order. */
    public QueueProcessingType toType() {
        return type;
    }
}
