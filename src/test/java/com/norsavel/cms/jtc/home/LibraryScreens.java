package com.norsavel.cms.jtc.home;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.utils.NetApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** The file viewers as the tests check them: what the stand-in serves and what a viewer got. */
final class LibraryScreens {
    private LibraryScreens() {}

    /** Lets the main looper's clock run on, for the screens' short delayed posts. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** What the stand-in answers at url: its bytes, after checking the status and content type. */
    static byte[] assertServed(String url, String type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            assertEquals(url, 200, connection.getResponseCode());
            assertEquals(url, type, connection.getContentType());
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The PDF viewer downloaded the server's file whole into its folder on the device and handed
     * that file to the PDF view, whose renderer then tried to open it: the renderer is native code
     * (pdfium), which does not run here, so the view reports a load error for want of it.
     */
    static void assertHandedTheWholePdf(Intent intent, String name) throws Exception {
        assertEquals(DataBasePDFDActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(DataBasePDFDActivity.class, intent).setup();
        byte[] served = assertServed(NetApi.PDF_CATALOG_PATH_2 + "/" + name, "application/pdf");
        File kept = new File(new File(Environment.getExternalStorageDirectory(), "databasePDF"), name);
        await(() -> ShadowLog.getLogsForTag("file").stream().anyMatch(log -> log.msg.equals(kept.toString())));
        assertArrayEquals(served, Files.readAllBytes(kept.toPath()));
        await(() -> ShadowLog.getLogsForTag("PDFView").stream().anyMatch(log -> "load pdf error".equals(log.msg)
                && log.throwable instanceof UnsatisfiedLinkError));
    }
}
