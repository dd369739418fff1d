/*
 * Collects device, network, package and screen facts from Android system services, plus unit and
 * phone-number helpers. Telephony values are read through reflection by invokeTelephonyMethod.
 * Several readers first ask hasPermission and fall back to the UNKNOWN text when a permission, a
 * service value or a lookup is missing. The density helpers share BASELINE_DENSITY, and
 * getDensityRatio caches its result in a static field that getScaledSize and getScreenDiagonal
 * reuse.
 */
package com.tellerel.gamesdk.common.utils_base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DeviceUtils {

    // Fallback text returned by getNetworkType, getDeviceId, getMacAddress, getSubscriberId and
    // getLocalIpAddress when no real value can be read.
    public static final String UNKNOWN = "unknown";

    public static final String NETWORK_WIFI = "wifi";

    public static final String NETWORK_MOBILE = "mobile";

    // Results of getOperatorType, chosen by which code group the subscriber id contains;
    // OPERATOR_UNKNOWN also covers a missing permission or a SIM that is not ready.
    public static final int OPERATOR_MOBILE = 1;
    public static final int OPERATOR_UNICOM = 2;
    public static final int OPERATOR_TELECOM = 3;
    public static final int OPERATOR_UNKNOWN = -1;

    /**
     * 反射调用
     */
    public static Object invokeTelephonyMethod(String method, Context context) {
        try {
            // The service is fetched and the method looked up by name at run time on the manager's
            // concrete class, with no parameters. A missing method, an access failure, or an
            // exception thrown by the call itself (wrapped in InvocationTargetException) all
            // surface as one RuntimeException, which getDeviceId and getSubscriberId catch.
            Method getSystemServiceMethod = Context.class.getMethod("getSystemService", String.class);
            Object manager = getSystemServiceMethod.invoke(context, Context.TELEPHONY_SERVICE);
            Method methodResult = manager.getClass().getMethod(method, (Class<?>[]) null);
            return methodResult.invoke(manager, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 反射调用
     */
    public static Object invokeTelephonyMethodWithArgs(String method, Class<?>[] values, Object[] parameters, Context context) {
        Object result = null;
        try {
            // values holds the parameter types used to find the overload and parameters holds the
            // matching arguments, so both arrays must agree in count and order. Failures are
            // rethrown as RuntimeException, just as in invokeTelephonyMethod.
            Method getSystemServiceMethod = Context.class.getMethod("getSystemService", String.class);
            Object manager = getSystemServiceMethod.invoke(context, Context.TELEPHONY_SERVICE);
            Method methodResult = manager.getClass().getMethod(method, values);
            result = methodResult.invoke(manager, parameters);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return result;
    }


    /**
     * 获得用户手机操作系统名称
     *
     * @return user device OS name
     */
    public static String getOsName() {
        return "android";
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    public static String getAppVersion(Context context) {
        String appVersion = "";
        try {
            // Returns an empty string when the package lookup fails; versionName itself may be
            // null if the manifest sets none.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (NameNotFoundException e) {
        }

        return appVersion;
    }

    public static String getNetworkType(Context ctx) {
        String type = UNKNOWN;

        // Without this permission the connectivity query would be denied, so the method stops
        // early with UNKNOWN; it also returns UNKNOWN when there is no active network.
        if (!hasPermission(ctx, "android.permission.ACCESS_NETWORK_STATE")) {
            return type;
        }

        ConnectivityManager conMan = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo nwInfo = conMan.getActiveNetworkInfo();

        if (null == nwInfo) {
            return type;
        }

        int nwType = nwInfo.getType();

        if (nwType == ConnectivityManager.TYPE_MOBILE) {
            // For a mobile connection the result is the network's extra info text, or UNKNOWN when
            // that is empty, cut to at most 10 characters; for example, a 14-character value keeps
            // only its first 10.
            nwInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            String extraInfo = nwInfo.getExtraInfo();
            if (TextUtils.isEmpty(extraInfo)) {
                extraInfo = UNKNOWN;
            }
            type = extraInfo;
            if (type.length() > 10) {
                type = type.substring(0, 10);
            }

        } else {
            // any non-mobile connection is reported as wifi
            type = NETWORK_WIFI;
        }

        return type;
    }

    /**
     * dp转px
     *
     * @param dp      dp值
     * @param context context
     * @return 对应px值
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: with density
        // 3.0, 10.3dp gives 30.9 + 0.5 = 31.4, so 31px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px转dp
     *
     * @param px      px值s
     * @param context context
     * @return 对应dp值
     */
    public static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Same rounding in reverse: with density 2.0, 25px gives 12.5 + 0.5 = 13.0, so 13dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 等比dp转px
     *
     * @param dpValue dp值
     * @param context context
     * @return 对应px值
     */
    public static int dpToPxScaled(Context context, float dpValue) {
        /*
         * These elements must be scaled by actual screen density versus baseline screen density
         */
        float scale = context.getResources().getDisplayMetrics().density;
        // Unlike dpToPx, the value is first divided by BASELINE_DENSITY, so sizes are relative to
        // a density of 1.5. With density 3.0, 15dp gives 3.0 × 10 + 0.5 = 30.5, so 30px.
        return (int) (scale * (dpValue / BASELINE_DENSITY) + 0.5f);
    }

    // Reference density shared by dpToPxScaled and getDensityRatio; changing it rescales every
    // size derived from either.
    public static final float BASELINE_DENSITY = 1.5f;

    /**
     * get screen size(smaller side X larger side)
     *
     * @param context context
     * @return get screen size
     */
    public static String getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();// 为获取屏幕宽、高
        int widthPixels = display.getWidth();
        int heightPixels = display.getHeight();

        String screenSize;
        // The smaller side comes first, so the text is the same in either orientation: a 1920 ×
        // 1080 display gives "1080X1920".
        if (widthPixels < heightPixels) {
            screenSize = "" + widthPixels + "X" + heightPixels;
        } else {
            screenSize = "" + heightPixels + "X" + widthPixels;
        }

        return screenSize;
    }

    /**
     * check whether specify permission is granted
     *
     * @return true if specified permission is granted
     */
    static public boolean hasPermission(Context ctx, String permission) {

        PackageManager pm = ctx.getPackageManager();

        // Asks the package manager whether this app's own package holds the permission; this is
        // the check used by the permission-gated readers in this class.
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, ctx.getPackageName());
    }

    static public String getDeviceIdPlaceholder(Context context) {
        getDeviceId(context);
        return "";
    }

    /**
     * return device id. if device id is null or all beings '0', "unknown" will be return. <br/>
     * requires permission: android.Manifest.permission.READ_PHONE_STATE
     *
     * @return device id. or "unknown"
     */
    static public String getDeviceId(Context context) {
        String deviceId = null;

        // A missing permission or a reflective failure leaves deviceId null, which, like an empty
        // or all-'0' value, is reported as UNKNOWN.
        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                deviceId = (String) invokeTelephonyMethod("getDeviceId", context);
            } catch (RuntimeException e) {
                // 新系统有权限也可能拒绝读取
            }
        }

        return TextUtils.isEmpty(deviceId) || isAllZeros(deviceId) ? UNKNOWN : deviceId;
    }

    /**
     * get device's mac address. will return mac address if exist, or "unknown".
     * <p/>
     * requires permission: android.Manifest.permission.ACCESS_WIFI_STATE
     *
     * @return mac address string or "unknown"
     */
    static public String getMacAddress(Context context) {
        // UNKNOWN is returned when the permission is missing, when there is no connection info, or
        // when the address is empty.
        if (!hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            return UNKNOWN;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAddress = UNKNOWN;
        if (info != null) {
            macAddress = info.getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
        }
        return UNKNOWN;
    }

    public static long getUnitValue() {
        return 1;
    }

    private static long readLongFromFile(String file) {
        RandomAccessFile raf = null;
        long result = 0;
        try {
            raf = openReadFile(file);
            String line = raf.readLine();
            if (line != null) {
                result = Long.valueOf(line);
            }
        } catch (Exception e) {
            result = 0;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    private static RandomAccessFile openReadFile(String file) throws FileNotFoundException {
        return new RandomAccessFile(new File(file), "r");
    }

    private static boolean isAllZeros(String deviceId) {
        boolean isAllZeros = false;

        // Returns false at the first non-'0' character; callers test for an empty string before
        // calling it.
        for (int i = 0; i < deviceId.length(); i++) {
            if (deviceId.charAt(i) != '0') {
                return isAllZeros;
            }
        }
        isAllZeros = true;
        return isAllZeros;
    }

    /**
     * get current application's name
     *
     * @return return appname
     */
    static public String getAppName(Context context) {

        String appName = null;
        try {
            // Reads the label of the manifest's application entry; null is returned if the package
            // lookup fails.
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();

            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            appName = appInfo.loadLabel(packageManager).toString();
        } catch (NameNotFoundException e) {
        }
        return appName;
    }

    /**
     * get device operator.
     * <p/>
     * requires permission: android.Manifest.permission.READ_PHONE_STATE
     *
     * @return operator type or OPERATOR_UNKNOWN
     */
    static public int getOperatorType(Context context) {
        int result;
        if (!hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return OPERATOR_UNKNOWN;
        }
        // This reflective call is not inside a try block, so a failure reaches the caller as
        // RuntimeException; the (int) cast unboxes the returned Integer.
        int simState = (int) invokeTelephonyMethod("getSimState", context);
        if (simState != TelephonyManager.SIM_STATE_READY) {
            return OPERATOR_UNKNOWN;
        }
        // When no id can be read, this is the UNKNOWN text, which contains none of the codes below
        // and so ends as OPERATOR_UNKNOWN.
        String operatorId = getSubscriberId(context);
        if (TextUtils.isEmpty(operatorId)) {
            return OPERATOR_UNKNOWN;
        }
        // Matching is by substring anywhere in the id, and the groups are tested in this order, so
        // the first group that matches wins.
        if (operatorId.contains("46000") || operatorId.contains("46002") || operatorId.contains("46007")) {
            result = OPERATOR_MOBILE;
        } else if (operatorId.contains("46001") || operatorId.contains("46006")) {
            result = OPERATOR_UNICOM;

        } else if (operatorId.contains("46003") || operatorId.contains("46005")) {
            result = OPERATOR_TELECOM;
        } else {
            result = OPERATOR_UNKNOWN;
        }
        return result;
    }

    /**
     * get subscriber id
     * <p/>
     * requires permission: android.Manifest.permission.READ_PHONE_STATE
     *
     * @return subscribe id if exist, or UNKNOWN
     */
    static public String getSubscriberId(Context context) {

        String subscriberId = null;

        if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            try {
                subscriberId = (String) invokeTelephonyMethod("getSubscriberId", context);
            } catch (RuntimeException e) {
                // 新系统有权限也可能拒绝读取
            }
        }

        // Same fallback rules as getDeviceId: a null, empty or all-'0' value becomes UNKNOWN.
        return TextUtils.isEmpty(subscriberId) || isAllZeros(subscriberId) ? UNKNOWN : subscriberId;
    }

    /**
     * Gets IP.
     *
     * @return the IP
     */
    static public String getLocalIpAddress() {
        String ipaddress = UNKNOWN;
        try {
            // Interfaces and their addresses are visited in the order the platform lists them. The
            // first non-loopback address is returned in text form, and it may be IPv4 or IPv6.
            // UNKNOWN comes back when no such address exists or the listing fails.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return UNKNOWN;
            }
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                if (inet == null) {
                    continue;
                }
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        ipaddress = ip.getHostAddress();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException e) {
        }
        return ipaddress;
    }

    public static int getOrientation(Context context) {
        // Returns the Configuration orientation constant, such as ORIENTATION_PORTRAIT or
        // ORIENTATION_LANDSCAPE.
        return context.getResources().getConfiguration().orientation;
    }

    public static void installApk(Context context, File file) {
        try {
            // The authority is the package name plus ".fileprovider", so a FileProvider with
            // exactly that authority must be declared for getUriForFile to succeed. The
            // read-permission flag lets the installer open the content URI, and NEW_TASK allows
            // starting from a non-Activity context.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
            // On any failure, including a missing provider or no activity to handle the intent,
            // the APK file is deleted.
            if (file != null) {
                file.delete();
            }
        }
    }

    public static boolean isLandscape(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * is phone number
     */
    public static boolean isPhoneNumber(String phone) {
        // Spaces are removed first, and when the result starts with +86, every +86 in it is
        // removed. The pattern then needs exactly 11 digits starting with 13x, 15x where x is not
        // 4, or 18 followed by 0 or 5 to 9. A null phone throws NullPointerException.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phone.replace(" ", "").startsWith("+86") ? phone.replace(" ", "").replace("+86", "") : phone.replace(" ", ""));
        return matcher.matches();
    }

    /**
     * 是否有电话功能
     */
    public static boolean hasTelephony(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = telephonyManager.getPhoneType();
        return type != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Check for network connection
     *
     * @param context context
     * @return 当前是否有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        // A null context or no active network gives false; otherwise the active network's
        // isAvailable flag decides.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                result = networkInfo.isAvailable();
            }
        }
        return result;
    }

    /**
     * 判断Sdcard是否准备好
     *
     * @return 是否准备好
     */
    public static boolean isSdcardAvailable(Context context) {
        boolean result = false;
        // From KITKAT on, storage is reported ready only when READ_EXTERNAL_STORAGE is granted and
        // the storage is mounted; older versions check the mount state alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                result = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            } else {
                return false;
            }
        } else {
            result = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
        return result;
    }

    /**
     * 获得包的签名摘要
     */
    public static String getPackageSignatureMd5(Context context, String targetPackage) {
        String md5 = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(targetPackage, PackageManager.GET_SIGNATURES);
            Signature[] sigs = pkgInfo.signatures;
            // The signatures' character forms are joined in array order with no separator, and the
            // whole string goes to CryptoUtil.sign. An unknown package logs the error and returns
            // null.
            StringBuilder sb = new StringBuilder();
            for (Signature sig : sigs) {
                sb.append(sig.toCharsString());
            }
            md5 = CryptoUtil.sign(sb.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.error(e.toString());
        }
        return md5;
    }

    /**
     * 获得自己的签名摘要
     */
    public static String getAppSignatureMd5(Context context) {
        String md5 = null;
        // Same as getPackageSignatureMd5 for this app's own package, except that a lookup failure
        // is not sent to LogUtil.
        String targetPackage=context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(targetPackage, PackageManager.GET_SIGNATURES);
            Signature[] sigs = pkgInfo.signatures;
            StringBuilder sb = new StringBuilder();
            for (Signature sig : sigs) {
                sb.append(sig.toCharsString());
            }
            md5 = CryptoUtil.sign(sb.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return md5;
    }
    public static int getScaledSize(Context context) {
        // 240 scaled by getDensityRatio: with density 3.0 the ratio is 2.0, giving 480.
        return (int) (240.0f * DeviceUtils.getDensityRatio(context));
    }

    public static float getDensityRatio(Context context) {
        // The first call computes density divided by BASELINE_DENSITY and caches it. Later calls
        // ignore their context and return the cached value even if the density changes.
        if (cachedDensity < 0.0f) {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            cachedDensity = metrics.density / BASELINE_DENSITY;
        }

        return cachedDensity;
    }

    public static double getScreenDiagonal(Context context) {
        final int[] pixelArray = getScreenPixels(context);

        final int widthByPixel = pixelArray[0];
        final int heightByPixel = pixelArray[1];
        // Pixel diagonal divided by getScaledSize: a 1080 × 1920 screen at density 3.0 gives
        // sqrt(1,166,400 + 3,686,400) ≈ 2202.9, and dividing by 480 gives about 4.59. The squares
        // are summed as int before the square root.
        return Math.sqrt(widthByPixel * widthByPixel + heightByPixel * heightByPixel)
                / getScaledSize(context);
    }

    public static int[] getScreenPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // The array is {width, height} as the default display currently reports them, unlike
        // getScreenSize, which orders the sides by size.
        windowManager.getDefaultDisplay().getMetrics(metrics);

        final int heightPixels = metrics.heightPixels;
        final int widthPixels = metrics.widthPixels;

        return new int[]{widthPixels, heightPixels};
    }

    // A negative value means the ratio is not yet computed; getDensityRatio sets it once.
    private static float cachedDensity = -1f;
}
