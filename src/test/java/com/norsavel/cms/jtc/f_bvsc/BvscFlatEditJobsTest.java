/*
 * Exercises the editing of a flat under Robolectric: the resident's details, the authorised
 * persons and the document list, each against a StubServer set up with a signed-in user before
 * every test. Screens are driven through the BvscScreens helpers. Results from other activities
 * (the edit screen, camera, album, file picker and PDF page picker) are fed back with
 * shadowOf(...).receiveResult. Each test checks both the views and the rows in bvsc_units,
 * bvsc_owners or bvsc_documents.
 */
package com.norsavel.cms.jtc.f_bvsc;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.chooseInDialog;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.clickIn;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.follow;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.fragment;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.intent;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.inDialog;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.photo;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.row;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.start;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.stored;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.storedAll;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.text;
import static com.norsavel.cms.jtc.f_bvsc.BvscScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFlatInfoActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscFlatInfoDetailsActivity;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoDocumentFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoInfoFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoInfodetailsFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoauthorisationFragment;
import com.norsavel.cms.jtc.f_bvsc.fragment.BvscFlatInfoauthorisationdetailsFragment;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.pdf2img.MuPDFToImgActivity;
import com.norsavel.lib_commons.activity.SelectAlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** B4–B6: a flat's resident, authorised persons and documents, edited on BvscFlatInfoActivity. */
@RunWith(AppTestRunner.class)
public class BvscFlatEditJobsTest {
    /**
     * Set up again before each test. The stored and storedAll lookups read their rows from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.signIn("1001", "C01");
    }

    /** The edit screen of a flat, opened from the flat's details as the edit link does. */
    private BvscFlatInfoActivity openEdit(BvscFlatInfoDetailsActivity flat) throws Exception {
        // Waits for the flat's name to load before pressing edit. It then checks the request code,
        // because the result comes back to the details screen under BvscEditInfoCode.
        View info = fragment(flat, BvscFlatInfoInfodetailsFragment.class).getView();
        await(() -> !text(info, R.id.tv_name).isEmpty());
        info.findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(flat).getNextStartedActivityForResult();
        assertEquals(ConstantValue.BvscEditInfoCode, edit.requestCode);
        return follow(edit.intent, BvscFlatInfoActivity.class);
    }

