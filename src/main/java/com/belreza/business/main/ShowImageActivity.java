/*
 * Full-screen viewer for one or two images, whose URLs come from the intent extras "pic_url" and
 * "pic_url1". When pic_url1 is non-empty, both views are shown and each URL is loaded as given.
 * Otherwise the second view is hidden and the first loads the URL returned by
 * Tools.getSmallPicUrl(pic_url, 1). A blank URL shows the default picture. A loading dialog shows
 * for a fixed 500 ms, and any touch closes the screen.
 */
package com.belreza.business.main;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.belreza.business.R;
import com.belreza.business.common.Common;
import com.belreza.business.utils.Tools;

/**
 * 显示大图
 */
public class ShowImageActivity extends AppCompatActivity {

    private ImageView imgView;
    private ImageView imgView1;
    private Dialog loadingDialog;
    private String pic_url;
    private String pic_url1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras; a missing key yields null, which the checks
        // below treat like an empty URL.
        pic_url = getIntent().getExtras().getString("pic_url");
        pic_url1 = getIntent().getExtras().getString("pic_url1");
        setContentView(R.layout.imgview_show);
        loadingDialog = Common.LoadingDialog(this);
        loadingDialog.show();
        // The dialog closes after 500 ms on a timer, whether or not Picasso has finished loading.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadingDialog.dismiss();
            }
        }, 500);

        imgView = (ImageView) findViewById(R.id.img);
        imgView1 = (ImageView) findViewById(R.id.img1);

        if (pic_url1 != null && !pic_url1.equals("")) {
            imgView1.setVisibility(View.VISIBLE);
            if (pic_url != null && !pic_url.equals("")) {
                Picasso
                        .with(this)
                        .load(pic_url)
                        .placeholder(R.drawable.goods_shop_list_default_img)
                        .error(R.drawable.goods_shop_list_default_img).into(imgView);
            } else {
                imgView
                        .setImageResource(R.drawable.goods_shop_list_default_img);
            }
            if (pic_url1 != null && !pic_url1.equals("")) {
                Picasso
                        .with(this)
                        .load(pic_url1)
                        .placeholder(
                                R.drawable.goods_shop_list_default_img)
                        .error(
                                R.drawable.goods_shop_list_default_img)
                        .into(imgView1);
            } else {
                imgView1
                        .setImageResource(R.drawable.goods_shop_list_default_img);
            }
        } else {
            imgView1.setVisibility(View.GONE);
            if (pic_url != null && !pic_url.equals("")) {
                // Only the single-image case passes the URL through getSmallPicUrl with argument
                // 1; the two-image case loads both URLs unchanged.
                String newUrl= Tools.getSmallPicUrl(pic_url,1);
                Picasso
                        .with(this)
                        .load(newUrl)
                        .placeholder(R.drawable.goods_shop_list_default_img)
                        .error(R.drawable.goods_shop_list_default_img).into(imgView);
            } else {
                imgView
                        .setImageResource(R.drawable.goods_shop_list_default_img);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event that reaches the activity, including the first finger down, closes the
        // viewer; returning true marks the event as handled.
        finish();
        return true;
    }
}
