/*
 * Turns an image Uri returned by a picker into a file-system path. Document Uris are split by
 * their document id and either mapped straight onto external storage or looked up in the media
 * store. Ordinary content Uris are queried directly, and file Uris already carry the path. Any
 * case not matched returns null.
 */
package com.belreza.business.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 图片工具
 */
public class ImageTools {

    /**
     * 根据选择图片返回的 Uri 获取图片的绝对路径
     * （支持 file://、content:// 以及 4.4 以上的文档 Uri）
     */
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, imageUri)) {
            String docId = DocumentsContract.getDocumentId(imageUri);
            // A document id has the form "type:rest". split[0] selects the volume or media type,
            // and split[1] is the relative path or the row id; for example "image:42" queries the
            // row whose _ID is 42.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(imageUri.getAuthority())) {
                // 外部存储：primary:相对路径
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                // 媒体库：image:id
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            return getDataColumn(context, imageUri, null, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            return imageUri.getPath();
        }
        return null;
    }

    /**
     * 查询 Uri 对应的 _data 列（文件路径）
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // The cursor is closed in the finally block even when a value is returned from inside the
        // try. An absent or empty result yields null. A provider without the _data column makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
