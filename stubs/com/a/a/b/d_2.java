// Stand-in for the obfuscated Universal Image Loader class com.a.a.b.d_2: built display options
// (real library: com.nostra13.universalimageloader 1.9.5, DisplayImageOptions).
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {

    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }

}
