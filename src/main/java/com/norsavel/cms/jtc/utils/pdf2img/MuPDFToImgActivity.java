/*
 * Converts a PDF into one PNG per page and returns the page the user picks to the calling screen.
 * initData reads the path extra on the UI thread. A worker thread then downloads the file when the
 * path is an http(s) URL and renders its pages. The list of PNG paths goes back to the UI thread,
 * which fills mPagePaths and refreshes PageAdapter. A tap on a row calls pickPage, whose result
 * code depends on isNetPdf. The volatile isClosed flag, set in onDestroy, stops the render loop
 * and keeps the worker's last step from touching the screen after it is destroyed.
 */
package com.norsavel.cms.jtc.utils.pdf2img;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns a PDF into page images and hands back the page the user picks.
 * <p>
 * Extra "path": a local PDF file, or an http(s) URL that is first downloaded into the cache.
 * Every page is rendered with the platform's PdfRenderer to a PNG under
 * cacheDir/pdf2img/&lt;pdf name&gt;/page_N.png and listed. Tapping a page finishes with extra
 * "pic_path" (that PNG's path) and the result code its caller waits for: choosePDFPhotoImg for a
 * local file, chooseNetPDFPhotoImg for a downloaded one.
 */
public class MuPDFToImgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rendered pages are at most this many pixels wide.
     */
    private static final int MAX_PAGE_WIDTH = 1600;

    private TextView mTvHint;
    private PageAdapter mPageAdapter;
    /**
     * Backing list of PageAdapter, changed only on the UI thread; the worker fills its own list
     * and hands it over.
     */
    private final List<String> mPagePaths = new ArrayList<>();
    /**
     * Set in initData before the worker starts. The worker reads it to decide whether to download,
     * and pickPage reads it to choose the result code.
     */
    private boolean isNetPdf;
    /**
     * Written on the UI thread and read by the worker thread, hence volatile, so that the worker
     * sees the change.
     */
    private volatile boolean isClosed;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mupdf_to_img;
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.pdf_to_img_title);
        Button btnBack = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        mTvHint = (TextView) findViewById(R.id.tv_pdf_hint);
        RecyclerView rvPages = (RecyclerView) findViewById(R.id.rv_pdf_pages);
        rvPages.setLayoutManager(new LinearLayoutManager(this));
        mPageAdapter = new PageAdapter();
        rvPages.setAdapter(mPageAdapter);
    }

    @Override
    public void initData() {
        final String path = getIntent().getStringExtra("path");
        // With no path, the failure is shown at once, with no progress dialog and no worker.
        if (path == null || path.isEmpty()) {
            mTvHint.setText(R.string.pdf_to_img_failed);
            return;
        }
        // Only the scheme prefix decides; any other string is opened as a local file path.
        isNetPdf = path.startsWith("http://") || path.startsWith("https://");
        mTvHint.setText(R.string.pdf_to_img_loading);
        showProgressDialog(getString(R.string.processing));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> pages = new ArrayList<>();
                String error = null;
                try {
                    File pdf = isNetPdf ? download(path) : new File(path);
                    renderPages(pdf, pages);
                } catch (Throwable e) {
                    // Errors too (a page too big for memory): the screen must still say it failed.
                    Logger.e("MuPDFToImgActivity", "PDF failed: " + e);
                    error = String.valueOf(e);
                }
                // An empty PDF also counts as failed. Pages rendered before an exception are still
                // listed below, under the failed hint.
                final boolean failed = error != null || pages.isEmpty();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been destroyed while the worker ran; in that case
                        // its views and dialog are left alone.
                        if (isClosed) {
                            return;
                        }
                        dismissProgressDialog();
                        mPagePaths.clear();
                        mPagePaths.addAll(pages);
                        mPageAdapter.notifyDataSetChanged();
                        mTvHint.setText(failed ? R.string.pdf_to_img_failed : R.string.pdf_to_img_pick);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        isClosed = true;
        super.onDestroy();
    }

    /**
     * Hands the picked page back to the caller and closes.
     */
    private void pickPage(String pagePath) {
        Intent data = new Intent();
        data.putExtra("pic_path", pagePath);
        // The caller tells a local PDF from a downloaded one by the result code, not by the extra.
        setResult(isNetPdf ? ConstantValue.chooseNetPDFPhotoImg : ConstantValue.choosePDFPhotoImg, data);
        finish();
    }

    /**
     * Downloads the PDF at url into cacheDir/pdf2img and returns the file.
     */
    private File download(String url) throws Exception {
        File dir = new File(getCacheDir(), "pdf2img");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new Exception("cannot create " + dir);
        }
        // The file is named after the URL's last segment, so a second download with the same name
        // replaces the earlier file.
        File out = new File(dir, pdfName(url) + ".pdf");
        Request request = new Request.Builder().url(url).build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            // A status outside 2xx or a missing body fails the whole conversion. The
            // response.close in the finally releases the response either way.
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("HTTP " + response.code());
            }
            InputStream in = response.body().byteStream();
            OutputStream os = new FileOutputStream(out);
            try {
                // Copies in 8 KB blocks until read returns -1 at the end of the body.
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            response.close();
        }
        return out;
    }

    /**
     * Renders every page of pdf to a PNG on a white background and adds the files' paths to pages,
     * in page order.
     */
    private void renderPages(File pdf, List<String> pages) throws Exception {
        // One folder per PDF name, so a PDF with the same name writes over the earlier page_N.png
        // files.
        File dir = new File(new File(getCacheDir(), "pdf2img"), pdfName(pdf.getName()));
        if (!dir.exists() && !dir.mkdirs()) {
            throw new Exception("cannot create " + dir);
        }
        // Screen width capped at MAX_PAGE_WIDTH: a screen 1080 pixels wide gives 1080, and one
        // 2560 pixels wide gives 1600.
        int targetWidth = Math.min(getResources().getDisplayMetrics().widthPixels, MAX_PAGE_WIDTH);
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer;
        try {
            renderer = new PdfRenderer(fd);
        } catch (Exception e) {
            // The outer finally that closes fd is not reached when the constructor throws, so fd
            // is closed here.
            fd.close();
            throw e;
        }
        try {
            // Stops early when the screen is closed; the pages finished so far stay in pages.
            for (int i = 0; i < renderer.getPageCount() && !isClosed; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                try {
                    // The page size is in points; scale it to the target width.
                    int width = targetWidth > 0 ? targetWidth : page.getWidth();
                    // Keeps the aspect ratio: a 595 x 842 point page at width 1080 gives round(842
                    // * 1080 / 595) = 1528. The max(1, ...) keeps the height above zero, which
                    // createBitmap requires.
                    int height = Math.max(1, Math.round((float) page.getHeight() * width / page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // The bitmap starts transparent and PNG keeps alpha, so without this step
                    // blank page areas would not come out white.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    File png = new File(dir, "page_" + (i + 1) + ".png");
                    OutputStream os = new FileOutputStream(png);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } finally {
                        os.close();
                        // Recycled as soon as it is written, so only one page bitmap is held at a
                        // time.
                        bitmap.recycle();
                    }
                    pages.add(png.getAbsolutePath());
                } finally {
                    // Each page is closed before the next openPage, because PdfRenderer allows
                    // only one open page at a time.
                    page.close();
                }
            }
        } finally {
            renderer.close();
            fd.close();
        }
    }

    /**
     * A file-name-safe name for the PDF: the last path segment without ".pdf".
     */
    private static String pdfName(String pathOrUrl) {
        // For example, "dir/My File.PDF?v=2" keeps "My File.PDF?v=2", loses the query to become
        // "My File.PDF", loses the extension regardless of case to become "My File", then has the
        // space replaced, giving "My_File".
        String name = pathOrUrl.substring(pathOrUrl.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (name.toLowerCase().endsWith(".pdf")) {
            name = name.substring(0, name.length() - 4);
        }
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        // A name that ends up empty, such as ".pdf" alone or a path ending in a slash, becomes
        // "document".
        return name.isEmpty() ? "document" : name;
    }

    /**
     * One row per rendered page: the image and its page number. A tap picks the page.
     */
    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_page, parent, false);
            return new PageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            final String pagePath = mPagePaths.get(position);
            // Page numbers count from 1 while adapter positions count from 0.
            holder.tvPageNo.setText(getString(R.string.pdf_page_no, position + 1));
            GlideUtils.load(MuPDFToImgActivity.this, holder.ivPage, pagePath);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is captured at bind time, so the tap returns the page this row
                    // showed.
                    pickPage(pagePath);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPagePaths.size();
        }

        class PageHolder extends RecyclerView.ViewHolder {
            ImageView ivPage;
            TextView tvPageNo;

            PageHolder(View view) {
                super(view);
                ivPage = (ImageView) view.findViewById(R.id.iv_page);
                tvPageNo = (TextView) view.findViewById(R.id.tv_page_no);
            }
        }
    }
}