    /**
     * Sets the text directly, with no key events, which is enough for the forms to read the value
     * on save.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    @Test
    public void theResidentsDetailsAreEditedAndShowAfterwards() throws Exception {
        BvscFlatInfoDetailsActivity flat = start(BvscFlatInfoDetailsActivity.class,
                intent(BvscFlatInfoDetailsActivity.class, "unitId", "U002"));
        BvscFlatInfoActivity edit = openEdit(flat);
        View form = fragment(edit, BvscFlatInfoInfoFragment.class).getView();
        // The form is filled from the server, so the test waits for the name before checking the
        // title and unit shown with it.
        await(() -> text(form, R.id.et_username).equals("Wong Siu Ming"));
        assertEquals("Ms", text(form, R.id.tv_appellation));
        assertEquals("#02", text(form, R.id.tv_units));

        form.findViewById(R.id.tv_appellation).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 3);
        chooseInDialog("Dr");
        type(form, R.id.et_username, "Wong Siu Man");
        type(form, R.id.et_phone, "98765432");
        type(form, R.id.et_email, "siuman.wong@example.com");
        form.findViewById(R.id.tv_after_renovation).performClick();
        // Choosing a number lock reveals the field for its code, which the test types into next.
        form.findViewById(R.id.tv_number_lock).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_lock_pwd_content).getVisibility());
        type(form, R.id.et_lock_pwd, "4321");
        form.findViewById(R.id.tv_submit).performClick();
        await(edit::isFinishing);
        // The edit screen finishes with BvscEditInfoCode as its result code, not RESULT_OK.
        assertEquals(ConstantValue.BvscEditInfoCode, shadowOf(edit).getResultCode());
        Map<String, Object> unit = stored(server, "bvsc_units", "unit_id", "U002");
        assertEquals("Dr", unit.get("title"));
        assertEquals("Wong Siu Man", unit.get("name"));
        // The two toggles are stored as renovation "1" and as the typed lock code.
        assertEquals("1", unit.get("renovation"));
        assertEquals("4321", unit.get("lock_number"));

        // Hands the result back to the details screen with the same code. The screen then reloads
        // and shows the title and name joined, for example "Dr " plus the new name.
        shadowOf(flat).receiveResult(edit.getIntent(), ConstantValue.BvscEditInfoCode, null);
        View info = fragment(flat, BvscFlatInfoInfodetailsFragment.class).getView();
        await(() -> text(info, R.id.tv_name).equals("Dr Wong Siu Man"));
        assertEquals("98765432", text(info, R.id.tv_phone));
        assertEquals("siuman.wong@example.com", text(info, R.id.tv_email));
        assertEquals(flat.getString(R.string.bvsc_flat_info_details_during_after_renovation), text(info, R.id.tv_check_type));
        assertEquals(flat.getString(R.string.bvsc_flat_info_number_lock), text(info, R.id.tv_lock_type));
        assertEquals("4321", text(info, R.id.tv_lock_pwd));
    }

    @Test
    public void anInvalidEntryShowsTheServersMessageAndKeepsTheOldDetails() throws Exception {
        // Opened directly with the unitId extra, since this test needs no details screen.
        BvscFlatInfoActivity edit = start(BvscFlatInfoActivity.class, intent(BvscFlatInfoActivity.class, "unitId", "U002"));
        View form = fragment(edit, BvscFlatInfoInfoFragment.class).getView();
        await(() -> text(form, R.id.et_username).equals("Wong Siu Ming"));

        // Three saves are refused in turn: an empty name, then a malformed address, then a number
        // lock without its code. Clearing the address lets the third save get past the e-mail
        // check to the lock check.
        type(form, R.id.et_username, "");
        form.findViewById(R.id.tv_submit).performClick();
        await(() -> "Enter the name".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.et_username, "Wong Siu Man");
        type(form, R.id.et_email, "siuman.example.com");
        form.findViewById(R.id.tv_submit).performClick();
        await(() -> "The e-mail address is not valid".equals(ShadowToast.getTextOfLatestToast()));

        type(form, R.id.et_email, "");
        form.findViewById(R.id.tv_number_lock).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        await(() -> "A number lock needs the 4 digits of its spare code".equals(ShadowToast.getTextOfLatestToast()));

        // After all three refusals the screen is still open and the stored name and e-mail are
        // unchanged.
        assertFalse(edit.isFinishing());
        Map<String, Object> unit = stored(server, "bvsc_units", "unit_id", "U002");
        assertEquals("Wong Siu Ming", unit.get("name"));
        assertEquals("wong.u002@example.com", unit.get("email"));
    }

    @Test
    public void authorisedPersonsAreAddedEditedAndDeleted() throws Exception {
        BvscFlatInfoActivity edit = start(BvscFlatInfoActivity.class, intent(BvscFlatInfoActivity.class, "unitId", "U001"));
        edit.findViewById(R.id.tv_authorisation).performClick();
        View page = fragment(edit, BvscFlatInfoauthorisationFragment.class).getView();
        RecyclerView list = page.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        // Two named persons are listed at the start. The "add" row at position 0 is not one of
        // them, as the stored count of 3 after one addition shows.
        await(() -> texts(list, R.id.tv_name).size() == 2);

        row(list, 0).findViewById(R.id.ll_content).performClick();        // the "add" row
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_info_content).getVisibility());
        page.findViewById(R.id.tv_appellation).performClick();
        await(() -> texts(inDialog(R.id.rv_dialog_list), R.id.tv_name).size() == 3);
        chooseInDialog("Ms");
        type(page, R.id.et_username, "Lam Siu Wai");
        type(page, R.id.et_phone, "62223333");
        type(page, R.id.et_email, "siuwai.lam@example.com");
        page.findViewById(R.id.tv_save).performClick();
        await(() -> texts(list, R.id.tv_name).contains("Ms Lam Siu Wai"));
        // A successful save hides the entry block again and adds the person to the list, shown as
        // title plus name.
        assertEquals(View.GONE, page.findViewById(R.id.ll_info_content).getVisibility());
        assertEquals(3, storedAll(server, "bvsc_owners", "unit_id", "U001").size());

        // clickIn clicks tv_edit on the row whose name matches. That fills the form with the
        // stored values, so saving updates the same row.
        clickIn(list, R.id.tv_name, "Ms Lam Siu Wai", R.id.tv_edit);
        assertEquals("Lam Siu Wai", text(page, R.id.et_username));
        type(page, R.id.et_phone, "62224444");
        page.findViewById(R.id.tv_save).performClick();
        await(() -> texts(list, R.id.tv_phone_no).contains("62224444"));
        assertEquals("62224444", stored(server, "bvsc_owners", "name", "Lam Siu Wai").get("phone"));

        // Deleting asks for confirmation in a dialog. The list refreshes without the person, and
        // the remaining names keep their order.
        clickIn(list, R.id.tv_name, "Mr Chan Ka Lok", R.id.iv_del);
        inDialog(R.id.tv_dialog_confirm).performClick();
        await(() -> !texts(list, R.id.tv_name).contains("Mr Chan Ka Lok"));
        assertEquals(List.of("Ms Chan Mei Yee", "Ms Lam Siu Wai"), texts(list, R.id.tv_name));
    }

    @Test
    public void anAuthorisedPersonWithoutANameIsRefused() throws Exception {
        BvscFlatInfoActivity edit = start(BvscFlatInfoActivity.class, intent(BvscFlatInfoActivity.class, "unitId", "U001"));
        edit.findViewById(R.id.tv_authorisation).performClick();
        View page = fragment(edit, BvscFlatInfoauthorisationFragment.class).getView();
        RecyclerView list = page.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        await(() -> texts(list, R.id.tv_name).size() == 2);
        row(list, 0).findViewById(R.id.ll_content).performClick();
        type(page, R.id.et_phone, "62223333");
        page.findViewById(R.id.tv_save).performClick();
        // A save without a name is refused with a toast, leaves the entry block open and stores
        // nothing.
        await(() -> "Enter the name".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_info_content).getVisibility());
        assertEquals(2, storedAll(server, "bvsc_owners", "unit_id", "U001").size());
    }

    @Test
    public void anAuthorisedPersonEditedOnTheFlatsDetailsKeepsTheTitleAfterTheScreenIsLeftAndResumed() throws Exception {
        // Built through a controller rather than start, so the test can later drive the lifecycle
        // by hand.
        ActivityController<BvscFlatInfoDetailsActivity> screen = Robolectric.buildActivity(BvscFlatInfoDetailsActivity.class,
                intent(BvscFlatInfoDetailsActivity.class, "unitId", "U001")).setup();
        BvscFlatInfoDetailsActivity flat = screen.get();
        flat.findViewById(R.id.tv_authorisation).performClick();
        View page = fragment(flat, BvscFlatInfoauthorisationdetailsFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.rv_recycler_view);
        await(() -> texts(list, R.id.tv_name).size() == 2);

        clickIn(list, R.id.tv_name, "Ms Chan Mei Yee", R.id.tv_edit);
        assertEquals("Ms", text(page, R.id.tv_appellation));
        // Leaves the screen and comes back while the edit form is open. The saved row must still
        // carry the title shown before leaving.
        screen.pause().stop().restart().start().resume();             // another app, then back
        TestSupport.awaitAnswers();
        type(page, R.id.et_phone, "61115555");
        page.findViewById(R.id.tv_save).performClick();
        // owner_id "1" is the person edited above, so both the phone and the title are read from
        // that row.
        await(() -> "61115555".equals(stored(server, "bvsc_owners", "owner_id", "1").get("phone")));
        assertEquals("Ms", stored(server, "bvsc_owners", "owner_id", "1").get("title"));
    }

    /** Opens the document page's "add" dialog and picks one of its choices. */
    private static void addDocument(RecyclerView list, int choice) {
        // Row 0 opens a dialog of three choices: camera (0), album (1) and PDF (2). The same index
        // is passed as position and id.
        row(list, 0).findViewById(R.id.ll_content).performClick();
        ListView choices = inDialog(R.id.lv_photo_selection);
        assertEquals(3, choices.getAdapter().getCount());
        choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
    }

