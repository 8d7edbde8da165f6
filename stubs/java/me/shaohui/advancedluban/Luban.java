// Stand-in for AdvancedLuban (me.shaohui.advancedluban.Luban, not served here): compresses the given
// image files into JPEGs in the cache folder, off the main thread, and reports on the main thread.
// Each picture is scaled down to fit the maximum width and height (CUSTOM_GEAR; the other gears use
// 1280 px on the long side) and its quality is lowered until the file is within the maximum size
// (KB), as far as quality 10 allows.
package me.shaohui.advancedluban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the multi-file, listener-based launch is offered here; AdvancedLuban also has RxJava
 * observable forms of compression, which this stub lacks.
 */
public class Luban {
    public static final int THIRD_GEAR = 3;
    public static final int CUSTOM_GEAR = 4;

    private final List<File> files;
    private final File cacheDir;
    private int gear = THIRD_GEAR;
    private int maxSize;
    private int maxWidth;
    private int maxHeight;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(List<File> files, File cacheDir) {
        this.files = files;
        this.cacheDir = cacheDir;
    }

    public static Luban compress(List<File> files, File cacheDir) {
        return new Luban(new ArrayList<>(files), cacheDir);
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** In KB. */
    public Luban setMaxSize(int size) {
        this.maxSize = size;
        return this;
    }

    public Luban setMaxWidth(int width) {
        this.maxWidth = width;
        return this;
    }

    public Luban setMaxHeight(int height) {
        this.maxHeight = height;
        return this;
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<File> result = new ArrayList<>();
                    for (File file : files) result.add(compressOne(file));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Throwable e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "luban").start();
    }

    private File compressOne(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + file);
        }
        int limitW = gear == CUSTOM_GEAR && maxWidth > 0 ? maxWidth : 1280;
        int limitH = gear == CUSTOM_GEAR && maxHeight > 0 ? maxHeight : 1280;
        int degree = readDegree(file);
        boolean turned = degree == 90 || degree == 270;
        int w = turned ? bounds.outHeight : bounds.outWidth;
        int h = turned ? bounds.outWidth : bounds.outHeight;
        int sample = 1;
        while (w / (sample * 2) >= limitW || h / (sample * 2) >= limitH) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("cannot decode " + file);
        float scale = Math.min(1f, Math.min((float) limitW / (turned ? bitmap.getHeight() : bitmap.getWidth()),
                (float) limitH / (turned ? bitmap.getWidth() : bitmap.getHeight())));
        if (scale < 1f || degree != 0) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            m.postRotate(degree);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxSize > 0 && out.size() / 1024 > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        if (!cacheDir.exists() && !cacheDir.mkdirs()) throw new IOException("cannot make " + cacheDir);
        File target = new File(cacheDir, "luban_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        return target;
    }

    private static int readDegree(File file) {
        try {
            int o = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
