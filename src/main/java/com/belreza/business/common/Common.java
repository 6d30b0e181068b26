/*
 * Builds the shared loading dialog from the app's dialog theme and layout; a touch outside does
 * not close it, so the caller must dismiss it.
 */
package com.belreza.business.common;

import android.app.Dialog;
import android.content.Context;

import com.belreza.business.R;

/**
 * 公共界面组件
 */
public class Common {

    /**
     * 加载中对话框，由调用者show/dismiss
     */
    public static Dialog LoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.myDialogTheme);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
