/*
 * Lazily created singleton with helpers that copy a content Uri into a local file, decode an image
 * downsampled toward 480×800, save a bitmap as JPEG and re-encode a bitmap at JPEG quality 80.
 * Decoding and copying failures are printed and turned into null or a placeholder rather than
 * thrown, and saveBitmap reports nothing to its caller. All streams go through the private close
 * helper, which accepts null.
 */
package com.belreza.business.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片处理（单例）：路径、压缩、保存、读取
 */
public class ImageUtils {

    // 压缩后的最大宽高
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    private static ImageUtils instance;

    private ImageUtils() {
    }

    public static ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Uri 没有 _data 列时取路径：file:// 直接返回，其他把内容复制到缓存目录再返回该文件路径
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Each non-file Uri is copied into a new cache file named by the current millisecond, so
        // repeated calls create separate files, none of which are deleted here.
        File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Returned from inside the try; the finally block still closes both streams first.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 按比例压缩读取图片，读取失败时返回一张空白图片（调用处会直接 recycle）
     */
    public Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size into options without allocating pixels. The
        // second pass decodes with the sample size computed from that size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode yields a 1×1 bitmap instead of null, so callers can always recycle the
        // result.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * Returns 1 when the image fits both limits, otherwise the smaller of the two rounded ratios.
     * Example: 1080×1920 gives widthRatio round(2.25)=2 and heightRatio round(2.4)=2, so the image
     * decodes at 540×960. Taking the smaller ratio means the result can still exceed 480×800.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 把图片保存为 JPEG 文件（目录不存在时创建）
     */
    public void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // The result of mkdirs is not checked. If the directory cannot be created, the
        // FileOutputStream constructor throws and the exception is only printed.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 根据路径读取图片
     */
    public Bitmap getImageByPath(String path) {
        // Decodes at full size; BitmapFactory returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 把图片按 JPEG 质量压缩后重新生成
     */
    public Bitmap getSmallBitMapFromBmp(Bitmap bitmap) {
        // Encoding at quality 80 and decoding again keeps the width and height; only JPEG detail
        // is lost. The input bitmap is left unchanged.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
