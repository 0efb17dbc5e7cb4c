package com.evdedex.mobile.android.networking;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.conn.BasicManagedEntity;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The library's HTTP calls (HttpURLConnection), answered as an HttpResponse whose entity is the
 * body read in full.
 */
public class HttpHelper {

    /** Base of the chat server's calls; %s is the chat domain. */
    public static final String CHAT_BASE_URL = "https://%s/api/v1/chat/";

    /**
     * Applies to connecting and to each read on its own, so a slow body can take longer than 15
     * seconds in all.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * The body is read in full before the HTTP connection closes, so the connection an answer's
     * entity holds has nothing left to release.
     */
    private static final ManagedClientConnection READ_CONNECTION = (ManagedClientConnection) Proxy.newProxyInstance(
            ManagedClientConnection.class.getClassLoader(), new Class<?>[]{ManagedClientConnection.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }
            });

    /**
     * POSTs the JSON body to baseUrl + path, sending the session cookie when there is one. The
     * answer carries the status, the headers and the body.
     */
    public static HttpResponse sendPostRequest(String baseUrl, String path, String body, String cookieHeader) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (cookieHeader != null && !cookieHeader.isEmpty()) {
                connection.setRequestProperty("Cookie", cookieHeader);
            }
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // A null body is sent as an empty one.
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key; skipping it copies
                // only real headers.
                if (header.getKey() != null) {
                    for (String value : header.getValue()) {
                        response.addHeader(header.getKey(), value);
                    }
                }
            }
            // From 400 on, HttpURLConnection throws from getInputStream and gives the body through
            // getErrorStream instead, which can be null; then the entity is empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            // Consuming or releasing this entity only reaches READ_CONNECTION, whose calls do
            // nothing.
            response.setEntity(new BasicManagedEntity(new ByteArrayEntity(bytes.toByteArray()), READ_CONNECTION, false));
            return response;
        } finally {
            // Runs on success and on failure; the answer is already held in memory, so it stays
            // readable after this.
            connection.disconnect();
        }
    }

    /** The body of an answer as UTF-8 text. */
    public static String readBody(HttpResponse response) throws IOException {
        return readText(response.getEntity().getContent());
    }

    /** A stream read to its end as UTF-8 text; the stream is left open. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        // Decoding once at the end keeps whole a UTF-8 character split across two 4096-byte reads.
        return bytes.toString("UTF-8");
    }
}
