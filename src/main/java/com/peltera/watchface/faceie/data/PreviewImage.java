package com.peltera.watchface.faceie.data;

/**
 * One tile of the background strip: the drawable shown on it, and the background it stands for
 * (0 the user's own image, 1–9 the built-in ones).
 */
public class PreviewImage {

    private int imageId;
    private int previewImage;

    public PreviewImage(int imageId, int previewImage) {
        this.imageId = imageId;
        this.previewImage = previewImage;
    }

    public int getImageId() {
        return imageId;
    }

    public int getPreviewImage() {
        return previewImage;
    }
}
