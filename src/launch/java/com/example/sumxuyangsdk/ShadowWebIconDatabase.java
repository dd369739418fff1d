package com.example.sumxuyangsdk;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the host: Robolectric has no WebView provider behind WebIconDatabase, so it hands the app an
 * empty icon database, as a device's WebView does when no icon was stored.
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {

    @Implementation
    protected static WebIconDatabase getInstance() {
        return new WebIconDatabase() {
            @Override
            public void open(String path) {
            }

            @Override
            public void close() {
            }

            @Override
            public void removeAllIcons() {
            }

            @Override
            public void requestIconForPageUrl(String url, IconListener listener) {
            }

            @Override
            public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
            }

            @Override
            public void retainIconForPageUrl(String url) {
            }

            @Override
            public void releaseIconForPageUrl(String url) {
            }
        };
    }
}
