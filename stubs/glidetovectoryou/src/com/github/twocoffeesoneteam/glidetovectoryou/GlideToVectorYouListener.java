// Stands in for GlideToVectorYou (com.github.twocoffeesoneteam.glidetovectoryou, not served): told whether the image
// loaded.
package com.github.twocoffeesoneteam.glidetovectoryou;

public interface GlideToVectorYouListener {
    void onLoadFailed();

    void onResourceReady();
}
