/*
 * Logs the outcome of the role-info upload started by TestChannelSDK.reportData under the SDK's
 * tag; nothing is passed back to the game.
 */
package com.tellerel.gamesdk.channel.test;

import com.tellerel.gamesdk.common.utils_base.util.LogUtil;
import com.tellerel.sdk2.listener.GuestLoginListener;

class GuestUploadListener implements GuestLoginListener {

    final TestChannelSDK sdk;

    GuestUploadListener(TestChannelSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void success() {
        LogUtil.d(sdk.TAG, "上传成功");
    }

    @Override
    public void error(String msg) {
        LogUtil.e(sdk.TAG, "上传失败：" + msg);
    }
}
