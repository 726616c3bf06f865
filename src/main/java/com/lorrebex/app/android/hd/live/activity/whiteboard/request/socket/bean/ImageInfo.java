/*
 * Holds the whiteboard background image as placed on this device: its URI, pixel size, rotation
 * and top-left position. The fields are plain state with no checks, so callers must keep size and
 * position in the same local pixel units.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

/**
 * The background image as shown locally: its URI, size, rotation and top-left position, in local
 * pixels. getImageUri gives "" while no image is set.
 */
public class ImageInfo {

    private String imageUri;
    private int imageWidth;
    private int imageHeight;
    private int imageRotate;
    private int x;
    private int y;

    public ImageInfo() {
    }

    /**
     * Sets the image, size and rotation only; x and y stay 0, the top-left corner, until setX and
     * setY move it.
     */
    public ImageInfo(String imageUri, int imageWidth, int imageHeight, int imageRotate) {
        this.imageUri = imageUri;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageRotate = imageRotate;
    }

    /**
     * A null URI comes back as "", so callers can test for no image with isEmpty rather than a
     * null check.
     */
    public String getImageUri() {
        return imageUri == null ? "" : imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageRotate() {
        return imageRotate;
    }

    public void setImageRotate(int imageRotate) {
        this.imageRotate = imageRotate;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
