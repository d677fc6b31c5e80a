/* Stand-in for the Luban image compressor (top.zibin.luban): real compression with Android's
 * BitmapFactory (inSampleSize down to about 1280 px on the long side) and Bitmap.compress(JPEG)
 * into the target directory, on a background thread. Files not larger than ignoreBy KB, and paths
 * the filter refuses, are handed back unchanged. Callbacks run on the main thread. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Compresses queued image paths one at a time on a single daemon worker thread. It posts onStart
 * for every path on the main thread right away, then onSuccess or onError there as each path
 * finishes. Unlike Luban, which picks its sample size with its own formula, this stub only halves
 * by powers of two against a fixed 1280 px side.
 */
public class Luban {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban-compress");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreByKb = 100;
    private String targetDir;
    private CompressionPredicate filter;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban load(File file) {
        paths.add(file == null ? null : file.getAbsolutePath());
        return this;
    }

    /** Paths given as Strings or Files. */
    public <T> Luban load(List<T> list) {
        if (list != null) {
            for (T item : list) {
                if (item instanceof File) {
                    load((File) item);
                } else {
                    load(item == null ? null : item.toString());
                }
            }
        }
        return this;
    }

    /** Files of at most this many KB are not compressed. */
    public Luban ignoreBy(int kb) {
        this.ignoreByKb = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        this.targetDir = dir;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.filter = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Compresses every loaded path in the background, reporting each on the main thread. */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> todo = new ArrayList<>(paths);
        final OnCompressListener l = listener;
        for (final String path : todo) {
            if (l != null) {
                main.post(l::onStart);
            }
            WORKER.execute(() -> {
                try {
                    final File result = compressOne(path);
                    if (l != null) {
                        main.post(() -> l.onSuccess(result));
                    }
                } catch (final Throwable e) {
                    if (l != null) {
                        main.post(() -> l.onError(e));
                    }
                }
            });
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private File compressOne(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IOException("empty image path");
        }
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("image file not found: " + path);
        }
        if (filter != null && !filter.apply(path)) {
            return source;
        }
        if (source.length() <= ignoreByKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a readable image: " + path);
        }
        int sample = 1;
        // The sample doubles while halving the long side again would still leave at least 1280 px.
        // A 4000 px side gives 2, since 4000/2=2000 continues and 4000/4=1000 stops, so the
        // decoded long side is about 2000 px rather than at most 1280.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            throw new IOException("can not decode image: " + path);
        }
        File dir = targetDir != null ? new File(targetDir)
                : new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            throw new IOException("can not create directory " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("JPEG compression failed for " + path);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
