// Stand-in for NoHttp's Request: url, method and fields; the queue sends it.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final List<Object[]> params = new ArrayList<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public Request<T> add(String key, String value) {
        params.add(new Object[]{key, value == null ? "" : value});
        return this;
    }

    public Request<T> add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    public Request<T> add(String key, long value) {
        return add(key, String.valueOf(value));
    }

    public Request<T> add(String key, BitmapBinary value) {
        params.add(new Object[]{key, value});
        return this;
    }

    protected abstract T parse(byte[] body);

    /** Sends the request; a reply with a status of 400 or more is a failure. */
    Response<T> execute() {
        HttpURLConnection conn = null;
        try {
            boolean multipart = false;
            for (Object[] p : params) multipart |= p[1] instanceof BitmapBinary;
            String target = url;
            if (method == RequestMethod.GET && !params.isEmpty()) {
                target += (url.contains("?") ? "&" : "?") + formBody();
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method.name());
            if (method == RequestMethod.POST) {
                conn.setDoOutput(true);
                byte[] body;
                if (multipart) {
                    String boundary = "----nohttp" + System.nanoTime();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipartBody(boundary);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    body = formBody().getBytes("UTF-8");
                }
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] bytes = in == null ? new byte[0] : readAll(in);
            if (code >= 400) {
                return new Response<>(parse(bytes), new IOException("HTTP " + code + " for " + url));
            }
            return new Response<>(parse(bytes), null);
        } catch (IOException e) {
            return new Response<>(parse(new byte[0]), e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private String formBody() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) p[1], "UTF-8"));
        }
        return sb.toString();
    }

    private byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] p : params) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (p[1] instanceof BitmapBinary) {
                BitmapBinary file = (BitmapBinary) p[1];
                out.write(("Content-Disposition: form-data; name=\"" + p[0] + "\"; filename=\"" + file.getFileName()
                        + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                out.write(file.getBytes());
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1]).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
