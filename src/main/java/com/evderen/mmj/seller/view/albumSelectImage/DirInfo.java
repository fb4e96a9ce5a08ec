/*
 * Plain holder for one album: its paths, cover image and image count.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

/**
 * 返回图片目录：相册
 */
public final class DirInfo {

    String dirPath, folderPath, coverPath;

    int imageCount;
}
