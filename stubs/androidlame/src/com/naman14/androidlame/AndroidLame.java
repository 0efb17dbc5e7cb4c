// Stands in for AndroidLame (com.naman14.androidlame, not served), the MP3 encoder: it compresses nothing; the output
// holds the samples as they are, 16-bit little-endian PCM (the left channel, or both interleaved for two channels).
package com.naman14.androidlame;

public class AndroidLame {
    private final int outChannels;

    AndroidLame(LameBuilder builder) {
        outChannels = builder.outChannels;
    }

    /** Writes the samples into mp3buf and answers how many bytes it wrote. */
    public int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int length = 0;
        for (int i = 0; i < samples; i++) {
            length = put(bufferLeft[i], mp3buf, length);
            if (outChannels == 2) {
                length = put(bufferRight[i], mp3buf, length);
            }
        }
        return length;
    }

    private static int put(short sample, byte[] buffer, int at) {
        // Too small an mp3buf throws here; LAME returns -1 instead.
        buffer[at] = (byte) sample;
        buffer[at + 1] = (byte) (sample >> 8);
        return at + 2;
    }
}
