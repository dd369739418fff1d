package com.tellerel.gamesdk.common.utils_base.frame.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.tellerel.gamesdk.common.utils_base.frame.device.model.DeviceInfo;

public class DeviceHelper {

    /**
     * 设备信息，取不到 Android ID 时返回 null
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? null : new DeviceInfo(androidId);
    }
}
