// Stand-in for volleyplus (com.android.volley, not served here): POSTs multipart/form-data with
// the added files, each under its own field name, and returns the body as a String.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts each added file as a form-data part named by its key and reads the whole reply as UTF-8.
 * It always sends POST and ignores the method argument. A status of 400 or above gives a plain
 * VolleyError and drops the reply body, where Volley keeps the response in the error.
 */
public class SimpleMultiPartRequest extends Request<String> {
    private final Map<String, String> files = new LinkedHashMap<>();

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void addFile(String name, String filePath) {
        files.put(name, filePath);
    }

    @Override
    protected String perform() throws VolleyError {
        String boundary = "----volley" + System.nanoTime();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                for (Map.Entry<String, String> file : files.entrySet()) {
                    File source = new File(file.getValue());
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + source.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    out.write(Files.readAllBytes(source.toPath()));
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            if (status >= 400) {
                throw new VolleyError("HTTP " + status, null);
            }
            return body.toString("UTF-8");
        } catch (VolleyError e) {
            throw e;
        } catch (Exception e) {
            throw new VolleyError(e.toString(), e);
        }
    }
}
