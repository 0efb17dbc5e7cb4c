// Stands in for android.support.media.ExifInterface (com.android.support:exifinterface, not served), through
// which Picasso reads the orientation of a local image file: the platform's ExifInterface does the reading.
package android.support.media;

import java.io.IOException;

public class ExifInterface extends android.media.ExifInterface {
    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
