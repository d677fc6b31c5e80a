/* Server stand-in: stands in for the app's back-end, which cannot be had. AI video analytics
 * (f_cctvai: the AICCTV, AI Servers and Spoil Disposal tiles): the api_aiva service, the camera
 * service's /hcsface/getCameraInfo, and the pictures and clips those answers name. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Every api_aiva request names its project by the CMS project's bes_project_id (sent as
 * "project_id": B001 for P001, B002 for P002); an unknown one answers errno 7. The service does
 * not take the login's token: the app sends as token the day's date with its English weekday
 * ("yyyyMMddEEE", e.g. "20261217Thu", Utils.getYYMMDDEEE), so each command checks that the uid is
 * a user and the token is today's, and answers errno 2 otherwise. Other modules that call this
 * service register their commands with {@link #on} to get the same check.
 *
 * <h3>Tables (seed: stubs/server/data/stubserver/aiva.json; every value a string)</h3>
 * <ul>
 * <li><b>aicctv_events</b>: one AI alert a row, the table that the AI-VA statistics are counted
 *   from (per block, month and day):
 *   <ul>
 *   <li>id: numeric text, unique; project_id: the CMS project (P001; Home's AICCTV badge counts
 *     by it); bes_project_id: the same project as the AI service knows it (B001);</li>
 *   <li>block: the block/location of the camera when it fired (a location name such as
 *     "Block A"); camera_id: aiva_cameras.camera_id;</li>
 *   <li>type_id: aicctv_types.type_id; time: when it fired, "yyyy-MM-dd HH:mm:ss";</li>
 *   <li>status: the verified state, "pending" (not verified) or "completed" (verified);</li>
 *   <li>img_ba: the alert picture, "/aiva/NAME.png" (served at /getfile/aiva/NAME.png);</li>
 *   <li>channel and video_url: where the clip is played from: "1" the camera's recording
 *     (video_url "", asked for through /hcsface/getCameraInfo), "2" the files host
 *     (video_url "aiva_clips/..." after its root), "3" /getfile (video_url "/aiva/clip_N.mp4");</li>
 *   <li>responsible_ids: "|"-separated uids the alert waits for while pending; read_by:
 *     "|"-separated uids who opened it (Home.waiting counts the unread pending ones);</li>
 *   <li>set on verifying: verify_user_id, verify_user_name, verify_time ("yyyy-MM-dd HH:mm:ss"),
 *     verify_labels (comma-separated aicctv_labels.label_id), verify_label_weight (their weights
 *     added), verify_remark, verify_photos ("|"-separated file names served by /getfile).</li>
 *   </ul>
 *   An alert counts as a true detection unless one of its labels has false_alarm "1".</li>
 * <li>aicctv_event_history: alert_id, action ("verified"), user_id, time, remark.</li>
 * <li>aicctv_types: type_id ("0".."8" have their own icon in the app), type_name, type_color.</li>
 * <li>aicctv_labels: label_id, label_name, label_weight (powers of two, so a sum names a set of
 *   labels), false_alarm ("1": the alert was wrong).</li>
 * <li>aicctv_tips: star, star_standard: the five rating standards, best last.</li>
 * <li>aiva_cameras: bes_project_id, camera_id, camera_name, camera_no, camera_ip,
 *   camera_index_code (the camera service's id), block, online_status ("1" online, "2" offline,
 *   else unknown), vt_location ("" for an alert camera; "1" the loading bay (C6), "2" the
 *   disposal ground (C8) for the vehicle tracking cameras), ptz ("1" can turn and zoom).</li>
 * <li>aiva_servers: bes_project_id, server_id, server_name, status ("1" online, "2" offline).</li>
 * <li>vt_companies: bes_project_id, company_id, company_name, short_name (haulage companies).</li>
 * <li>vt_passes: a spoil truck's pass: pass_id, project_id, bes_project_id, license_plate,
 *   company_id, driver, vehicle_color, vehicle_img; C5 loading_license_time/_img, C6
 *   loading_material_time/_img, C7 inspection_license_time/_img, C8 inspection_material_time/_img
 *   (pictures "NAME|caption", C6 and C8 a comma-separated choice of them);
 *   confirm_loading_material_img/_time and confirm_inspection_material_img/_time (the chosen C6
 *   and C8 pictures, set on verifying); status "0" pending, "1" verified; remarks;
 *   complete_user_id, complete_user_name, complete_time.</li>
 * <li>vt_pass_history: pass_id, action ("plate" with old and new, "verified"), user_id, time.</li>
 * <li>vt_snapshots: capture_url, camera_id, capture_time, user_id: snapshots taken on request.</li>
 * </ul>
 *
 * <h3>Commands (api_aiva; request {uid, token, project_id, ...})</h3>
 * Dates are "yyyy-MM-dd"; an empty start or end leaves that side open. A list page with no rows
 * answers errno 7 "No data", as the app's lists expect.
 * <ul>
 * <li>APP0046 {start_date, end_date}: {alert_count, verify_count (of those alerts), device_count
 *   (cameras and servers), types: [{type_id, type_name, alert_count}] for every type, locations:
 *   [{location_name, verify_count, alert_count}] for every block with alerts}.</li>
 * <li>APP0047 {start_date, end_date}: one series a type, [{type_name, type_color, data: [{date,
 *   alert_count}]}], a point for every day of the range (no range: the first to the last day
 *   that has alerts).</li>
 * <li>APP0048: {cameras: [{camera_name, online_status}], servers: [{server_name,
 *   online_status}]}.</li>
 * <li>APP0049 {location_name, start_date, end_date}: {types: [{type_name, verify_count,
 *   alert_count}]} of the alerts at that block.</li>
 * <li>APP0014 {type_id, camera_ip, start_date, end_date, verify_flag ("0" pending, "1"
 *   completed), verify_labels, verify_label_weight (alerts that carry all of those labels),
 *   page, pagesize}: [{id, block, camera_no, type_name, time}], newest first.</li>
 * <li>APP0015: [{type_id, type_name}]. APP0016: the alert cameras, [{camera_ip, camera_name,
 *   proj_location}]. APP0045: [{label_id, label_name, label_weight, is_select}].
 *   APP0039: [{star, star_standard}].</li>
 * <li>APP0017 {alert_id}: the alert {id, block, camera_no, type_name, time, img_ba (full URL),
 *   video_url, channel, camera_index_code, verify_btn ("1" while it may be verified),
 *   verify_flag ("1" once verified), verify_user_name, verify_labels, verify_remark,
 *   verify_photos}; the user is added to read_by. APP0022 {alert_id, next_flag ("1" previous,
 *   "2" next), type_id, camera_ip, start_date, end_date, verify_flag}: the alert before or after
 *   it in the list those filters give (newest first); errno 7 at either end.</li>
 * <li>APP0038 {alert_id, user_name, verify_labels, verify_remark, verify_photos}: verifies a
 *   pending alert: status completed, the verify_ fields set (the weight counted from the labels),
 *   a history step. Result {alert_id}.</li>
 * <li>APP0040: {today_accuracy_rate: the share of the alerts verified today that are true
 *   detections, e.g. "75%" ("--" when none was verified today), unverify_count, verify_count}.</li>
 * <li>APP0019: [{server_name, status (number)}].</li>
 * <li>APP0062 {record_status ("0" pending, "3" verified), license_plate (part of it, any case),
 *   company_id, start_date, end_date (of loading), page, pagesize}: [{pass_id, license_plate,
 *   short_name, loading_license_time, inspection_material_time,
 *   confirm_inspection_material_time, status (number)}], latest loading first.</li>
 * <li>APP0067: [{company_id, company_name, short_name}] by short name. APP0063 {pass_id}: the
 *   pass with every field above, id (the pass_id), company_name and short_name.</li>
 * <li>APP0065 {pass_id, new_license_plate}: a pending pass's plate changes (history step).</li>
 * <li>APP0071 {location ("1" loading bay, "2" disposal ground), ptz_only ("1": PTZ only)}:
 *   [{camera_id, camera_name}].</li>
 * <li>APP0069 {camera_id}: an online vehicle camera takes a snapshot: a new picture and a
 *   vt_snapshots row; result {capture_url ("/aiva/snap_N.png"), capture_time}.</li>
 * <li>APP0066 {pass_id, confirm_loading_material_img/_time, confirm_inspection_material_img/_time,
 *   remarks}: verifies a pending pass (both pictures needed): status "1", history step.</li>
 * </ul>
 *
 * <h3>Other paths</h3>
 * POST /hcsface/getCameraInfo {camera_index_code, begin_time, end_time} (ISO times, no uid): a
 * known camera and a window that ends after it begins answer {code: "200", data: {cameraIndexCode,
 * cameraName, rtsp_url, url, ...}} with the playback stream's address; otherwise {code: "2",
 * msg}. GET /getfile/aiva/NAME and /aiva_clips/...: the pictures (a PNG drawn in one colour per
 * kind) and clips that some row of these tables names; 404 for others.
 */
