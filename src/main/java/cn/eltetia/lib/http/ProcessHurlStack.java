/*
 * A Volley HurlStack that wraps a request's output stream whenever the request object itself
 * implements ProgressListener. The wrapper forwards the body in pieces of at most 4096 bytes and
 * reports the running total against the body length after each piece. Requests that do not
 * implement ProgressListener get the plain stream back unchanged.
 */
package cn.eltetia.lib.http;

import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 写请求体时，若请求实现了ProgressListener，按块回调上传进度
 */
public class ProcessHurlStack extends HurlStack {

    private static final int CHUNK_SIZE = 4096;

    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalSize);
    }

    @Override
    protected OutputStream createOutputStream(Request<?> request, HttpURLConnection connection, final int length) throws IOException {
        OutputStream stream = super.createOutputStream(request, connection, length);
        if (!(request instanceof ProgressListener)) {
            return stream;
        }
        final ProgressListener listener = (ProgressListener) request;
        return new FilterOutputStream(stream) {
            // Bytes written so far. Each wrapped stream serves one request, so the count starts at
            // zero for every request.
            private long mTransferred;

            @Override
            public void write(int b) throws IOException {
                // Single bytes are routed through the array form so that counting and reporting
                // happen in one place.
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // For example, 10000 bytes are written as 4096, 4096 and 1808, and progress is
                // reported as 4096, 8192 and 10000 out of length; a zero-length write reports
                // nothing.
                for (int end = off + len; off < end; off += CHUNK_SIZE) {
                    int count = Math.min(CHUNK_SIZE, end - off);
                    out.write(b, off, count);
                    mTransferred += count;
                    listener.onProgress(mTransferred, length);
                }
            }
        };
    }
}
