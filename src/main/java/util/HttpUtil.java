/*
 * Blocking HTTP helpers that return a response body as a String, or null when the request fails.
 * downloadString uses HttpURLConnection with 10-second timeouts and reads only 200 responses.
 * postJson and getString share one static OkHttpClient and return the body whatever the status
 * code. All three block the calling thread.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtil {
    /**
     * Shared by postJson and getString so that their calls reuse one client and its connection
     * pool.
     */
    private static OkHttpClient client = new OkHttpClient();

    public static String downloadString(String url) {
        String result = null;
        HttpURLConnection conn = null;
        try {
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");
            conn.connect();

            // Any status other than 200 leaves result null.
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                inputStream.close();
                // The bytes are decoded with the platform's default charset.
                result = new String(bos.toByteArray());
                bos.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs whether reading succeeded or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    public static String postJson(String url, String json) {
        client.followRedirects();
        client.followSslRedirects();
        // The json string is sent as the body with content type application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder().post(body).url(url).build();
        String result = null;
        try {
            // Blocks until the response arrives; on an IOException the trace is printed and null
            // is returned.
            result = client.newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getString(String url) {
        client.followRedirects();
        client.followSslRedirects();
        Request request = new Request.Builder().url(url).build();
        String result = null;
        try {
            result = client.newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
