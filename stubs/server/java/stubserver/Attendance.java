/* Server stand-in: stands in for the app's back-end, which cannot be had. Attendance module
 * (f_attendance, the CATTD tile): clocking in and out on site with the position, today's state,
 * a person's records of a month, and the persons whose records may be looked at. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Tables: attendance_records (record_id, project_id, user_id, company_id, date "yyyy-MM-dd",
 * in_time and out_time "HH:mm", in_latitude, in_longitude, in_location, out_latitude,
 * out_longitude, out_location): one row per person, project and day; a time and its location are
 * "" until that clock happens. Also project_members, users and companies (seed.json).
 * Nothing of attendance waits for anyone, so the home grid has no count for CATTD.
 *
 * Every request carries project_id (a missing or unknown one answers errno 7), and the user must
 * be a member of that project (else errno 7).
 *
 * CMSC0903 QuerySignIn {uid, token, project_id}: today's state of the user in the project,
 *   {in_time, in_location, out_time, out_location}, "" for what has not happened today.
 * CMSC0901 AttendanceSignIn {uid, token, company_id, project_id, atd_type ("0" clock in, "1"
 *   clock out), latitude, longitude, location}: keeps the time now and the position sent in
 *   today's row (made when there is none). The location kept is the address sent, or
 *   "latitude, longitude" when the app had no address; no position at all answers errno 7, and
 *   so does a second clock-in or clock-out of the same day. Result {record_id, atd_type, time}.
 * CMSC0902 AttendanceQueryClickRecordList {uid, token, project_id, month "yyyy-MM", user_id}:
 *   the records of user_id ("" = the user) in the project in that month, newest day first,
 *   [{date_desc ("2026-11-03 Tue"), in_time, in_location, out_time, out_location}]. Another
 *   person's records only for a member of a developer company ("00") of the project.
 * CMSC0110 QueryUnknownTypePerson {uid, token, project_id, company_type}: the project's members
 *   of the companies of that type (all when it is blank), grouped by company as CMSC0104 answers
 *   them (Common.people).
 */
public class Attendance {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DATE_DESC = DateTimeFormatter.ofPattern("yyyy-MM-dd EEE", Locale.ENGLISH);

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/attendance.json");
        server.on("CMSC0903", Attendance::querySignIn);
        server.on("CMSC0901", Attendance::signIn);
        server.on("CMSC0902", Attendance::records);
        server.on("CMSC0110", Attendance::persons);
    }

    static Object querySignIn(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject today = record(req.store, projectId, req.uid(), LocalDate.now().toString());
        JsonObject result = new JsonObject();
        for (String field : new String[]{"in_time", "in_location", "out_time", "out_location"}) {
            result.addProperty(field, Core.text(today, field));
        }
        return result;
    }

    static Object signIn(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String type = req.need("atd_type");
        if (!type.equals("0") && !type.equals("1")) {
            throw ApiException.invalid("atd_type must be 0 (clock in) or 1 (clock out)", "atd_type 必须是 0（上班）或 1（下班）");
        }
        String prefix = type.equals("0") ? "in_" : "out_";
        String latitude = blankToEmpty(req.str("latitude"));
        String longitude = blankToEmpty(req.str("longitude"));
        String location = blankToEmpty(req.str("location"));
        if (location.isEmpty() && !latitude.isEmpty() && !longitude.isEmpty()) {
            location = latitude + ", " + longitude;
        }
        if (location.isEmpty()) {
            throw ApiException.invalid("Your position is not known yet; locate again and retry", "尚未取得您的位置，请重新定位后再试");
        }
        LocalDateTime now = LocalDateTime.now();
        String date = now.toLocalDate().toString();
        JsonObject row = record(req.store, projectId, req.uid(), date);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("record_id", req.store.nextId("attendance_records", "record_id"));
            row.addProperty("project_id", projectId);
            row.addProperty("user_id", req.uid());
            row.addProperty("company_id", Core.text(Core.user(req.store, req.uid()), "company_id"));
            row.addProperty("date", date);
            for (String side : new String[]{"in_", "out_"}) {
                for (String field : new String[]{"time", "latitude", "longitude", "location"}) {
                    row.addProperty(side + field, "");
                }
            }
            req.store.insert("attendance_records", row);
        } else if (!Core.text(row, prefix + "time").isEmpty()) {
            throw type.equals("0")
                    ? ApiException.invalid("You have already clocked in today", "您今天已经签到")
                    : ApiException.invalid("You have already clocked out today", "您今天已经签退");
        }
        String time = now.format(TIME);
        row.addProperty(prefix + "time", time);
        row.addProperty(prefix + "latitude", latitude);
        row.addProperty(prefix + "longitude", longitude);
        row.addProperty(prefix + "location", location);
        JsonObject result = new JsonObject();
        result.addProperty("record_id", Store.str(row, "record_id"));
        result.addProperty("atd_type", type);
        result.addProperty("time", time);
        return result;
    }

    static Object records(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String month = req.need("month");
        if (!month.matches("\\d{4}-\\d{2}")) {
            throw ApiException.invalid("month must be yyyy-MM", "month 格式须为 yyyy-MM");
        }
        String userId = req.str("user_id");
        if (userId == null || userId.trim().isEmpty()) {
            userId = req.uid();
        } else if (!userId.equals(req.uid())) {
            JsonObject company = req.store.find("companies", "company_id", Store.str(Home.membership(req.store, projectId, req.uid()), "company_id"));
            if (!"00".equals(Store.str(company, "company_type"))) {
                throw ApiException.invalid("Only the developer may look at others' attendance", "只有发展商可以查看他人的考勤");
            }
            Core.user(req.store, userId);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.where("attendance_records", "project_id", projectId)) {
            if (userId.equals(Store.str(row, "user_id")) && Core.text(row, "date").startsWith(month + "-")) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Core.text(r, "date")).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject entry = new JsonObject();
            entry.addProperty("date_desc", LocalDate.parse(Store.str(row, "date")).format(DATE_DESC));
            for (String field : new String[]{"in_time", "in_location", "out_time", "out_location"}) {
                entry.addProperty(field, Core.text(row, field));
            }
            result.add(entry);
        }
        return result;
    }

    static Object persons(Req req) throws ApiException {
        return Common.people(req, null);
    }

    private static JsonObject record(Store store, String projectId, String uid, String date) {
        for (JsonObject row : store.where("attendance_records", "project_id", projectId)) {
            if (uid.equals(Store.str(row, "user_id")) && date.equals(Store.str(row, "date"))) {
                return row;
            }
        }
        return null;
    }

    private static String blankToEmpty(String value) {
        return value == null ? "" : value.trim();
    }

}
