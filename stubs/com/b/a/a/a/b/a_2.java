// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// FileNameGenerator.
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public interface a_2 extends FileNameGenerator {
    default String a(String imageUri) {
        return generate(imageUri);
    }
}
