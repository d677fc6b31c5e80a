/*
 * Drives the signature pad, the VR panorama list and page, and the document library against the
 * stub server, then checks what the server stored, what it serves and what each screen loads.
 * Before each test, setUp takes a fresh stub, signs in user 1001 of company C01 and marks external
 * storage as mounted. Each test builds the next activity from the intent the previous screen
 * started, and waits on stub rows, toasts or adapter counts before asserting. Private helpers read
 * the model of Glide's pending request off a view, replay touch events on the pad, and find
 * labels, documents and rows by id.
 */
package com.norsavel.cms.jtc.home;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.home.HomeScreens.row;
import static com.norsavel.cms.jtc.home.HomeScreens.startHome;
import static com.norsavel.cms.jtc.home.HomeScreens.tiles;
import static com.norsavel.cms.jtc.home.LibraryScreens.assertHandedTheWholePdf;
import static com.norsavel.cms.jtc.home.LibraryScreens.assertServed;
import static com.norsavel.cms.jtc.home.LibraryScreens.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.home.activity.AutographScreenActivity;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.home.activity.DatabaseImgActivity;
import com.norsavel.cms.jtc.home.activity.Fileplatform;
import com.norsavel.cms.jtc.home.activity.MainActivity;
import com.norsavel.cms.jtc.home.activity.VRActivity;
import com.norsavel.cms.jtc.home.activity.VRActivity1;
import com.norsavel.cms.jtc.home.activity.VRListActivity;
import com.norsavel.cms.jtc.home.activity.VideoActivity;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.lib_commons.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer;

/** H7 (the signature), H13 (VR panoramas) and H14 (the document library), and an empty label. */
@RunWith(AppTestRunner.class)
public class HomeExtrasJobsTest {
    /**
     * Replaced in every setUp, so rows written by one test never reach the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The same sign-in is repeated mid-test in the first signature test to imitate the app's
        // next start.
        server = TestSupport.server();
        TestSupport.signIn("1001", "C01");
        // The signature and PDF screens work with files under external storage, and the PDF test
        // checks a path under Environment.getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the signature_path of the first users row whose user_id equals uid, or null when no
     * row matches. Because uid is the receiver of equals, a row with no user_id is skipped instead
     * of throwing.
     */
    private static String signaturePath(StubServer server, String uid) {
        return server.store().rows("users").stream().filter(u -> uid.equals(u.get("user_id")))
                .map(u -> (String) u.get("signature_path")).findFirst().orElse(null);
    }

