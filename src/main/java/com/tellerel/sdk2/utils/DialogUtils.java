package com.tellerel.sdk2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.tellerel.sdk2.listener.EmptyListener;

public class DialogUtils {
    private static ProgressDialog loadingDialog;

    public static void loadingStart(Activity activity, String msg) {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public static void showExceptionDialog(Activity activity, String title, String msg, final EmptyListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.notice();
                        }
                    }
                })
                .show();
    }

    public static void showGiftDialog(Activity activity, String giftCode) {
        new AlertDialog.Builder(activity)
                .setTitle("领取成功")
                .setMessage("礼包码: " + giftCode)
                .setPositiveButton("确定", null)
                .show();
    }
}
