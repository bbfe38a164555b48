// Universal-Image-Loader 1.9.5 under the shortened names that the code uses (the served library has the real names);
// DefaultConfigurationFactory: b() makes the default file name generator (hash code).
package com.b.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public final class a_2 {
    private a_2() {
    }

    public static com.b.a.a.a.b.a_2 b() {
        final HashCodeFileNameGenerator generator = new HashCodeFileNameGenerator();
        return new com.b.a.a.a.b.a_2() {
            @Override
            public String generate(String imageUri) {
                return generator.generate(imageUri);
            }
        };
    }
}
