/*
 * Picks image file names by extension, for counting a folder's pictures.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts jpg, jpeg and png file names. */
final class ImageNameFilter implements FilenameFilter {
    ImageNameFilter(SelectImageActivity activity) {
    }

    @Override
    public boolean accept(File dir, String name) {
        // Lowercasing lets ".JPG" and ".Png" match too.
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }
}
