/*
 * Base for upload tasks that the task queue runs as Runnables. It gives subclasses post, which
 * sends a body to the task's fixed URL and returns the answer. post opens a new connection on each
 * call and writes the bytes exactly as given under gzip and JSON headers, so the caller must pass
 * an already compressed body. The reply is read only on status 200. A non-200 status or an
 * IOException gives null, and any opened connection is disconnected in the finally block.
 */
package lib.upload.core.base.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lib.analytics.core.utils.Logger;

/**
 * One upload to a URL, run by the task queue; post sends a gzip body.
 */
public abstract class UploadTask implements Runnable {
    public final String url;

    public UploadTask(String url) {
        this.url = url;
    }

    /** the server's answer, or null when it could not be reached or did not answer 200 */
    public String post(byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            // Each timeout is 10 s. When the task runs from the task queue, a stalled server holds
            // that queue's single thread for up to this long per phase.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Encoding", "gzip");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // The loop copies chunks of up to 4096 bytes until read returns -1 at the end of
                // the stream. The reply is then decoded as UTF-8 in one step, so a character split
                // across chunks stays intact.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return new String(answer.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.w("UploadTask", "post ", this.url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
