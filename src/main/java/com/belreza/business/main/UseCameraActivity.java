/*
 * Has no layout of its own. onCreate starts the system camera once, and onActivityResult takes the
 * bitmap the camera returns in its data extra, writes it as JPEG to the path passed in, then
 * finishes. The caller gets RESULT_PHOTO with the path only when a bitmap came back and was saved;
 * any other outcome finishes with the default canceled result.
 */
package com.belreza.business.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：调用系统相机，把拍到的照片存到"img_path"指定的文件，以结果码16返回，
 * 文件路径放在"image_path"里（ShopDetailActivity按结果码16取，之后裁剪成240x240）。取消时直接关闭。
 * 不传EXTRA_OUTPUT（file://地址在新系统上会被转换/拒绝），用相机返回的"data"图片自己保存。
 */
public class UseCameraActivity extends Activity {
    // 返回给调用方的结果码
    public static final int RESULT_PHOTO = 16;
    private static final int CAMERA_REQUEST = 1;
    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again on every create, including after recreation, because imgPath is not kept in
        // the saved instance state.
        imgPath = getIntent().getStringExtra("img_path");
        if (savedInstanceState != null) {
            // 相机在前台时本页被回收后重建，等结果即可
            return;
        }
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must hold; a wrong request code, a cancel or a reply with no extras
        // falls through to finish without setting a result.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null && savePhoto(photo)) {
                Intent intent = new Intent();
                intent.putExtra("image_path", imgPath);
                setResult(RESULT_PHOTO, intent);
            }
        }
        finish();
    }

    // 保存到img_path
    private boolean savePhoto(Bitmap photo) {
        // imgPath must not be null; the intent extra is not checked before this.
        File file = new File(imgPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; an existing file at the path is
            // overwritten.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
