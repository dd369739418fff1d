package com.tellerel.gamesdk.common.utils_base.net;

import android.os.Handler;
import android.os.Looper;

import com.tellerel.gamesdk.common.utils_base.net.callback.NetCallback;
import com.tellerel.gamesdk.common.utils_base.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在后台线程执行，结果回到主线程
 */
public class HttpRequest implements Runnable {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Builder builder;

    private HttpRequest(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        executor.execute(this);
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            String query = StringUtils.buildQuery(new StringBuilder(), builder.params);
            boolean isGet = "GET".equalsIgnoreCase(builder.method);
            String url = builder.url;
            if (isGet && !query.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(isGet ? "GET" : "POST");
            if (!isGet) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                deliverFailure(code, connection.getResponseMessage());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                body.write(buffer, 0, read);
            }
            in.close();
            final String response = body.toString("UTF-8");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    builder.callback.onSuccess(response);
                }
            });
        } catch (Exception e) {
            deliverFailure(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliverFailure(final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                builder.callback.onFailure(code, message);
            }
        });
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private Map<String, ?> params;
        private NetCallback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder params(Map<String, ?> params) {
            this.params = params;
            return this;
        }

        public Builder callback(NetCallback callback) {
            this.callback = callback;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
