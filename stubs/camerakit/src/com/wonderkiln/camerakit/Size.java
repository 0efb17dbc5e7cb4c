// Stands in for CameraKit (com.wonderkiln.camerakit, not served): a width and a height in pixels.
package com.wonderkiln.camerakit;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
