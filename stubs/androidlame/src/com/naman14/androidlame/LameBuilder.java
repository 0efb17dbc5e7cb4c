// Stands in for AndroidLame (com.naman14.androidlame, not served), the MP3 encoder: builds an encoder for the channels
// given (one, or two interleaved).
package com.naman14.androidlame;

public class LameBuilder {
    int outChannels;

    public LameBuilder setInSampleRate(int inSampleRate) {
        return this;
    }

    public LameBuilder setOutChannels(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    /**
     * Ignored here; LAME resamples to this rate.
     */
    public LameBuilder setOutSampleRate(int outSampleRate) {
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
