package com.tellerel.gamesdk.common.utils_base.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tellerel.gamesdk.common.cache.SpCache;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(Enclosed.class)
public class UtilitiesTest {

    public static class Plain {
        @Test
        public void desCipherRoundTripsAndRejectsWrongKey() {
            DesCipher def = new DesCipher();
            // DES/ECB/PKCS5 of "hello" under "YOUR_KEY", as computed by openssl
            assertEquals("71212e0e26e70289", def.encryptToHex("hello"));
            assertEquals("hello", def.decryptFromHex("71212e0e26e70289"));
            assertEquals("hello", new DesCipher(null).decryptFromHex("71212e0e26e70289"));

            String text = "uid=100001&token=a b;c";
            String hex = new DesCipher("my-key-1").encryptToHex(text);
            assertNotEquals(def.encryptToHex(text), hex);
            assertEquals(text, new DesCipher("my-key-1").decryptFromHex(hex));
            assertNull(new DesCipher("other-ky").decryptFromHex(hex));
            assertNull(def.encryptToHex(null));
            assertNull(def.decryptFromHex(null));
        }

        @Test
        public void hexConversions() {
            byte[] bytes = {0, 0x0f, (byte) 0xa5, (byte) 0xff, 0x7f, (byte) 0x80};
            assertEquals("000fa5ff7f80", DesCipher.bytesToHex(bytes));
            assertArrayEquals(bytes, DesCipher.hexToBytes("000FA5ff7f80"));
            assertEquals("", DesCipher.bytesToHex(new byte[0]));
            assertNull(DesCipher.bytesToHex(null));
            assertNull(DesCipher.hexToBytes(null));
        }

        @Test
        public void stringUtilsDecodeAndQueries() {
            assertEquals("a中文b\\x", StringUtils.decodeUnicode("a\\u4e2d\\u6587b\\x"));

            Map<String, Object> params = new LinkedHashMap<>();
            params.put("a b", "1&2=3");
            params.put("name", "关羽");
            params.put("n", null);
            assertEquals("http://h/p?a+b=1%262%3D3&name=%E5%85%B3%E7%BE%BD&n=",
                    StringUtils.buildQuery(new StringBuilder("http://h/p?"), params));
            assertEquals("x", StringUtils.buildQuery(new StringBuilder("x"), new HashMap<String, Object>()));

            HashMap<String, Object> sorted = new HashMap<>();
            sorted.put("time", 17);
            sorted.put("appid", "a b");
            sorted.put("sign", null);
            sorted.put("Zed", "z");
            assertEquals("Zed=z&appid=a b&sign=&time=17",
                    StringUtils.buildSortedQuery(new StringBuilder(), sorted));
            assertEquals("", StringUtils.buildSortedQuery(new StringBuilder("x"), new HashMap<String, Object>()));
            assertEquals("", StringUtils.buildSortedQuery(new StringBuilder("x"), null));
        }

        @Test
        public void arrayUtilsFindPreviousAndNext() {
            String[] a = {"a", "b", "c"};
            assertEquals("a", ArrayUtils.findPrevious(a, "b", "-", false));
            assertEquals("-", ArrayUtils.findPrevious(a, "a", "-", false));
            assertEquals("c", ArrayUtils.findPrevious(a, "a", "-", true));
            assertEquals("c", ArrayUtils.findNext(a, "b", "-", false));
            assertEquals("-", ArrayUtils.findNext(a, "c", "-", false));
            assertEquals("a", ArrayUtils.findNext(a, "c", "-", true));
            assertEquals("-", ArrayUtils.findNext(a, "z", "-", true));
            assertEquals("-", ArrayUtils.findPrevious(a, "z", "-", true));
            assertEquals("-", ArrayUtils.findNext(new String[0], "a", "-", true));
            assertNull(ArrayUtils.findNext(a, "c", false));
            assertNull(ArrayUtils.findPrevious(a, "a", false));

            int[] ints = {5, 6, 7};
            assertEquals(7, ArrayUtils.findPrevious(ints, 5, -1, true));
            assertEquals(-1, ArrayUtils.findPrevious(ints, 5, -1, false));
            assertEquals(5, ArrayUtils.findNext(ints, 7, -1, true));
            assertEquals(6, ArrayUtils.findNext(ints, 5, -1, false));
            assertEquals(-1, ArrayUtils.findNext(ints, 9, -1, true));
            long[] longs = {5L, 6L, 7L};
            assertEquals(7L, ArrayUtils.findPrevious(longs, 5L, -1L, true));
            assertEquals(6L, ArrayUtils.findPrevious(longs, 7L, -1L, false));
            assertEquals(-1L, ArrayUtils.findNext(longs, 7L, -1L, false));
            assertEquals(5L, ArrayUtils.findNext(longs, 7L, -1L, true));

            assertThrows(IllegalArgumentException.class, () -> ArrayUtils.findPrevious(new int[0], 1, 0, true));
            assertThrows(IllegalArgumentException.class, () -> ArrayUtils.findNext(new int[0], 1, 0, true));
            assertThrows(IllegalArgumentException.class, () -> ArrayUtils.findPrevious(new long[0], 1L, 0L, true));
            assertThrows(IllegalArgumentException.class, () -> ArrayUtils.findNext(new long[0], 1L, 0L, true));
        }

