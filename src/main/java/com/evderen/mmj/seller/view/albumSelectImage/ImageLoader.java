/*
 * Supports loading images asynchronously, with an LRU memory cache keyed by path. One shared
 * instance holds a task queue that addTask fills and pollTask drains in FIFO or LIFO order, plus a
 * fixed thread pool and a permit semaphore, both sized by the thread count. decodeSampled reads a
 * file scaled toward a target size and rotated by its EXIF orientation, and getImageViewSize picks
 * that target from the view. Access to the queue is synchronized on the loader.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 图片异步加载类
 */
public class ImageLoader {

    public static final class LoadOrder {

        public static final int FIFO = 1;
        public static final int LIFO = 2;
        protected LoadOrder() {

        }
        private static final int[] VALUES = { FIFO, LIFO };
    }

    private static ImageLoader instance;

    /**
     * DirectoryAdapter creates this handler and posts LoadResult messages to it.
     */
    Handler uiHandler;
    Handler workerHandler;

    private int threadCount = 1;
    private int loadOrder = LoadOrder.LIFO;

    //记录还有多少开辟的工作线程还未初始化完成
    volatile Semaphore handlerReady = new Semaphore(0);

    /**
     * Field initializers run before the constructor body, so this thread already exists when the
     * constructor starts it.
     */
    private Thread dispatcher = new DispatcherThread(this);

    private LinkedList<Runnable> taskQueue;
    LruCache<String, Bitmap> memoryCache;
    ExecutorService executor;
    volatile Semaphore threadPermits;

    private ImageLoader(int threadCount, int loadOrder) {
        dispatcher.start();
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The cache limit is one eighth of the heap limit from Runtime.maxMemory().
        memoryCache = new BitmapLruCache(this, maxMemory / 8);
        executor = Executors.newFixedThreadPool(threadCount);
        //用于控制任务真正开始+传进来的优化参数
        threadPermits = new Semaphore(threadCount);
        taskQueue = new LinkedList<>();
        // A loadOrder of 0 falls back to LIFO; any other value is kept as given.
        this.loadOrder = loadOrder != 0 ? loadOrder : LoadOrder.LIFO;
    }

    /**
     * 运用反射获取图片的属性
     */
    private static int readIntField(Object object, String name) {
        try {
            Field field = ImageView.class.getDeclaredField(name);
            field.setAccessible(true);
            int value = (Integer) field.get(object);
            // Zero, negative values and Integer.MAX_VALUE count as unset and give 0, so callers
            // fall through to the next size source.
            if (value > 0 && value < Integer.MAX_VALUE) {
                return value;
            }
        } catch (Exception e) {
            // ignored
        }
        return 0;
    }

    /**
     * 运用exif信息纠正图片
     *
     * @param path 文件真实路径
     * @return 文件exif信息的角度
     */
    private static int readExifRotation(String path) {
        try {
            ExifInterface exitInterface = new ExifInterface(path);
            int attribute = exitInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees. Normal, flipped or transposed
            // orientations, and unreadable files, give 0.
            switch (attribute) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 旋转图片
     *
     * @param bitmap 进行旋转的图片
     * @param degrees 进行旋转的角度
     * @return 新的图片
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Bitmap newBitmap = null;
        Matrix matrix = new Matrix();
        // The bitmap is rotated about its centre and createBitmap sizes the output to fit, so 90
        // and 270 degrees swap width and height.
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            System.gc();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return newBitmap;
    }

    /**
     * Decodes in two passes: bounds first, then pixels with a sample size, then rotation by EXIF.
     * For a 4000x3000 file and a 352x352 target, round(11.36)=11 and round(8.52)=9, so
     * inSampleSize is 11. If either side is not larger than its target, the sample size is 1. Any
     * exception, including a null decode reaching rotateBitmap, gives null.
     */
    final Bitmap decodeSampled(String path, int width, int height) {
        Bitmap toLoad = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // 根据图片真实尺寸和目标尺寸的比率计算inSampleSize
            options.inSampleSize = outWidth > width && outHeight > height
                    ? Math.max(Math.round((float) outWidth / width), Math.round((float) outHeight / height)) : 1;
            options.inJustDecodeBounds = false;
            toLoad = rotateBitmap(BitmapFactory.decodeFile(path, options), readExifRotation(path));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toLoad;
    }

    /**
     * 根据ImageView的布局参数、最大尺寸和屏幕尺寸确定图片需要显示的大小
     */
    static ImageSize getImageViewSize(ImageLoader loader, ImageView imageView) {
        // Each side falls back in this order: the laid-out size (skipped for WRAP_CONTENT), the
        // layout parameter, the view's max size, then the screen size. For example, a WRAP_CONTENT
        // width with no max set ends at widthPixels.
        int height = 0;
        ImageSize imageSize = loader.new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int width;
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = 0;
        } else {
            width = imageView.getWidth();
        }
        if (width <= 0) {
            width = layoutParams.width;
        }
        if (width <= 0) {
            width = readIntField(imageView, "mMaxWidth");
        }
        if (width <= 0) {
            width = displayMetrics.widthPixels;
        }
        if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = imageView.getHeight();
        }
        if (height <= 0) {
            height = layoutParams.height;
        }
        if (height <= 0) {
            height = readIntField(imageView, "mMaxHeight");
        }
        int finalHeight = height <= 0 ? displayMetrics.heightPixels : height;
        imageSize.width = width;
        imageSize.height = finalHeight;
        return imageSize;
    }

    public static ImageLoader getInstance(int threadCount, int loadOrder) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(threadCount, loadOrder);
                }
            }
        }
        return instance;
    }

    final synchronized Runnable pollTask() {
        // FIFO takes the oldest task and LIFO the newest. An empty queue throws
        // NoSuchElementException, and any other order returns null.
        return loadOrder == LoadOrder.FIFO ? taskQueue.removeFirst() : loadOrder == LoadOrder.LIFO ? taskQueue.removeLast() : null;
    }

    /**
     * 缓存中没有该图片时放入内存缓存
     */
    static void addBitmapToCache(ImageLoader loader, String path, Bitmap bitmap) {
        // An existing entry for the path is kept, and null bitmaps are ignored.
        if (loader.getCachedBitmap(path) == null && bitmap != null) {
            loader.memoryCache.put(path, bitmap);
        }
    }

    Bitmap getCachedBitmap(String path) {
        return memoryCache.get(path);
    }

    synchronized void addTask(Runnable task) {
        try {
            // handlerReady starts with no permits, so while workerHandler is null this blocks
            // until another thread releases one. An interrupt just skips the wait.
            if (workerHandler == null) {
                handlerReady.acquire();
            }
        } catch (InterruptedException e) {
            // ignored
        }
        taskQueue.add(task);
        workerHandler.sendEmptyMessage(0x110);
    }

    final class LoadResult {

        Bitmap bitmap;
        ImageView imageView;
        String path;
    }

    final class ImageSize {

        int width, height;
    }
}
