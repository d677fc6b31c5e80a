/*
 * Robolectric tests of the scanner opened from home, and of the person and equipment cards it
 * leads to, served by the test server. scan builds CustomFullScanActivity with flag "home", feeds
 * it decoded text and returns the screen it starts. open checks an intent's target and builds that
 * screen. certificates switches a card's pager to its second page and waits for the list to reach
 * an expected count, and rows flattens each row into one string. tap clicks a row and returns the
 * viewer intent, whose files LibraryScreens checks through assertServed and
 * assertHandedTheWholePdf.
 */
package com.norsavel.cms.jtc.home;

import static com.norsavel.cms.jtc.TestSupport.await;
import static com.norsavel.cms.jtc.home.HomeScreens.startHome;
import static com.norsavel.cms.jtc.home.HomeScreens.text;
import static com.norsavel.cms.jtc.home.LibraryScreens.assertHandedTheWholePdf;
import static com.norsavel.cms.jtc.home.LibraryScreens.assertServed;
import static com.norsavel.cms.jtc.home.LibraryScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_shell_info.activity.AudioEquipmentActivity;
import com.norsavel.cms.jtc.f_shell_info.activity.ResourceAduitMsgActivity;
import com.norsavel.cms.jtc.home.activity.CustomFullScanActivity;
import com.norsavel.cms.jtc.home.activity.DatabaseImgActivity;
import com.norsavel.cms.jtc.home.activity.MainActivity;
import com.norsavel.cms.jtc.utils.NetApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** H4 (the home scan), Q1 (the person card) and Q2 (the equipment card), and an unknown card id. */
@RunWith(AppTestRunner.class)
public class ScanCardsJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.signIn("1001", "C01");
        // External storage is reported as mounted because the PDF viewer keeps its downloads in a
        // folder there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The scan page as home opens it, fed a scanned text; the screen that it starts, or null. */
    private static Intent scan(String text) {
        // The "home" flag is the extra home sets when it opens the scanner, and the scanner's
        // handling depends on it.
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), CustomFullScanActivity.class).putExtra("flag", "home");
        CustomFullScanActivity scanner = Robolectric.buildActivity(CustomFullScanActivity.class, fromHome).setup().get();
        // The text arrives as if the camera had decoded it; the started screen is read at once, so
        // the handling runs synchronously.
        scanner.getCameraScan().feedScanText(text);
        // Null when the scan starts nothing.
        return shadowOf(scanner).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The target class is checked before building, so a wrong screen fails with both class
        // names.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The card's certificate tab: shown, loaded, and its rows as "type | name | remark | dates". */
    private static ListView certificates(Activity card, int pagerId, int count) throws InterruptedException {
        ((ViewPager) card.findViewById(pagerId)).setCurrentItem(1);
        // Item 1 is the certificate tab; settle lets the pager's short delayed posts run before
        // the list is looked up.
        settle();
        ListView list = card.findViewById(R.id.certificate_listview);
        // Waits for the adapter to appear and hold exactly count rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so no
            // layout is needed.
            View row = list.getAdapter().getView(i, null, list);
            // An empty field leaves two spaces between its bars; the equipment row with no remark
            // shows "|  |".
            rows.add(rowText(row, R.id.cert_type) + " | " + rowText(row, R.id.cert_name) + " | "
                    + rowText(row, R.id.cert_remark) + " | " + rowText(row, R.id.cert_date));
        }
        return rows;
    }

    private static String rowText(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a certificate row and gives the viewer's intent. */
    private static Intent tap(Activity card, ListView list, int position) {
        // The position also serves as the row id; the click goes to the list's item-click
        // listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(card).getNextStartedActivity();
    }

    @Test
    public void homeScanOpensThePersonOrEquipmentCardAndAProjectCodeDoesNothing() throws Exception {
        MainActivity home = startHome();
        home.findViewById(R.id.add_btn).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomFullScanActivity.class.getName(), opened.getComponent().getClassName());
        // Home's add button opens the scanner with the "home" flag.
        assertEquals("home", opened.getStringExtra("flag"));

        CustomFullScanActivity scanner = Robolectric.buildActivity(CustomFullScanActivity.class, opened).setup().get();
        // "uid|50001" opens the person card with userId 50001 and qrflag "0", and the scanner then
        // closes.
        scanner.getCameraScan().feedScanText("uid|50001");
        Intent person = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ResourceAduitMsgActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("50001", person.getStringExtra("userId"));
        assertEquals("0", person.getStringExtra("qrflag"));
        assertTrue(scanner.isFinishing());

        // "did|D002" opens the equipment card with device_id D002.
        Intent device = scan("did|D002");
        assertEquals(AudioEquipmentActivity.class.getName(), device.getComponent().getClassName());
        assertEquals("D002", device.getStringExtra("device_id"));
        assertEquals("0", device.getStringExtra("qrflag"));

        // A fresh scanner built from the same intent; a "proj|" code starts nothing and the
        // scanner stays open.
        CustomFullScanActivity project = Robolectric.buildActivity(CustomFullScanActivity.class, opened).setup().get();
        project.getCameraScan().feedScanText("proj|P001");
        assertNull(shadowOf(project).getNextStartedActivity());
        assertFalse(project.isFinishing());
    }

    @Test
    public void aCardCodeWithoutItsBarIsRefused() {
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), CustomFullScanActivity.class).putExtra("flag", "home");
        CustomFullScanActivity scanner = Robolectric.buildActivity(CustomFullScanActivity.class, fromHome).setup().get();
        // Without the bar the code is refused with the unsupported-type toast, nothing starts, and
        // the scanner still closes.
        scanner.getCameraScan().feedScanText("uid50001");
        assertEquals(scanner.getString(R.string.this_type_of_qr_code_is_not_supported), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void thePersonCardShowsTheWorkersPermitsAndInsurancesAndOpensTheCertificates() throws Exception {
        ResourceAduitMsgActivity card = open(ResourceAduitMsgActivity.class, scan("uid|50001"));
        await(() -> "Ken Cheung".equals(text(card, R.id.name)));
        assertEquals(View.VISIBLE, card.findViewById(R.id.msg_content).getVisibility());
        // Each pair is a view id name and the text expected in it.
        String[][] shown = {
                {"gender", "Male"}, {"phone", "61234501"}, {"country", "Hong Kong"}, {"post", "Bar Bender"},
                {"team", "Rebar Gang 1"}, {"contractor_name", "Swift Steelworks Ltd"},
                {"work_num", "CWR-50001"}, {"work_type", "Registered Skilled Worker"},
                {"work_start_date", "10 Jan 2023"}, {"work_end_date", "09 Jan 2026"},
                {"safe_num", "GC-77810"}, {"start_date", "01 Jun 2022"}, {"safe_end_date", "31 May 2025"},
                {"rujing_num", "EC-2024-0501"}, {"qianfa_date", "01 Jan 2024"}, {"jiezhi_date", "31 Dec 2024"},
                {"yiliao_num", "MED-88120"}, {"medic_date1", "15 Feb 2024"}, {"medic_date2", "14 Feb 2025"},
                {"insurance_date", "PA-31007"}, {"insurance_date1", "01 Mar 2024"}, {"insurance_date2", "28 Feb 2025"},
        };
        for (String[] field : shown) {
            // The id is looked up by name at run time; field[0] is the assertion message, so a
            // mismatch names the field.
            int id = card.getResources().getIdentifier(field[0], "id", card.getPackageName());
            assertEquals(field[0], field[1], text(card, id));
        }
        assertServed(NetApi.IMG_SHOW_URL + "/thumb_card_face_50001.png", "image/png");

        // The card's certificate list is expected to hold two rows.
        ListView list = certificates(card, R.id.aduit_msg_viewpager, 2);
        assertEquals(List.of(
                "Safety Training Card | Mandatory basic safety training | Green card | 01 Jun 2022 - 31 May 2025",
                "Trade Certificate | Metal scaffolder | Scaffolding | 01 Feb 2023 - 31 Jan 2026"), rows(list));
        // the PDF certificate: the viewer gets the file that /getfile serves, whole
        Intent pdf = tap(card, list, 1);
        assertEquals(NetApi.PDF_CATALOG_PATH_2 + "/card_cert_50001_scaffolder.pdf", pdf.getStringExtra("path"));
        assertHandedTheWholePdf(pdf, "card_cert_50001_scaffolder.pdf");
        // the picture certificate
        Intent image = tap(card, list, 0);
        assertEquals(DatabaseImgActivity.class.getName(), image.getComponent().getClassName());
        assertServed(image.getStringExtra("img"), "image/png");
        open(DatabaseImgActivity.class, image);

        // another worker, another card
        ResourceAduitMsgActivity other = open(ResourceAduitMsgActivity.class, scan("uid|50002"));
        await(() -> "Mandy Lau".equals(text(other, R.id.name)));
        assertEquals("Bright Electrical Works", text(other, R.id.contractor_name));
        assertEquals("Electrician", text(other, R.id.post));
        assertEquals(List.of("Trade Certificate | Registered electrician, grade A | Electrical work | 15 Nov 2021 - 14 Nov 2026"),
                rows(certificates(other, R.id.aduit_msg_viewpager, 1)));
    }

    @Test
    public void thePersonCardStillShowsTheWorkerWhenRecreated() throws Exception {
        // The controller is kept so recreate can be called; get() returns the current instance, so
        // it is read again after recreating.
        ActivityController<ResourceAduitMsgActivity> card =
                Robolectric.buildActivity(ResourceAduitMsgActivity.class, scan("uid|50001")).setup();
        await(() -> "Ken Cheung".equals(text(card.get(), R.id.name)));
        card.recreate();
        // The rebuilt card shows the same worker again.
        await(() -> "Ken Cheung".equals(text(card.get(), R.id.name)));
        assertEquals("Swift Steelworks Ltd", text(card.get(), R.id.contractor_name));
    }

    @Test
    public void theEquipmentCardShowsItsPermitAndCertifications() throws Exception {
        AudioEquipmentActivity card = open(AudioEquipmentActivity.class, scan("did|D001"));
        await(() -> "Tower Crane 1".equals(text(card, R.id.name)));
        // On the equipment card the ids gender, phone, country, post and team carry the permit
        // dates, type, use and owner checked here.
        assertEquals("TC-01", text(card, R.id.tv_device_id));
        assertEquals("01 Mar 2024", text(card, R.id.gender));
        assertEquals("28 Feb 2025", text(card, R.id.phone));
        assertEquals("Tower crane", text(card, R.id.country));
        assertEquals("Lifting of rebar and formwork, Block A", text(card, R.id.post));
        assertEquals("Kowloon Builders Co.", text(card, R.id.team));
        assertServed(NetApi.IMG_SHOW_URL + "/thumb_card_device_d001.png", "image/png");

        ListView list = certificates(card, R.id.device_msg_viewpager, 1);
        // This certificate has no remark, hence the empty middle field.
        assertEquals(List.of("Annual Inspection Certificate | Thorough examination of the tower crane |  | 01 Mar 2024 - 28 Feb 2025"),
                rows(list));
        Intent pdf = tap(card, list, 0);
        assertHandedTheWholePdf(pdf, "card_devcert_d001_inspection.pdf");

        AudioEquipmentActivity other = open(AudioEquipmentActivity.class, scan("did|D002"));
        await(() -> "Excavator 7".equals(text(other, R.id.name)));
        assertEquals("Excavator", text(other, R.id.country));
        assertEquals("Swift Steelworks Ltd", text(other, R.id.team));
        Intent image = tap(other, certificates(other, R.id.device_msg_viewpager, 1), 0);
        // The expected img value has two slashes between the catalog base and the file name.
        assertEquals(NetApi.PDF_CATALOG_PATH_2 + "//card_devcert_d002_licence.png", image.getStringExtra("img"));
        assertServed(image.getStringExtra("img"), "image/png");
    }

    @Test
    public void anUnknownCardIdShowsTheServersMessageAndClosesTheCard() throws Exception {
        ResourceAduitMsgActivity person = open(ResourceAduitMsgActivity.class, scan("uid|59999"));
        // An unknown worker id makes the card close itself and toast the server's message; an
        // unknown equipment id does the same.
        await(person::isFinishing);
        assertEquals("Unknown worker: 59999", ShadowToast.getTextOfLatestToast());

        AudioEquipmentActivity device = open(AudioEquipmentActivity.class, scan("did|D999"));
        await(device::isFinishing);
        assertEquals("Unknown equipment: D999", ShadowToast.getTextOfLatestToast());
    }
}