        @Test
        public void isPhoneNumberRule() {
            for (String ok : Arrays.asList("13012345678", "13912345678", "15012345678", "15912345678",
                    "18012345678", "18512345678", "18912345678", "+86 138 1234 5678", "+8615312345678")) {
                assertTrue(ok, DeviceUtils.isPhoneNumber(ok));
            }
            for (String bad : Arrays.asList("15412345678", "18112345678", "18412345678", "17012345678",
                    "12012345678", "18,12345678", "1381234567", "138123456789", "1381234567a", "+8513812345678", "")) {
                assertFalse(bad, DeviceUtils.isPhoneNumber(bad));
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class WithContext {
        public static class Role {
            String name;
            int level;
        }

        @Test
        public void spCacheStoresAfterInit() throws Exception {
            Field prefs = SpCache.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
            Context context = RuntimeEnvironment.getApplication();
            SpCache cache = new SpCache(context);
            SpCache.putString("s", "v");
            assertEquals("before init: default", "d", SpCache.getString("s", "d"));
            assertEquals(3, SpCache.getInt("i", 3));
            assertNull(SpCache.getObject("o", Role.class));

            cache.init();
            SpCache.putString("s", "v");
            SpCache.putInt("i", 42);
            SpCache.putBoolean("b", true);
            SpCache.putStringSet("set", new HashSet<>(Arrays.asList("x", "y")));
            Role role = new Role();
            role.name = "关羽";
            role.level = 12;
            SpCache.putObject("o", role);

            assertEquals("v", SpCache.getString("s"));
            assertEquals("v", context.getSharedPreferences("SDK.SpCache", Context.MODE_PRIVATE).getString("s", null));
            assertEquals(42, SpCache.getInt("i"));
            assertTrue(SpCache.getBoolean("b"));
            assertEquals(new HashSet<>(Arrays.asList("x", "y")), SpCache.getStringSet("set"));
            Role back = SpCache.getObject("o", Role.class);
            assertEquals("关羽", back.name);
            assertEquals(12, back.level);

            SpCache.remove("s");
            assertEquals("", SpCache.getString("s"));
            assertEquals(42, SpCache.getInt("i"));
            SpCache.clear();
            assertEquals(0, SpCache.getInt("i"));
            assertFalse(SpCache.getBoolean("b"));
            assertTrue(SpCache.getStringSet("set").isEmpty());
            assertNull(SpCache.getObject("o", Role.class));
        }

        @Test
        public void deviceUtilsOnARecentPlatform() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // READ_PHONE_STATE is held, yet the platform refuses the device id.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions =
                    new String[]{"android.permission.READ_PHONE_STATE"};
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
            assertEquals(DeviceUtils.UNKNOWN, DeviceUtils.getDeviceId(app));

            File apk = new File(app.getCacheDir(), "update.apk");
            assertTrue(apk.createNewFile());
            DeviceUtils.installApk(app, apk);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("content", install.getData().getScheme());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertTrue(apk.exists());
        }
    }
}
