/*
 * Runs the attendance screens reached from the attendance guide against a stub server. guide
 * builds the guide with the tile's extras, and open taps one of its entries and starts the screen
 * it asked for. deviceAt fakes the location permission, a GPS fix and the geocoder's address. scan
 * goes through the QR page and hands its result back to the attendance screen. today reads the
 * server's stored records to check what was sent, and rows binds every list row to read it.
 * pickMonth drives the month dialog. setUp does not sign in, so each test picks its own user and
 * may switch user partway through.
 */
package com.norsavel.cms.jtc.f_attendance;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.norsavel.cms.jtc.AppTestRunner;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.TestSupport;
import com.norsavel.cms.jtc.f_attendance.activity.AttendanceActivity;
import com.norsavel.cms.jtc.f_attendance.activity.AttendanceAllPersonalRecordActivity;
import com.norsavel.cms.jtc.f_attendance.activity.AttendanceGuidActivity;
import com.norsavel.cms.jtc.f_attendance.activity.AttendancePersonalRecordActivity;
import com.norsavel.cms.jtc.home.activity.CustomFullScanActivity;
import com.norsavel.cms.jtc.utils.ConstantValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/** A1–A3: clocking in and out by the project's QR code, one's own records, anyone's records. */
@RunWith(AppTestRunner.class)
public class AttendanceJobsTest {
    /**
     * The location text that the address set in deviceAt is expected to produce: the thoroughfare,
     * then "Near by" and the feature name. Records and labels are compared against it.
     */
    private static final String HERE = "Castle Peak Road,Near by Tsuen Wan Town Hall";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Only the server is set up here; the user is chosen per test, because the developer test
        // signs in twice.
        server = TestSupport.server();
    }

    /** The guide as the CATTD tile opens it (ProjectFragment's extras). */
    private static AttendanceGuidActivity guide(String projectId, String companyType) {
        // company_type decides which guide entries show: with "01" the all-records entry is GONE,
        // while the "00" guide is used to open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceGuidActivity.class)
                .putExtra("projectId", projectId)
                .putExtra("projectName", "Tsuen Wan Residential Tower")
                .putExtra("company_type", companyType);
        return Robolectric.buildActivity(AttendanceGuidActivity.class, intent).setup().get();
    }

    /** Taps one of the guide's entries and starts the screen it asks for. */
    private static <T extends Activity> T open(AttendanceGuidActivity guide, int entry, Class<T> screen) {
        guide.findViewById(entry).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        // Checks the target before building it, so a wrong entry fails here rather than with a
        // cast or lookup error later.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The device: location allowed, a GPS fix here, and the address Android's geocoder gives for it. */
    private static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before any screen asks for location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        // Only GPS is turned on here; the failed-relocation test turns off both GPS and network to
        // make the next fix fail.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(8f);
        // The fix is stamped with the current time when it is made.
        fix.setTime(System.currentTimeMillis());
        // Delivers the fix to location listeners; the screen later shows the address that the
        // geocoder returns for it.
        shadowOf(manager).simulateLocation(fix);
        Address address = new Address(Locale.ENGLISH);
        address.setThoroughfare("Castle Peak Road");
        address.setFeatureName("Tsuen Wan Town Hall");
        address.setAddressLine(0, "Castle Peak Road, Tsuen Wan");
        // Makes the reverse lookup of LocationClient's geocoder return this single address,
        // whatever the coordinates are.
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(List.of(address));
    }

    /** Taps a clock card, scans text on the QR page it opens and hands the page's answer back. */
    private static void scan(AttendanceActivity screen, int card, String text) {
        screen.findViewById(card).performClick();
        // The card starts the scanner for a result, so the intent comes from the for-result queue,
        // not from getNextStartedActivity.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CustomFullScanActivity.class.getName(), request.getComponent().getClassName());
        // The "cattd" flag is checked because it tags this request as an attendance scan.
        assertEquals("cattd", request.getStringExtra("flag"));
        CustomFullScanActivity scanner = Robolectric.buildActivity(CustomFullScanActivity.class, request).setup().get();
        scanner.getCameraScan().feedScanText(text);
        // A scan that the page accepts ends the page at once; the result is read only after that.
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result back by hand, since Robolectric does not return it on its
        // own; the result code is checked after the handover.
        shadowOf(screen).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(ConstantValue.CATTDQRScanCode, shadowOf(scanner).getResultCode());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Today's attendance rows of a user in a project, as the stand-in keeps them. */
    private List<Map<String, Object>> today(String projectId, String uid) {
        List<Map<String, Object>> found = new ArrayList<>();
        // Filters on project, user and today's date as an ISO string, for example "2026-11-04",
        // which is the form the store's date column is compared against.
        for (Map<String, Object> row : server.store().rows("attendance_records")) {
            if (projectId.equals(row.get("project_id")) && uid.equals(row.get("user_id"))
                    && LocalDate.now().toString().equals(row.get("date"))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Each record row of the list as "date | in | in place | out | out place". */
    private static List<String> rows(Activity activity) {
        // The list id comes from lib_commons' R, since this list sits in a layout from that
        // module.
        RecyclerView list = activity.findViewById(com.norsavel.lib_commons.R.id.rv_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds a holder for every position without laying out, so all rows are
            // read whatever their number, unlike a laid-out list that stops at the screen's
            // height.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            rows.add(String.join(" | ", text(row, R.id.tv_date), text(row, R.id.tv_sign_in),
                    text(row, R.id.tv_sign_in_location), text(row, R.id.tv_sign_out), text(row, R.id.tv_sign_out_location)));
        }
        return rows;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden field reads as "-", for example the place of a clock-out that never happened,
        // while a shown empty time reads as N/A.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    /** Opens the month dialog and taps a month of a year (back from this year with the arrow). */
    private static void pickMonth(Activity activity, int year, int month) {
        // Opens the month dialog from its label; the picker's first child is the year row and the
        // next children hold the months, three to a row.
        activity.findViewById(R.id.tv_month_select).performClick();
        ViewGroup picker = ShadowDialog.getLatestDialog().findViewById(R.id.monthPicker);
        ViewGroup yearRow = (ViewGroup) picker.getChildAt(0);
        // Taps the year row's first child once per year back from the current one; months are then
        // laid out three to a row below the year row. For month 11, (11-1)/3 = 3, so the row is
        // child 4, and (11-1)%3 = 1, so the column is child 1.
        for (int y = Calendar.getInstance().get(Calendar.YEAR); y > year; y--) {
            yearRow.getChildAt(0).performClick();
        }
        ((ViewGroup) picker.getChildAt(1 + (month - 1) / 3)).getChildAt((month - 1) % 3).performClick();
    }

    /**
     * Clocking in fills today's record with the place and coordinates and leaves out_time empty.
     * Clocking out fills the same record, so today's count stays at one.
     */
    @Test
    public void clockingInAndOutScansTheProjectsCodeAndSendsThePosition() throws Exception {
        TestSupport.signIn("1001", "C01");
        deviceAt(22.3717, 114.1142);
        AttendanceActivity screen = open(guide("P001", "01"), R.id.bt_attendance, AttendanceActivity.class);
        // Clocking in needs the geocoded address, so the test waits until the top label shows it.
        await(() -> HERE.equals(text(screen, R.id.tv_top_location)));
        assertTrue(shown(screen, R.id.rl_clock_in_top_child_content));
        assertTrue(!shown(screen, R.id.rl_top_record_content));

        // The top card clocks in and the bottom card clocks out; both scan the same project code.
        scan(screen, R.id.rl_clock_in_top_child_content, "proj|P001");
        await(() -> shown(screen, R.id.rl_top_record_content));
        Map<String, Object> record = today("P001", "1001").get(0);
        assertEquals(HERE, record.get("in_location"));
        assertEquals("22.3717", record.get("in_latitude"));
        assertEquals("114.1142", record.get("in_longitude"));
        assertEquals(record.get("in_time"), text(screen, R.id.tv_top_record_time));
        assertEquals(HERE, text(screen, R.id.tv_top_record_location));
        // The empty out_time is what the clock-out step later turns into a time.
        assertEquals("", record.get("out_time"));

        // scanning again clocks out
        scan(screen, R.id.rl_clock_in_bottom_child_content, "proj|P001");
        await(() -> shown(screen, R.id.rl_bottom_record_content));
        record = today("P001", "1001").get(0);
        assertEquals(1, today("P001", "1001").size());
        assertTrue(!((String) record.get("out_time")).isEmpty());
        assertEquals(HERE, record.get("out_location"));
        assertEquals(record.get("out_time"), text(screen, R.id.tv_bottom_record_time));
    }

    /**
     * Tapping clock-out with no clock-in first brings up a dialog. Confirming it sends nothing to
     * the server and goes on to the scanner.
     */
    @Test
    public void clockingOutBeforeClockingInAsksAndThenScansToo() throws Exception {
        TestSupport.signIn("1002", "C01");
        deviceAt(22.3717, 114.1142);
        AttendanceActivity screen = open(guide("P001", "01"), R.id.bt_attendance, AttendanceActivity.class);
        await(() -> HERE.equals(text(screen, R.id.tv_top_location)));
        screen.findViewById(R.id.rl_clock_in_bottom_child_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Waits for pending answers so that a record sent too early would already be in the store
        // for the check below.
        TestSupport.awaitAnswers();
        assertEquals(0, today("P001", "1002").size());   // nothing is sent before the scan
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CustomFullScanActivity.class.getName(), request.getComponent().getClassName());
    }

    @Test
    public void aFailedRelocationKeepsTheLastPositionForClockingIn() throws Exception {
        TestSupport.signIn("1001", "C01");
        deviceAt(22.3717, 114.1142);
        AttendanceActivity screen = open(guide("P001", "01"), R.id.bt_attendance, AttendanceActivity.class);
        await(() -> HERE.equals(text(screen, R.id.tv_top_location)));

        // location is switched off, then "locate again" is tapped: that fix fails
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        // Both providers are turned off, so the relocation started by the next tap cannot get a
        // fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        screen.findViewById(R.id.tv_top_reset_location).performClick();
        // Runs the relocation's posted work before scanning, so any failure has already been
        // handled.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        scan(screen, R.id.rl_clock_in_top_child_content, "proj|P001");
        await(() -> shown(screen, R.id.rl_top_record_content));
        Map<String, Object> record = today("P001", "1001").get(0);
        // The clock-in still carries the first fix's coordinates and address, as the method name
        // says of a failed relocation.
        assertEquals("22.3717", record.get("in_latitude"));
        assertEquals("114.1142", record.get("in_longitude"));
        assertEquals(HERE, record.get("in_location"));
    }

    /**
     * A code for P002 scanned on the P001 screen is refused on the device with the clock-in
     * failure toast. On P002's own screen the server answers that 1002 is not a member, and in
     * both cases no record is stored.
     */
    @Test
    public void aCodeOfAnotherProjectOrAProjectOneIsNotInClocksNothing() throws Exception {
        TestSupport.signIn("1002", "C01");
        deviceAt(22.3717, 114.1142);
        AttendanceActivity screen = open(guide("P001", "01"), R.id.bt_attendance, AttendanceActivity.class);
        await(() -> HERE.equals(text(screen, R.id.tv_top_location)));
        scan(screen, R.id.rl_clock_in_top_child_content, "proj|P002");
        // The toast is read straight after the scan, with no wait, so this refusal comes before
        // any request.
        assertEquals(screen.getString(R.string.attendance_clock_in_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, today("P001", "1002").size());
        assertTrue(shown(screen, R.id.rl_clock_in_top_child_content));

        // 1002 is no member of P002: its own code is refused by the server
        AttendanceActivity other = open(guide("P002", "01"), R.id.bt_attendance, AttendanceActivity.class);
        await(() -> "You are not a member of project P002".equals(ShadowToast.getTextOfLatestToast()));
        // Opening the P002 screen already shows the not-a-member toast; clearing toasts ensures
        // the await after the scan sees a new toast rather than that one.
        ShadowToast.reset();
        await(() -> HERE.equals(text(other, R.id.tv_top_location)));
        scan(other, R.id.rl_clock_in_top_child_content, "proj|P002");
        await(() -> "You are not a member of project P002".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, today("P002", "1002").size());
    }

    @Test
    public void myRecordsOfAMonthAndOfAnotherMonth() throws Exception {
        TestSupport.signIn("1001", "C01");
        AttendancePersonalRecordActivity screen = open(guide("P001", "01"), R.id.bt_attendance_record,
                AttendancePersonalRecordActivity.class);
        // The loading dialog closes before its answer is put on the list, so both waits are needed
        // before the list can be read as empty.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());   // the answer came
        TestSupport.awaitAnswers();   // and is on the list (the dialog closes before it is read)
        assertEquals(List.of(), rows(screen));   // nothing this month

        // November 2026 is reached by tapping back from the current year; its label is the month's
        // string, two spaces, then the year.
        pickMonth(screen, 2026, 11);
        await(() -> rows(screen).size() == 3);
        assertEquals(screen.getString(R.string.month_11) + "  2026", text(screen, R.id.tv_month_select));
        // Rows are expected newest first; a clock-out that did not happen shows N/A for the time
        // and "-" for the hidden place.
        assertEquals(List.of(
                "2026-11-04 Wed | 08:58 | Castle Peak Road,Near by Tsuen Wan Station | N/A | -",
                "2026-11-03 Tue | 08:47 | Castle Peak Road,Near by Tsuen Wan Station | 18:12 | Sha Tsui Road,Near by Tsuen Wan Plaza",
                "2026-11-02 Mon | 08:52 | Castle Peak Road,Near by Tsuen Wan Station | 18:05 | Castle Peak Road,Near by Tsuen Wan Station"),
                rows(screen));

        pickMonth(screen, 2026, 10);
        await(() -> rows(screen).size() == 2);
        assertEquals("2026-10-29 Thu | 09:01 | Castle Peak Road,Near by Tsuen Wan Station | 18:20 | Castle Peak Road,Near by Tsuen Wan Station",
                rows(screen).get(0));
    }

    /**
     * The contractor's guide does not show the all-records entry. The developer, company C00,
     * picks a person and then a month, and no toast may appear along the way.
     */
    @Test
    public void theDeveloperPicksAPersonAndAMonthOthersSeeNoSuchEntry() throws Exception {
        TestSupport.signIn("1001", "C01");
        AttendanceGuidActivity contractor = guide("P001", "01");
        assertEquals(View.GONE, contractor.findViewById(R.id.bt_attendance_all_record).getVisibility());

        // Signs in again as another user before the second guide is built, since the guide reads
        // the user when it is created.
        TestSupport.signIn("1003", "C00");
        AttendanceAllPersonalRecordActivity screen = open(guide("P001", "00"), R.id.bt_attendance_all_record,
                AttendanceAllPersonalRecordActivity.class);
        screen.findViewById(R.id.tv_person_select).performClick();
        ExpandableListView people = ShadowDialog.getLatestDialog().findViewById(R.id.expand_list);
        // The people list fills in from an answer, so the test waits for the first group before
        // counting.
        await(() -> people.getExpandableListAdapter().getGroupCount() > 0);
        // the picker lists the project's consultants
        assertEquals(1, people.getExpandableListAdapter().getGroupCount());
        assertEquals(1, people.getExpandableListAdapter().getChildrenCount(0));
        people.expandGroup(0);
        // After the group is expanded, flat position 0 is its header and 1 is its first child.
        people.performItemClick(people, 1, 0);
        assertEquals("Frank Ng", text(screen, R.id.tv_person_select));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());   // the answer came
        TestSupport.awaitAnswers();   // and is on the list (the dialog closes before it is read)
        assertEquals(List.of(), rows(screen));   // nothing this month

        // The person stays picked while the month changes, so the two rows are that person's rows
        // in November 2026.
        pickMonth(screen, 2026, 11);
        await(() -> rows(screen).size() == 2);
        assertEquals(List.of(
                "2026-11-06 Fri | N/A | - | 17:02 | Castle Peak Road,Near by Tsuen Wan Station",
                "2026-11-05 Thu | 10:05 | Castle Peak Road,Near by Tsuen Wan Station | 15:40 | Castle Peak Road,Near by Tsuen Wan Station"),
                rows(screen));
        // Any toast during picking or loading would fail the test here, including one for an error
        // answer.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
