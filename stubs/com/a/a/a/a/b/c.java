// Stand-in for the obfuscated Universal Image Loader class com.a.a.a.a.b.c: the MD5 disk-cache file
// name generator (real library: com.nostra13.universalimageloader 1.9.5, Md5FileNameGenerator).
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
