/* Stand-in for the okhttputils library (com.zhy.http.okhttp): a callback that saves the answer's
 * body as a file (destFileDir/destFileName) and hands that File to onResponse. Download progress
 * (0..1) goes to inProgress on the main thread. */
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Download progress from 0 to 1, on the main thread. */
    public void inProgress(float progress) {
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response);
    }

    private File saveFile(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body");
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("can not create directory " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    final float progress = sum * 1.0f / total;
                    OkHttpUtils.getInstance().runOnMain(() -> inProgress(progress));
                }
            }
            out.flush();
        }
        if (total <= 0) {
            OkHttpUtils.getInstance().runOnMain(() -> inProgress(1f));
        }
        return file;
    }
}
