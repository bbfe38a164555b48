// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// Md5FileNameGenerator.
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class b_2 extends Md5FileNameGenerator implements a_2 {
}