    /** The address that Glide is loading into a view. */
    private static String glideModel(View view) {
        // Glide keeps its Request in the view's custom target tag, so the request for the last
        // load into the view can be read back here.
        Request request = (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        String text = String.valueOf(request);
        return text.substring(text.indexOf("[model=") + 7, text.indexOf(", transcodeClass"));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; the trailing 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is dispatched synchronously, so it can go back to the pool as soon as dispatch
        // returns.
        event.recycle();
    }

    @Test
    public void aDrawnSignatureIsUploadedKeptAsTheUsersAndShown() throws Exception {
        // Goes from the "my" tab to the signature entry, the way a user reaches the pad, so the
        // test also checks the intent the home screen builds.
        MainActivity home = startHome();
        home.findViewById(R.id.rb_my).performClick();
        settle();
        home.findViewById(R.id.electronic_signature).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("ME", intent.getStringExtra("flag"));
        // The same intent is reused near the end of the test to build a second pad screen.
        AutographScreenActivity screen = Robolectric.buildActivity(AutographScreenActivity.class, intent).setup().get();

        // the brush dialog: a thicker red pen
        screen.findViewById(R.id.pencil_btn).performClick();
        // Lets the main looper run so the brush dialog exists before it is read as the latest
        // dialog.
        settle();
        AlertDialog brush = (AlertDialog) ShadowDialog.getLatestDialog();
        brush.findViewById(R.id.color_red).performClick();
        brush.dismiss();

        View pad = screen.findViewById(R.id.img_view);
        // A down followed by two moves draws a stroke through three points, so the saved picture
        // is not blank.
        touch(pad, MotionEvent.ACTION_DOWN, 40, 60);
        touch(pad, MotionEvent.ACTION_MOVE, 200, 120);
        touch(pad, MotionEvent.ACTION_MOVE, 260, 40);
        screen.findViewById(R.id.screen_cut_btn).performClick();
        // Lets delayed main-looper work from the cut button run; the upload itself is awaited
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both must hold: the stub has stored a path, and the latest toast is the upload-success
        // text. The first check waits out the stub's initial empty value.
        await(() -> !signaturePath(server, "1001").isEmpty()
                && screen.getString(R.string.sign_upload_result).equals(ShadowToast.getTextOfLatestToast()));

        // the picture went up whole, and its name is the user's signature
        String path = signaturePath(server, "1001");
        // The newest .jpg in Config.PHOTO_SRC by modification time is taken as the picture just
        // drawn; get() fails the test when there is none.
        File drawn = Arrays.stream(new File(Config.PHOTO_SRC).listFiles((dir, name) -> name.endsWith(".jpg")))
                .max(Comparator.comparingLong(File::lastModified)).get();
        // Byte equality shows the whole file reached the server, and the served type must be
        // image/jpeg.
        assertArrayEquals(Files.readAllBytes(drawn.toPath()), assertServed(NetApi.IMG_SHOW_URL + path, "image/jpeg"));
        // The user info kept in preferences must carry the same path as the stub's users row.
        UserInfoBean saved = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
        assertEquals(path, saved.getSignature_path());
        assertEquals(NetApi.IMG_SHOW_URL + path, glideModel(screen.findViewById(R.id.sign_img)));

        // the next start reads it from the user's info, and the screen shows it
        TestSupport.signIn("1001", "C01");
        startHome();
        UserInfoBean fresh = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
        assertEquals(path, fresh.getSignature_path());
        // A new pad screen with no drawing must show the stored signature from the user info
        // alone.
        AutographScreenActivity again = Robolectric.buildActivity(AutographScreenActivity.class, intent).setup().get();
        assertEquals(NetApi.IMG_SHOW_URL + path, glideModel(again.findViewById(R.id.sign_img)));
    }

    @Test
    public void aSignatureThatCannotBeUploadedClosesTheSpinnerAndSaysSo() throws Exception {
        // Starts the pad directly with flag "ME", skipping the home screen, because only the
        // failing upload is under test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutographScreenActivity.class).putExtra("flag", "ME");
        AutographScreenActivity screen = Robolectric.buildActivity(AutographScreenActivity.class, intent).setup().get();
        View pad = screen.findViewById(R.id.img_view);
        touch(pad, MotionEvent.ACTION_DOWN, 40, 60);
        touch(pad, MotionEvent.ACTION_MOVE, 200, 120);
        String upload = NetApi.UPLOAD_IMG;
        // Nothing listens on port 1 of the loopback address, so the connection is refused quickly.
        NetApi.UPLOAD_IMG = "http://127.0.0.1:1/appupload";   // the upload server can't be reached
        try {
            screen.findViewById(R.id.screen_cut_btn).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            await(() -> screen.getString(R.string.picture_fail).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // NetApi.UPLOAD_IMG is a shared static, so it is restored even when the await fails;
            // otherwise later tests would upload to the dead address.
            NetApi.UPLOAD_IMG = upload;
        }
        // The progress dialog must be closed after the failure toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The stub's users row keeps its empty path, so no signature was recorded.
        assertEquals("", signaturePath(server, "1001"));
    }

    /** The VR list as ProjectFragment's VR case opens it. */
    private static VRListActivity vrList(String projectId, String projectName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VRListActivity.class)
                .putExtra("projectId", projectId).putExtra("projectName", projectName);
        return Robolectric.buildActivity(VRListActivity.class, intent).setup().get();
    }

    /**
     * Collects the text of view nameId from every adapter position, in adapter order, using the
     * adapter's count rather than the number of laid-out children.
     */
    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @Test
    public void theVrListShowsTheProjectsPanoramasAndOneOpensItsPage() throws Exception {
        VRListActivity list = vrList("P001", "Tsuen Wan Residential Tower");
        RecyclerView rows = list.findViewById(R.id.rv_project_list);
        // P001 has two panoramas in the stub, so the count reaching 2 means the list answer has
        // arrived.
        await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Tower lobby", "Podium roof garden"), names(rows, R.id.tv_vr_name));

        // Clicks the second row, "Podium roof garden", to check that the URL comes from that row
        // and not from the first.
        row(rows, 1).findViewById(R.id.rl_vr_item_content).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VRActivity1.class.getName(), intent.getComponent().getClassName());
        assertEquals("P001", intent.getStringExtra("projectId"));
        // The page address is built on the stub's base URL, ending in that panorama's id.
        String url = intent.getStringExtra("vrUrl");
        assertEquals(server.baseUrl() + "/vr/vr-p001-roof", url);
        VRActivity1 page = Robolectric.buildActivity(VRActivity1.class, intent).setup().get();
        // The WebView of the opened page must load exactly the address passed in the intent.
        assertEquals(url, shadowOf(page.<android.webkit.WebView>findViewById(R.id.wv_webview)).getLastLoadedUrl());
        String html = new String(assertServed(url, "text/html; charset=utf-8"), StandardCharsets.UTF_8);
        // The stub's page names both the panorama and the project, so the page is the one for this
        // row in this project.
        assertTrue(html, html.contains("<h1>Podium roof garden</h1>") && html.contains("Tsuen Wan Residential Tower"));

        // A second project gets its own list with one panorama, so the list follows the projectId
        // extra.
        RecyclerView other = vrList("P002", "Kai Tak Sports Hub Annex").findViewById(R.id.rv_project_list);
        await(() -> other.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Main arena"), names(other, R.id.tv_vr_name));
    }

    @Test
    public void theVrPageLoadsTheProjectsFirstPanorama() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VRActivity.class)
                .putExtra("projectId", "P001").putExtra("projectName", "Tsuen Wan Residential Tower");
        VRActivity page = Robolectric.buildActivity(VRActivity.class, intent).setup().get();
        // Waits for the app's outstanding requests to be answered, so the WebView has had its
        // chance to load before its last URL is read.
        TestSupport.awaitAnswers();
        // With no panorama chosen, the page loads the first one of P001, the lobby.
        assertEquals(server.baseUrl() + "/vr/vr-p001-lobby",
                shadowOf(page.<android.webkit.WebView>findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }

    /** The library as the DOC tile opens it, with its labels and documents loaded. */
    private static Fileplatform library(String projectId, int labels, int docs) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fileplatform.class).putExtra("projectId", projectId);
        Fileplatform library = Robolectric.buildActivity(Fileplatform.class, intent).setup().get();
        settle();
        // Waits until both lists hold the expected counts, for example 5 labels and 3 documents
        // for P001.
        await(() -> labels(library).getAdapter().getItemCount() == labels && documents(library).getAdapter().getItemCount() == docs);
        // the page asks twice (once made, once first shown): the second answers, the same rows,
        // must be in before a label is chosen, or they replace its documents
        TestSupport.awaitAnswers();
        return library;
    }

    /**
     * Label list of the library screen.
     */
    private static RecyclerView labels(Fileplatform library) {
        return library.findViewById(R.id.sign_recyclerview);
    }

    /**
     * Document list of the library screen.
     */
    private static RecyclerView documents(Fileplatform library) {
        return library.findViewById(R.id.content_recyclerview);
    }

    /**
     * Clicks the first label whose text equals name; the click goes to the label's text view
     * itself.
     */
    private static void chooseLabel(Fileplatform library, String name) {
        RecyclerView labels = labels(library);
        for (int i = 0; i < labels.getAdapter().getItemCount(); i++) {
            TextView label = row(labels, i).findViewById(R.id.label_text);
            if (label.getText().toString().equals(name)) {
                label.performClick();
                return;
            }
        }
        // Fails the test with the missing name instead of clicking nothing.
        throw new AssertionError("no label " + name);
    }

    /**
     * Clicks the item view of the document at position and returns the intent the library started,
     * or null if it started none.
     */
    private static Intent open(Fileplatform library, int position) {
        row(documents(library), position).findViewById(R.id.item).performClick();
        return shadowOf(library).getNextStartedActivity();
    }

    @Test
    public void theLibraryFiltersByLabelAndProjectAndOpensPdfPictureAndVideo() throws Exception {
        MainActivity home = startHome();
        // Opens the library from the DOC tile so the project id under test is the one home passes
        // on.
        tiles(home).get("DOC").performClick();
        Intent fromTile = shadowOf(home).getNextStartedActivity();
        assertEquals(Fileplatform.class.getName(), fromTile.getComponent().getClassName());

        // P001 shows 5 labels and 3 documents before any label is chosen.
        Fileplatform library = library(fromTile.getStringExtra("projectId"), 5, 3);
        assertEquals(List.of("Drawings", "Method Statements", "Photos", "Videos", "Meeting Minutes"),
                names(labels(library), R.id.label_text));
        assertEquals(List.of("Crane layout.png", "Site walkthrough.mp4", "Site plan.pdf"),
                names(documents(library), R.id.catalog_name));

        // the PDF: the viewer gets the served file whole
        Intent pdf = open(library, 2);
        assertEquals(NetApi.PDF_CATALOG_PATH_2 + "/doc_site_plan_p001.pdf", pdf.getStringExtra("path"));
        // The helper checks that the PDF viewer receives the whole file the stub serves under this
        // name.
        assertHandedTheWholePdf(pdf, "doc_site_plan_p001.pdf");
        // the picture
        Intent image = open(library, 0);
        assertEquals(DatabaseImgActivity.class.getName(), image.getComponent().getClassName());
        DatabaseImgActivity viewer = Robolectric.buildActivity(DatabaseImgActivity.class, image).setup().get();
        assertEquals(image.getStringExtra("img"), glideModel(viewer.findViewById(R.id.img)));
        assertServed(image.getStringExtra("img"), "image/png");
        // the video: handed to the video view, which streams what the stand-in serves
        Intent video = open(library, 1);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        VideoView videoView = player.findViewById(R.id.videoView);
        // The VideoView must be given the address from the "video" extra unchanged.
        assertEquals(video.getStringExtra("video"), shadowOf(videoView).getVideoURIString());
        byte[] served = assertServed(video.getStringExtra("video"), "video/mp4");
        // The served bytes are compared with the file the stub seeds from its resources, so the
        // whole video is checked.
        try (InputStream seeded = StubServer.class.getResourceAsStream("/stubserver/files/doc_site_walkthrough_p001.mp4")) {
            assertArrayEquals(seeded.readAllBytes(), served);
        }

        // a label keeps its own documents
        chooseLabel(library, "Videos");
        await(() -> documents(library).getAdapter().getItemCount() == 1);
        assertEquals(List.of("Site walkthrough.mp4"), names(documents(library), R.id.catalog_name));

        // another project, chosen in the project list, has other labels and documents
        library.findViewById(R.id.project_msg).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView projects = chooser.findViewById(R.id.dialog_list);
        await(() -> projects.getAdapter().getCount() == 2);
        // Clicks position 1, the second project, passing a freshly made row view and id 1.
        projects.performItemClick(projects.getAdapter().getView(1, null, projects), 1, 1);
        // The second project shows 6 labels and 1 document; the sixth label is its own, "Arena
        // Fit-out".
        await(() -> labels(library).getAdapter().getItemCount() == 6 && documents(library).getAdapter().getItemCount() == 1);
        assertEquals("Arena Fit-out", names(labels(library), R.id.label_text).get(5));
        assertEquals(List.of("Roof steel erection.pdf"), names(documents(library), R.id.catalog_name));
        chooseLabel(library, "Method Statements");
        // The count is 1 both before and after the label is chosen, so the name check below is
        // what shows the filter ran.
        await(() -> documents(library).getAdapter().getItemCount() == 1);
        assertEquals(List.of("Roof steel erection.pdf"), names(documents(library), R.id.catalog_name));
    }

    @Test
    public void aPdfTheServerDoesNotHaveIsNotKeptAsTheDocument() throws Exception {
        // Asks the viewer for a PDF name the stub does not serve; flag "0" is passed as the extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataBasePDFDActivity.class)
                .putExtra("path", NetApi.PDF_CATALOG_PATH_2 + "/doc_withdrawn.pdf").putExtra("flag", "0");
        Robolectric.buildActivity(DataBasePDFDActivity.class, intent).setup();
        // The spinner must close even though the download fails.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        File kept = new File(new File(Environment.getExternalStorageDirectory(), "databasePDF"), "doc_withdrawn.pdf");
        // No file of that name may be left in the databasePDF folder under external storage.
        assertFalse(kept.exists());
    }

    @Test
    public void aVideoThatCannotBePlayedClosesTheSpinnerAndTheCover() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("video", NetApi.PDF_CATALOG_PATH_2 + "/doc_withdrawn.mp4");
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The spinner shows while the video is loading.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the player reports that the source can't be played
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnErrorListener()
                .onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The cover over the video must be gone after the error.
        assertEquals(View.GONE, player.findViewById(R.id.fl_screen).getVisibility());
    }

    @Test
    public void aLabelWithoutDocumentsEmptiesTheList() throws Exception {
        Fileplatform library = library("P001", 5, 3);
        // "Meeting Minutes" has no documents in P001, so the list must empty.
        chooseLabel(library, "Meeting Minutes");
        await(() -> documents(library).getAdapter().getItemCount() == 0);
        // Choosing a label with a document afterwards must fill the list again, showing that the
        // empty answer does not stick.
        chooseLabel(library, "Drawings");
        await(() -> documents(library).getAdapter().getItemCount() == 1);
    }
}