    @Test
    public void documentsAreUploadedFromTheCameraTheAlbumAndAPdfAndDeleted() throws Exception {
        BvscFlatInfoActivity edit = start(BvscFlatInfoActivity.class, intent(BvscFlatInfoActivity.class, "unitId", "U001"));
        edit.findViewById(R.id.tv_document).performClick();
        View page = fragment(edit, BvscFlatInfoDocumentFragment.class).getView();
        RecyclerView list = page.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        await(() -> texts(list, R.id.tv_name).size() == 2);

        // the camera writes its photo where the intent asks
        addDocument(list, 0);
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs, so the test copies a photo to the EXTRA_OUTPUT path before reporting
        // RESULT_OK.
        Files.copy(photo("camera.png").toPath(), new File(output.getPath()).toPath());
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The listed name is the file name without ".jpg".
        String cameraName = new File(output.getPath()).getName().replace(".jpg", "");
        await(() -> texts(list, R.id.tv_name).contains(cameraName));

        // the album hands back the path of the picked photo
        addDocument(list, 1);
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(SelectAlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(List.of(photo("kitchen_tiles.png").getAbsolutePath()));
        // The album returns a list of absolute paths under "select_result", and the picked file is
        // listed under its name without extension.
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        await(() -> texts(list, R.id.tv_name).contains("kitchen_tiles"));

        // a PDF is picked, turned into page images, and the page chosen is uploaded
        addDocument(list, 2);
        ShadowActivity.IntentForResult pdfPicker = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pdfPicker.intent.getAction());
        assertEquals("application/pdf", pdfPicker.intent.getType());
        File pdf = new File(edit.getCacheDir(), "sale_agreement.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Only a minimal PDF header and trailer are written, enough for the file to be
            // accepted and handed on.
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        shadowOf(edit).receiveResult(pdfPicker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        ShadowActivity.IntentForResult pages = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MuPDFToImgActivity.class.getName(), pages.intent.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), pages.intent.getStringExtra("path"));
        File page1 = photo("sale_agreement_page_1.png");         // the page image the user picks
        // The page picker answers with choosePDFPhotoImg as its result code and the chosen image
        // path under "pic_path", not with RESULT_OK.
        shadowOf(edit).receiveResult(pages.intent, ConstantValue.choosePDFPhotoImg, new Intent().putExtra("pic_path", page1.getAbsolutePath()));
        await(() -> texts(list, R.id.tv_name).contains("sale_agreement_page_1"));

        List<Map<String, Object>> docs = storedAll(server, "bvsc_documents", "unit_id", "U001");
        // Five rows: the two stored at the start plus one each from camera, album and PDF. Each
        // has a png or jpg type and a path beginning with "/".
        assertEquals(5, docs.size());
        for (Map<String, Object> doc : docs) {
            assertTrue(List.of("png", "jpg").contains(doc.get("doc_type")));
            assertTrue(doc.get("doc_path").toString().startsWith("/"));
        }

        clickIn(list, R.id.tv_name, "kitchen_tiles", R.id.iv_del);
        inDialog(R.id.tv_dialog_confirm).performClick();
        await(() -> !texts(list, R.id.tv_name).contains("kitchen_tiles"));
        assertEquals(4, texts(list, R.id.tv_name).size());
        // After the confirmed delete the list is one shorter, and no stored row has that name any
        // more.
        assertEquals(null, stored(server, "bvsc_documents", "doc_name", "kitchen_tiles"));
    }