public class Aiva {
    static final String SERVICE = "api_aiva";
    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] TABLES = {"aicctv_events", "vt_passes", "vt_snapshots"};

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/aiva.json");
        on(server, "APP0046", Aiva::homeFigures);
        on(server, "APP0047", Aiva::homeSeries);
        on(server, "APP0048", Aiva::devices);
        on(server, "APP0049", Aiva::locationTypes);
        on(server, "APP0014", Aiva::alertList);
        on(server, "APP0015", Aiva::types);
        on(server, "APP0016", Aiva::alertCameras);
        on(server, "APP0045", Aiva::labels);
        on(server, "APP0039", Aiva::tips);
        on(server, "APP0017", req -> alertDetails(req, server));
        on(server, "APP0022", req -> alertStep(req, server));
        on(server, "APP0038", Aiva::verifyAlert);
        on(server, "APP0040", Aiva::accuracy);
        on(server, "APP0019", Aiva::servers);
        on(server, "APP0062", Aiva::passList);
        on(server, "APP0067", Aiva::companies);
        on(server, "APP0063", Aiva::passDetails);
        on(server, "APP0065", Aiva::editPlate);
        on(server, "APP0071", Aiva::vehicleCameras);
        on(server, "APP0069", Aiva::snapshot);
        on(server, "APP0066", Aiva::verifyPass);
        server.route("/hcsface/getCameraInfo", exchange -> cameraInfo(server, exchange));
        server.route("/getfile/aiva/", exchange -> serveFile(server, exchange));
        server.route("/aiva_clips/", exchange -> serveFile(server, exchange));
    }

    /** Registers an api_aiva command behind this service's own check: a user's uid and today's token. */
    static void on(StubServer server, String cmd, Command command) {
        server.open(SERVICE, cmd, req -> {
            String uid = req.uid();
            if (uid == null || req.store.find("users", "user_id", uid) == null
                    || !dayToken().equals(req.str("token"))) {
                throw new ApiException(ApiException.TOKEN_EXPIRED, "Token expired, please log in again", "登录已失效，请重新登录");
            }
            return command.run(req);
        });
    }

    /** The token the service expects today: "yyyyMMddEEE" with the English weekday. */
    static String dayToken() {
        return new SimpleDateFormat("yyyyMMddEEE", Locale.ENGLISH).format(new Date());
    }

    // ---------------------------------------------------------------- AI-VA home

    static Object homeFigures(Req req) throws ApiException {
        String bes = project(req);
        String[] range = range(req);
        List<JsonObject> alerts = inRange(events(req.store, bes), range);
        JsonObject result = new JsonObject();
        result.addProperty("alert_count", alerts.size());
        result.addProperty("verify_count", verified(alerts));
        result.addProperty("device_count", req.store.where("aiva_cameras", "bes_project_id", bes).size()
                + req.store.where("aiva_servers", "bes_project_id", bes).size());
        JsonArray types = new JsonArray();
        for (JsonObject type : req.store.table("aicctv_types")) {
            JsonObject row = new JsonObject();
            row.addProperty("type_id", Core.text(type, "type_id"));
            row.addProperty("type_name", Core.text(type, "type_name"));
            row.addProperty("alert_count", String.valueOf(count(alerts, "type_id", Store.str(type, "type_id"))));
            types.add(row);
        }
        result.add("types", types);
        TreeSet<String> blocks = new TreeSet<>();
        alerts.forEach(a -> blocks.add(Core.text(a, "block")));
        JsonArray locations = new JsonArray();
        for (String block : blocks) {
            List<JsonObject> at = filter(alerts, "block", block);
            JsonObject row = new JsonObject();
            row.addProperty("location_name", block);
            row.addProperty("verify_count", String.valueOf(verified(at)));
            row.addProperty("alert_count", String.valueOf(at.size()));
            locations.add(row);
        }
        result.add("locations", locations);
        return result;
    }

    static Object homeSeries(Req req) throws ApiException {
        String bes = project(req);
        String[] range = range(req);
        List<JsonObject> all = events(req.store, bes);
        List<JsonObject> alerts = inRange(all, range);
        TreeSet<String> days = new TreeSet<>();
        all.forEach(a -> days.add(day(a)));
        String first = range[0].isEmpty() ? (days.isEmpty() ? null : days.first()) : range[0];
        String last = range[1].isEmpty() ? (days.isEmpty() ? null : days.last()) : range[1];
        List<String> points = new ArrayList<>();
        if (first != null && last != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse(first, DATE));
            Date end = parse(last, DATE);
            while (!calendar.getTime().after(end)) {
                points.add(format(calendar.getTime(), DATE));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject type : req.store.table("aicctv_types")) {
            List<JsonObject> ofType = filter(alerts, "type_id", Store.str(type, "type_id"));
            JsonArray data = new JsonArray();
            for (String point : points) {
                JsonObject row = new JsonObject();
                row.addProperty("date", point);
                row.addProperty("alert_count", (int) ofType.stream().filter(a -> day(a).equals(point)).count());
                data.add(row);
            }
            JsonObject series = new JsonObject();
            series.addProperty("type_name", Core.text(type, "type_name"));
            series.addProperty("type_color", Core.text(type, "type_color"));
            series.add("data", data);
            result.add(series);
        }
        return result;
    }

    static Object devices(Req req) throws ApiException {
        String bes = project(req);
        JsonArray cameras = new JsonArray();
        for (JsonObject camera : req.store.where("aiva_cameras", "bes_project_id", bes)) {
            JsonObject row = new JsonObject();
            row.addProperty("camera_name", Core.text(camera, "camera_name"));
            row.addProperty("online_status", Core.text(camera, "online_status"));
            cameras.add(row);
        }
        JsonArray servers = new JsonArray();
        for (JsonObject server : req.store.where("aiva_servers", "bes_project_id", bes)) {
            JsonObject row = new JsonObject();
            row.addProperty("server_name", Core.text(server, "server_name"));
            row.addProperty("online_status", Core.text(server, "status"));
            servers.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("cameras", cameras);
        result.add("servers", servers);
        return result;
    }

    static Object locationTypes(Req req) throws ApiException {
        String bes = project(req);
        String block = req.need("location_name");
        List<JsonObject> all = filter(events(req.store, bes), "block", block);
        if (all.isEmpty()) {
            throw ApiException.invalid("Unknown location: " + block, "位置不存在: " + block);
        }
        List<JsonObject> alerts = inRange(all, range(req));
        JsonArray types = new JsonArray();
        for (JsonObject type : req.store.table("aicctv_types")) {
            List<JsonObject> ofType = filter(alerts, "type_id", Store.str(type, "type_id"));
            JsonObject row = new JsonObject();
            row.addProperty("type_name", Core.text(type, "type_name"));
            row.addProperty("verify_count", String.valueOf(verified(ofType)));
            row.addProperty("alert_count", String.valueOf(ofType.size()));
            types.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("types", types);
        return result;
    }

    // ---------------------------------------------------------------- alerts

    static Object alertList(Req req) throws ApiException {
        String bes = project(req);
        String flag = req.str("verify_flag");
        if (!"0".equals(flag) && !"1".equals(flag)) {
            throw ApiException.invalid("verify_flag must be 0 or 1", "verify_flag 必须是 0 或 1");
        }
        List<JsonObject> alerts = filtered(req, bes, flag);
        JsonArray page = new JsonArray();
        for (JsonObject alert : page(req, alerts)) {
            JsonObject camera = camera(req.store, alert);
            JsonObject row = new JsonObject();
            row.addProperty("id", Core.text(alert, "id"));
            row.addProperty("block", Core.text(alert, "block"));
            row.addProperty("camera_no", Core.text(camera, "camera_no"));
            row.addProperty("type_name", typeName(req.store, alert));
            row.addProperty("time", Core.text(alert, "time"));
            page.add(row);
        }
        return page;
    }

    static Object types(Req req) throws ApiException {
        project(req);
        JsonArray result = new JsonArray();
        for (JsonObject type : req.store.table("aicctv_types")) {
            JsonObject row = new JsonObject();
            row.addProperty("type_id", Core.text(type, "type_id"));
            row.addProperty("type_name", Core.text(type, "type_name"));
            result.add(row);
        }
        return result;
    }

    static Object alertCameras(Req req) throws ApiException {
        String bes = project(req);
        JsonArray result = new JsonArray();
        for (JsonObject camera : req.store.where("aiva_cameras", "bes_project_id", bes)) {
            if (!Core.text(camera, "vt_location").isEmpty()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("camera_ip", Core.text(camera, "camera_ip"));
            row.addProperty("camera_name", Core.text(camera, "camera_name"));
            row.addProperty("proj_location", Core.text(camera, "block"));
            result.add(row);
        }
        return result;
    }

    static Object labels(Req req) throws ApiException {
        project(req);
        JsonArray result = new JsonArray();
        for (JsonObject label : req.store.table("aicctv_labels")) {
            JsonObject row = new JsonObject();
            row.addProperty("label_id", Integer.parseInt(Store.str(label, "label_id")));
            row.addProperty("label_name", Core.text(label, "label_name"));
            row.addProperty("label_weight", Integer.parseInt(Store.str(label, "label_weight")));
            row.addProperty("is_select", false);
            result.add(row);
        }
        return result;
    }

    static Object tips(Req req) throws ApiException {
        project(req);
        JsonArray result = new JsonArray();
        for (JsonObject tip : req.store.table("aicctv_tips")) {
            JsonObject row = new JsonObject();
            row.addProperty("star", Core.text(tip, "star"));
            row.addProperty("star_standard", Core.text(tip, "star_standard"));
            result.add(row);
        }
        return result;
    }

    static Object alertDetails(Req req, StubServer server) throws ApiException {
        String bes = project(req);
        JsonObject alert = alert(req, bes, req.need("alert_id"));
        return details(req, server, alert);
    }

    static Object alertStep(Req req, StubServer server) throws ApiException {
        String bes = project(req);
        JsonObject current = alert(req, bes, req.need("alert_id"));
        String step = req.str("next_flag");
        if (!"1".equals(step) && !"2".equals(step)) {
            throw ApiException.invalid("next_flag must be 1 or 2", "next_flag 必须是 1 或 2");
        }
        String flag = req.str("verify_flag");
        List<JsonObject> alerts = filtered(req, bes, "0".equals(flag) || "1".equals(flag) ? flag : null);
        Comparator<JsonObject> order = newestFirst();
        JsonObject found = null;
        for (JsonObject alert : alerts) {
            int place = order.compare(alert, current);
            if ("1".equals(step) && place < 0 && (found == null || order.compare(alert, found) > 0)) {
                found = alert; // the nearest one listed before it
            } else if ("2".equals(step) && place > 0 && (found == null || order.compare(alert, found) < 0)) {
                found = alert; // the nearest one listed after it
            }
        }
        if (found == null) {
            throw "1".equals(step)
                    ? ApiException.invalid("This is the first alert", "已经是第一条")
                    : ApiException.invalid("This is the last alert", "已经是最后一条");
        }
        return details(req, server, found);
    }

    static Object verifyAlert(Req req) throws ApiException {
        String bes = project(req);
        JsonObject alert = alert(req, bes, req.need("alert_id"));
        if (!"pending".equals(Store.str(alert, "status"))) {
            throw ApiException.invalid("This alert has been verified already", "该警报已核实");
        }
        String labels = req.str("verify_labels") == null ? "" : req.str("verify_labels").trim();
        int weight = 0;
        if (!labels.isEmpty()) {
            for (String id : labels.split(",")) {
                JsonObject label = req.store.find("aicctv_labels", "label_id", id.trim());
                if (label == null) {
                    throw ApiException.invalid("Unknown label: " + id, "标签不存在: " + id);
                }
                weight += Integer.parseInt(Store.str(label, "label_weight"));
            }
        }
        JsonObject user = req.store.find("users", "user_id", req.uid());
        String name = Core.text(user, "user_name");
        String now = format(new Date(), TIME);
        alert.addProperty("status", "completed");
        alert.addProperty("verify_user_id", req.uid());
        alert.addProperty("verify_user_name", name.isEmpty() ? Core.text(req.body, "user_name") : name);
        alert.addProperty("verify_time", now);
        alert.addProperty("verify_labels", labels);
        alert.addProperty("verify_label_weight", String.valueOf(weight));
        alert.addProperty("verify_remark", Core.text(req.body, "verify_remark"));
        alert.addProperty("verify_photos", Core.text(req.body, "verify_photos"));
        markRead(alert, req.uid());
        JsonObject step = new JsonObject();
        step.addProperty("alert_id", Store.str(alert, "id"));
        step.addProperty("action", "verified");
        step.addProperty("user_id", req.uid());
        step.addProperty("time", now);
        step.addProperty("remark", Core.text(req.body, "verify_remark"));
        req.store.insert("aicctv_event_history", step);
        JsonObject result = new JsonObject();
        result.addProperty("alert_id", Store.str(alert, "id"));
        return result;
    }

    static Object accuracy(Req req) throws ApiException {
        String bes = project(req);
        List<JsonObject> alerts = events(req.store, bes);
        String today = format(new Date(), DATE);
        int verifiedToday = 0;
        int right = 0;
        for (JsonObject alert : alerts) {
            if ("completed".equals(Store.str(alert, "status")) && Core.text(alert, "verify_time").startsWith(today)) {
                verifiedToday++;
                if (!falseAlarm(req.store, alert)) {
                    right++;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("today_accuracy_rate", verifiedToday == 0 ? "--" : Math.round(100.0 * right / verifiedToday) + "%");
        result.addProperty("unverify_count", alerts.size() - verified(alerts));
        result.addProperty("verify_count", verified(alerts));
        return result;
    }

    static Object servers(Req req) throws ApiException {
        String bes = project(req);
        JsonArray result = new JsonArray();
        for (JsonObject server : req.store.where("aiva_servers", "bes_project_id", bes)) {
            JsonObject row = new JsonObject();
            row.addProperty("server_name", Core.text(server, "server_name"));
            row.addProperty("status", Integer.parseInt(Store.str(server, "status")));
            result.add(row);
        }
        return result;
    }

    // ---------------------------------------------------------------- vehicle tracking

    static Object passList(Req req) throws ApiException {
        String bes = project(req);
        String recordStatus = req.str("record_status");
        String status;
        if ("0".equals(recordStatus)) {
            status = "0";
        } else if ("3".equals(recordStatus)) {
            status = "1";
        } else {
            throw ApiException.invalid("record_status must be 0 or 3", "record_status 必须是 0 或 3");
        }
        String[] range = range(req);
        String plate = plainPlate(req.str("license_plate"));
        String companyId = Core.text(req.body, "company_id");
        List<JsonObject> passes = new ArrayList<>();
        for (JsonObject pass : req.store.where("vt_passes", "bes_project_id", bes)) {
            String loaded = Core.text(pass, "loading_license_time");
            if (status.equals(Store.str(pass, "status"))
                    && plainPlate(Store.str(pass, "license_plate")).contains(plate)
                    && (companyId.isEmpty() || companyId.equals(Store.str(pass, "company_id")))
                    && between(loaded.length() >= 10 ? loaded.substring(0, 10) : loaded, range)) {
                passes.add(pass);
            }
        }
        passes.sort(Comparator.comparing((JsonObject p) -> Core.text(p, "loading_license_time"))
                .thenComparing(p -> Core.text(p, "pass_id")).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject pass : page(req, passes)) {
            JsonObject row = new JsonObject();
            row.addProperty("pass_id", Core.text(pass, "pass_id"));
            row.addProperty("license_plate", Core.text(pass, "license_plate"));
            row.addProperty("short_name", Core.text(company(req.store, pass), "short_name"));
            row.addProperty("loading_license_time", Core.text(pass, "loading_license_time"));
            row.addProperty("inspection_material_time", Core.text(pass, "inspection_material_time"));
            row.addProperty("confirm_inspection_material_time", Core.text(pass, "confirm_inspection_material_time"));
            row.addProperty("status", Integer.parseInt(Store.str(pass, "status")));
            result.add(row);
        }
        return result;
    }

    static Object companies(Req req) throws ApiException {
        String bes = project(req);
        List<JsonObject> companies = req.store.where("vt_companies", "bes_project_id", bes);
        companies.sort(Comparator.comparing(c -> Core.text(c, "short_name")));
        JsonArray result = new JsonArray();
        for (JsonObject company : companies) {
            JsonObject row = new JsonObject();
            row.addProperty("company_id", Core.text(company, "company_id"));
            row.addProperty("company_name", Core.text(company, "company_name"));
            row.addProperty("short_name", Core.text(company, "short_name"));
            result.add(row);
        }
        return result;
    }

    static Object passDetails(Req req) throws ApiException {
        String bes = project(req);
        JsonObject pass = pass(req, bes);
        JsonObject result = new JsonObject();
        for (String field : new String[]{"company_id", "license_plate", "driver", "vehicle_color", "vehicle_img",
                "loading_license_time", "loading_license_img", "loading_material_time", "loading_material_img",
                "inspection_license_time", "inspection_license_img", "inspection_material_time", "inspection_material_img",
                "confirm_loading_material_img", "confirm_loading_material_time", "confirm_inspection_material_img",
                "confirm_inspection_material_time", "status", "remarks", "complete_user_id", "complete_user_name",
                "complete_time"}) {
            result.addProperty(field, Core.text(pass, field));
        }
        JsonObject company = company(req.store, pass);
        result.addProperty("id", Core.text(pass, "pass_id"));
        result.addProperty("company_name", Core.text(company, "company_name"));
        result.addProperty("short_name", Core.text(company, "short_name"));
        return result;
    }

    static Object editPlate(Req req) throws ApiException {
        String bes = project(req);
        JsonObject pass = pass(req, bes);
        String plate = req.need("new_license_plate").trim();
        pending(pass);
        JsonObject step = passStep(req, pass, "plate");
        step.addProperty("old", Core.text(pass, "license_plate"));
        step.addProperty("new", plate);
        pass.addProperty("license_plate", plate);
        JsonObject result = new JsonObject();
        result.addProperty("pass_id", Store.str(pass, "pass_id"));
        return result;
    }

    static Object vehicleCameras(Req req) throws ApiException {
        String bes = project(req);
        String location = req.str("location");
        if (!"1".equals(location) && !"2".equals(location)) {
            throw ApiException.invalid("location must be 1 or 2", "location 必须是 1 或 2");
        }
        boolean ptzOnly = "1".equals(req.str("ptz_only"));
        JsonArray result = new JsonArray();
        for (JsonObject camera : req.store.where("aiva_cameras", "bes_project_id", bes)) {
            if (location.equals(Store.str(camera, "vt_location")) && (!ptzOnly || "1".equals(Store.str(camera, "ptz")))) {
                JsonObject row = new JsonObject();
                row.addProperty("camera_id", Core.text(camera, "camera_id"));
                row.addProperty("camera_name", Core.text(camera, "camera_name"));
                result.add(row);
            }
        }
        return result;
    }

    static Object snapshot(Req req) throws ApiException {
        String bes = project(req);
        String cameraId = req.need("camera_id");
        JsonObject camera = null;
        for (JsonObject row : req.store.where("aiva_cameras", "bes_project_id", bes)) {
            if (cameraId.equals(Store.str(row, "camera_id")) && !Core.text(row, "vt_location").isEmpty()) {
                camera = row;
            }
        }
        if (camera == null) {
            throw ApiException.invalid("Unknown camera: " + cameraId, "摄像头不存在: " + cameraId);
        }
        if (!"1".equals(Store.str(camera, "online_status"))) {
            throw ApiException.invalid("The camera is offline", "摄像头离线");
        }
        JsonObject shot = new JsonObject();
        shot.addProperty("capture_url", "/aiva/snap_" + (req.store.table("vt_snapshots").size() + 1) + ".png");
        shot.addProperty("camera_id", cameraId);
        shot.addProperty("capture_time", format(new Date(), TIME));
        shot.addProperty("user_id", req.uid());
        req.store.insert("vt_snapshots", shot);
        JsonObject result = new JsonObject();
        result.addProperty("capture_url", Store.str(shot, "capture_url"));
        result.addProperty("capture_time", Store.str(shot, "capture_time"));
        return result;
    }

    static Object verifyPass(Req req) throws ApiException {
        String bes = project(req);
        JsonObject pass = pass(req, bes);
        pending(pass);
        String loading = req.need("confirm_loading_material_img");
        String inspection = req.need("confirm_inspection_material_img");
        passStep(req, pass, "verified");
        String now = format(new Date(), TIME);
        JsonObject user = req.store.find("users", "user_id", req.uid());
        pass.addProperty("confirm_loading_material_img", loading);
        pass.addProperty("confirm_loading_material_time", Core.text(req.body, "confirm_loading_material_time"));
        pass.addProperty("confirm_inspection_material_img", inspection);
        pass.addProperty("confirm_inspection_material_time", Core.text(req.body, "confirm_inspection_material_time"));
        pass.addProperty("remarks", Core.text(req.body, "remarks"));
        pass.addProperty("status", "1");
        pass.addProperty("complete_user_id", req.uid());
        pass.addProperty("complete_user_name", Core.text(user, "user_name"));
        pass.addProperty("complete_time", now);
        JsonObject result = new JsonObject();
        result.addProperty("pass_id", Store.str(pass, "pass_id"));
        return result;
    }

    // ---------------------------------------------------------------- clips and pictures

    static void cameraInfo(StubServer server, HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        JsonObject request = null;
        try {
            JsonElement parsed = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            // answered below as a bad request
        }
        String code = Store.str(request, "camera_index_code");
        JsonObject camera;
        synchronized (server.store()) {
            camera = server.store().find("aiva_cameras", "camera_index_code", code);
        }
        Date begin = parse(Store.str(request, "begin_time"), "yyyy-MM-dd'T'HH:mm:ssXXX");
        Date end = parse(Store.str(request, "end_time"), "yyyy-MM-dd'T'HH:mm:ssXXX");
        if (camera == null) {
            answer.addProperty("code", "2");
            answer.addProperty("msg", "No such camera: " + code);
        } else if (begin == null || end == null || !end.after(begin)) {
            answer.addProperty("code", "2");
            answer.addProperty("msg", "No recording for that time");
        } else {
            String stream = "rtsp://127.0.0.1:" + server.port() + "/openUrl/" + URLEncoder.encode(code, StandardCharsets.UTF_8)
                    + "?beginTime=" + URLEncoder.encode(Store.str(request, "begin_time"), StandardCharsets.UTF_8)
                    + "&endTime=" + URLEncoder.encode(Store.str(request, "end_time"), StandardCharsets.UTF_8);
            JsonObject data = new JsonObject();
            data.addProperty("cameraIndexCode", code);
            data.addProperty("cameraName", Core.text(camera, "camera_name"));
            data.addProperty("recordLocation", "1");
            data.addProperty("recordType", "0");
            data.addProperty("status", 1);
            data.addProperty("rtsp_url", stream);
            data.addProperty("url", stream);
            answer.addProperty("code", "200");
            answer.addProperty("msg", "success");
            answer.add("data", data);
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8",
                StubServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A picture or clip that a row names: drawn when asked for. */
    static void serveFile(StubServer server, HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        String name = path.startsWith("/getfile/") ? path.substring("/getfile".length()) : path.substring(1);
        boolean named = false;
        synchronized (server.store()) {
            for (String table : TABLES) {
                for (JsonObject row : server.store().table(table)) {
                    for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                        if (field.getValue().isJsonPrimitive() && names(field.getValue().getAsString(), name)) {
                            named = true;
                        }
                    }
                }
            }
        }
        if (!named || !name.matches("[/A-Za-z0-9_.]+") || name.contains("..")) {
            StubServer.send(exchange, 404, "text/plain", ("No file " + name).getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".mp4")) {
            StubServer.send(exchange, 200, "video/mp4", clip());
        } else {
            StubServer.send(exchange, 200, "image/png", png(64, 48, colour(name)));
        }
    }

    /** Whether a field's value ("a|caption,b|caption" lists included) names the file. */
    private static boolean names(String value, String name) {
        for (String entry : value.split("[,|]")) {
            if (entry.trim().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** One colour per kind of picture. */
    private static int colour(String name) {
        if (name.contains("/alert_")) return 0xD84040;     // the alert's picture: red
        if (name.contains("/verify_")) return 0x3CA55C;    // photos taken on verifying: green
        if (name.contains("/snap_")) return 0x1FA5A5;      // camera snapshots: teal
        if (name.endsWith("_vehicle.png")) return 0x3D6FD6; // the truck: blue
        if (name.endsWith("_c6a.png") || name.endsWith("_c6b.png")) return 0xF0A030; // loading: orange
        if (name.endsWith("_c8a.png") || name.endsWith("_c8b.png")) return 0x8E55C8; // disposal: purple
        return 0x808890;                                   // plates (C5, C7): grey
    }

    /** A PNG of one colour (8-bit RGB, no filter). */
    static byte[] png(int width, int height, int rgb) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            pixels.write(0);
            for (int x = 0; x < width; x++) {
                pixels.write(rgb >> 16 & 0xFF);
                pixels.write(rgb >> 8 & 0xFF);
                pixels.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(header, 0, width);
        putInt(header, 4, height);
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.writeBytes(length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(name);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.writeBytes(sum);
    }

    private static void putInt(byte[] bytes, int at, int value) {
        bytes[at] = (byte) (value >>> 24);
        bytes[at + 1] = (byte) (value >>> 16);
        bytes[at + 2] = (byte) (value >>> 8);
        bytes[at + 3] = (byte) value;
    }

    /** The start of an MP4 file (its ftyp box): the clips are stand-ins, no player reads them. */
    private static byte[] clip() {
        return new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
    }

    // ---------------------------------------------------------------- helpers

    /** The request's project_id, a bes_project_id of the projects table. */
    private static String project(Req req) throws ApiException {
        String bes = req.str("project_id");
        if (bes == null || bes.trim().isEmpty()) {
            throw ApiException.invalid("No project chosen", "未选择项目");
        }
        if (req.store.find("projects", "bes_project_id", bes) == null) {
            throw ApiException.invalid("Unknown project: " + bes, "项目不存在: " + bes);
        }
        return bes;
    }

    /** start_date and end_date ("" when open), checked. */
    private static String[] range(Req req) throws ApiException {
        String start = Core.text(req.body, "start_date").trim();
        String end = Core.text(req.body, "end_date").trim();
        for (String date : new String[]{start, end}) {
            if (!date.isEmpty() && (!date.matches("\\d{4}-\\d{2}-\\d{2}") || parse(date, DATE) == null)) {
                throw ApiException.invalid("Not a date: " + date, "日期无效: " + date);
            }
        }
        if (!start.isEmpty() && !end.isEmpty() && start.compareTo(end) > 0) {
            throw ApiException.invalid("The start date is after the end date", "开始日期晚于结束日期");
        }
        return new String[]{start, end};
    }

    private static boolean between(String day, String[] range) {
        return (range[0].isEmpty() || day.compareTo(range[0]) >= 0) && (range[1].isEmpty() || day.compareTo(range[1]) <= 0);
    }

    private static List<JsonObject> events(Store store, String bes) {
        return store.where("aicctv_events", "bes_project_id", bes);
    }

    private static List<JsonObject> inRange(List<JsonObject> alerts, String[] range) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject alert : alerts) {
            if (between(day(alert), range)) {
                found.add(alert);
            }
        }
        return found;
    }

    /**
     * The project's alerts that APP0014's and APP0022's filters let through, newest first; flag
     * "0"/"1" for pending/completed, null for both.
     */
    private static List<JsonObject> filtered(Req req, String bes, String flag) throws ApiException {
        String[] range = range(req);
        String typeId = Core.text(req.body, "type_id");
        if (!typeId.isEmpty() && req.store.find("aicctv_types", "type_id", typeId) == null) {
            throw ApiException.invalid("Unknown type: " + typeId, "类型不存在: " + typeId);
        }
        String cameraIp = Core.text(req.body, "camera_ip");
        String cameraId = null;
        if (!cameraIp.isEmpty()) {
            for (JsonObject camera : req.store.where("aiva_cameras", "bes_project_id", bes)) {
                if (cameraIp.equals(Store.str(camera, "camera_ip"))) {
                    cameraId = Store.str(camera, "camera_id");
                }
            }
            if (cameraId == null) {
                throw ApiException.invalid("Unknown camera: " + cameraIp, "摄像头不存在: " + cameraIp);
            }
        }
        int weight;
        try {
            weight = number(Core.text(req.body, "verify_label_weight"));
        } catch (NumberFormatException e) {
            throw ApiException.invalid("verify_label_weight must be a number", "verify_label_weight 必须是数字");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject alert : inRange(events(req.store, bes), range)) {
            boolean done = "completed".equals(Store.str(alert, "status"));
            if ((flag == null || flag.equals(done ? "1" : "0"))
                    && (typeId.isEmpty() || typeId.equals(Store.str(alert, "type_id")))
                    && (cameraId == null || cameraId.equals(Store.str(alert, "camera_id")))
                    && (number(Core.text(alert, "verify_label_weight")) & weight) == weight) {
                found.add(alert);
            }
        }
        found.sort(newestFirst());
        return found;
    }

    /** A whole number given as text; "" is 0. */
    private static int number(String text) {
        return text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject a) -> Core.text(a, "time"))
                .thenComparing(a -> Long.parseLong(Store.str(a, "id"))).reversed();
    }

    /** The rows of the request's page (page from 1, pagesize 10 when not given); errno 7 when none. */
    private static List<JsonObject> page(Req req, List<JsonObject> rows) throws ApiException {
        int page;
        int size;
        try {
            page = Core.text(req.body, "page").trim().isEmpty() ? 1 : number(req.str("page"));
            size = Core.text(req.body, "pagesize").trim().isEmpty() ? 10 : number(req.str("pagesize"));
        } catch (NumberFormatException e) {
            throw ApiException.invalid("page and pagesize must be numbers", "page 和 pagesize 必须是数字");
        }
        if (page < 1 || size < 1) {
            throw ApiException.invalid("page and pagesize start at 1", "page 和 pagesize 从 1 开始");
        }
        int from = (page - 1) * size;
        if (from >= rows.size()) {
            throw ApiException.invalid("No data", "没有数据");
        }
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JsonObject alert(Req req, String bes, String id) throws ApiException {
        for (JsonObject alert : events(req.store, bes)) {
            if (id.equals(Store.str(alert, "id"))) {
                return alert;
            }
        }
        throw ApiException.invalid("Unknown alert: " + id, "警报不存在: " + id);
    }

    private static JsonObject details(Req req, StubServer server, JsonObject alert) {
        markRead(alert, req.uid());
        JsonObject camera = camera(req.store, alert);
        boolean done = "completed".equals(Store.str(alert, "status"));
        JsonObject result = new JsonObject();
        result.addProperty("id", Core.text(alert, "id"));
        result.addProperty("block", Core.text(alert, "block"));
        result.addProperty("camera_no", Core.text(camera, "camera_no"));
        result.addProperty("type_name", typeName(req.store, alert));
        result.addProperty("time", Core.text(alert, "time"));
        result.addProperty("img_ba", Core.text(alert, "img_ba").isEmpty() ? "" : server.baseUrl() + "/getfile" + Store.str(alert, "img_ba"));
        result.addProperty("video_url", Core.text(alert, "video_url"));
        result.addProperty("channel", Core.text(alert, "channel"));
        result.addProperty("camera_index_code", Core.text(camera, "camera_index_code"));
        result.addProperty("verify_btn", done ? "0" : "1");
        result.addProperty("verify_flag", done ? "1" : "0");
        for (String field : new String[]{"verify_user_name", "verify_labels", "verify_remark", "verify_photos"}) {
            result.addProperty(field, Core.text(alert, field));
        }
        return result;
    }

    private static void markRead(JsonObject alert, String uid) {
        String readBy = Core.text(alert, "read_by");
        for (String id : readBy.split("\\|")) {
            if (id.equals(uid)) {
                return;
            }
        }
        alert.addProperty("read_by", readBy.isEmpty() ? uid : readBy + "|" + uid);
    }

    private static JsonObject camera(Store store, JsonObject alert) {
        return store.find("aiva_cameras", "camera_id", Store.str(alert, "camera_id"));
    }

    private static String typeName(Store store, JsonObject alert) {
        return Core.text(store.find("aicctv_types", "type_id", Store.str(alert, "type_id")), "type_name");
    }

    private static boolean falseAlarm(Store store, JsonObject alert) {
        for (String id : Core.text(alert, "verify_labels").split(",")) {
            if ("1".equals(Store.str(store.find("aicctv_labels", "label_id", id.trim()), "false_alarm"))) {
                return true;
            }
        }
        return false;
    }

    private static int verified(List<JsonObject> alerts) {
        return count(alerts, "status", "completed");
    }

    private static int count(List<JsonObject> rows, String field, String value) {
        return filter(rows, field, value).size();
    }

    private static List<JsonObject> filter(List<JsonObject> rows, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (value != null && value.equals(Store.str(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    private static String day(JsonObject alert) {
        String time = Core.text(alert, "time");
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    private static JsonObject pass(Req req, String bes) throws ApiException {
        String id = req.need("pass_id");
        for (JsonObject pass : req.store.where("vt_passes", "bes_project_id", bes)) {
            if (id.equals(Store.str(pass, "pass_id"))) {
                return pass;
            }
        }
        throw ApiException.invalid("Unknown pass: " + id, "通行记录不存在: " + id);
    }

    private static void pending(JsonObject pass) throws ApiException {
        if (!"0".equals(Store.str(pass, "status"))) {
            throw ApiException.invalid("This pass has been verified already", "该通行记录已核实");
        }
    }

    private static JsonObject passStep(Req req, JsonObject pass, String action) {
        JsonObject step = new JsonObject();
        step.addProperty("pass_id", Store.str(pass, "pass_id"));
        step.addProperty("action", action);
        step.addProperty("user_id", req.uid());
        step.addProperty("time", format(new Date(), TIME));
        req.store.insert("vt_pass_history", step);
        return step;
    }

    private static JsonObject company(Store store, JsonObject pass) {
        return store.find("vt_companies", "company_id", Store.str(pass, "company_id"));
    }

    /** A plate without spaces, upper case: "kx 4521" and "KX4521" are the same plate. */
    private static String plainPlate(String plate) {
        return plate == null ? "" : plate.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
