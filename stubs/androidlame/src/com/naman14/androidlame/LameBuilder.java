// Stands in for AndroidLame (com.naman14.androidlame, not served), the MP3 encoder: builds an encoder for the rates and
// channels given.
package com.naman14.androidlame;

public class LameBuilder {
    int inSampleRate;
    int outChannels;
    int outSampleRate;

    public LameBuilder setInSampleRate(int inSampleRate) {
        this.inSampleRate = inSampleRate;
        return this;
    }

    public LameBuilder setOutChannels(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    public LameBuilder setOutSampleRate(int outSampleRate) {
        this.outSampleRate = outSampleRate;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
