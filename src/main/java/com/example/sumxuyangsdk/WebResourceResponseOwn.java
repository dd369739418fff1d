package com.example.sumxuyangsdk;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用安装包内的资源文件应答网页请求，资源路径即 URL 的路径
 */
public class WebResourceResponseOwn {
    private final Context context;

    public WebResourceResponseOwn(Context context) {
        this.context = context;
    }

    /**
     * @return 资源存在时的应答，否则 null
     */
    public WebResourceResponse getResponse(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null || path.length() <= 1) {
            return null;
        }
        try {
            InputStream in = context.getAssets().open(path.substring(1));
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            return new WebResourceResponse(mimeType, "UTF-8", in);
        } catch (IOException e) {
            return null;
        }
    }
}
