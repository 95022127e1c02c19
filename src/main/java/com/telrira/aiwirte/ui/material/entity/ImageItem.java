/*
 * Holds an image path fixed at construction and a selection flag that starts false.
 */
package com.telrira.aiwirte.ui.material.entity;

public class ImageItem {
    public final String path;
    public boolean selected;

    public ImageItem(String path) {
        this.path = path;
        this.selected = false;
    }
}