    @Test
    public void aFileThatIsNotAPdfIsRefused() throws Exception {
        BvscFlatInfoActivity edit = start(BvscFlatInfoActivity.class, intent(BvscFlatInfoActivity.class, "unitId", "U001"));
        edit.findViewById(R.id.tv_document).performClick();
        View page = fragment(edit, BvscFlatInfoDocumentFragment.class).getView();
        RecyclerView list = page.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        await(() -> texts(list, R.id.tv_name).size() == 2);
        addDocument(list, 2);
        ShadowActivity.IntentForResult pdfPicker = shadowOf(edit).getNextStartedActivityForResult();
        File notes = new File(edit.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a pdf".getBytes());
        shadowOf(edit).receiveResult(pdfPicker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // A non-PDF file gets the unsupported-file toast.
        assertEquals(edit.getString(R.string.bvsc_pdf_un_support), ShadowToast.getTextOfLatestToast());
        // Every started intent is drained to show that none of them opened the PDF page picker.
        // The document count stays at the two from the start.
        for (Intent next = shadowOf(edit).getNextStartedActivity(); next != null; next = shadowOf(edit).getNextStartedActivity()) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().equals(MuPDFToImgActivity.class.getName()));
        }
        assertEquals(2, storedAll(server, "bvsc_documents", "unit_id", "U001").size());
    }
}
