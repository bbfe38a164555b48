// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// HashCodeFileNameGenerator, the default one (com.b.a.b.a_2.b()).
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class b_2 extends HashCodeFileNameGenerator implements a_2 {
}
