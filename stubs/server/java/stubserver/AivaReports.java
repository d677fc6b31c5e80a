/* Server stand-in: stands in for the app's back-end, which cannot be had. The AI-VA report and
 * analytics (f_statistics' AI-VA report, f_statistics_aiva's overall summary, bes_vision/aiva's
 * month and day screens): figures of the api_aiva service counted from its alerts. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * Every figure is counted from the table aicctv_events (see {@link Aiva} for its fields): the
 * alerts of the request's project_id, which is the project's bes_project_id, at a block (the
 * alert's block) and on a day (the date of its time). The commands are registered with
 * {@link Aiva#on}, so they take the service's own token (today's "yyyyMMddEEE"), not the login's.
 *
 * <p>The analytics (APP0031, APP0033, APP0034, APP0036, APP0037) count three alert types, given in
 * the order of the app's columns: type "0", then "2", then "1"; their names are aicctv_types'.
 * Months are "yyyy-MM", dates "yyyy-MM-dd". A block must be one that APP0032 lists, else errno 7.
 *
 * <h3>Commands (api_aiva)</h3>
 * <ul>
 * <li>APP0021V2 {uid, token, project_id, start_date, end_date}: the alerts of those days (at
 *   every block): {total_count, unverified_count (pending), verified_count (completed),
 *   accuracy_rate (the share of the verified ones that are true detections, as in APP0040: "67%";
 *   "--" when none is verified), unverifieds and verifieds: {bc_count (type 0), nsd_count
 *   (type 2), pusl_count (type 1)}, unverifys and verifys: [{type_id, type_name, count}] for each
 *   type that has some, in type order; an empty one is sent as {}, as the app expects}.</li>
 * <li>APP0031 {uid, token, project_id, block, start_month, end_month}: one row a month from the
 *   first to the last, [{month, datas: [{type (number), type_name, count (number)}]}].</li>
 * <li>APP0032 {user (the uid), token, project_id}: the project's blocks, those of its alert
 *   cameras (aiva_cameras with no vt_location) and of its alerts, by name: ["Block A", ..];
 *   errno 7 when it has none.</li>
 * <li>APP0033 {uid, token, project_id, block, month, start_date, end_date}: a point for every day
 *   from start_date to end_date, or of the month when either is not given: [{type, type_name,
 *   data: [{date, count (text)}]}].</li>
 * <li>APP0034 (the same request): a box of each type over the alerts per day of those days:
 *   [{type, type_name, min, first_quartile, median, third_quartile, max}]; a quartile lies at
 *   p * (n - 1) in the sorted day counts, between two counts in proportion (e.g. 2.25).</li>
 * <li>APP0036 {uid, token, project_id, block, month}: the month's totals, [{type, type_name,
 *   count (text)}].</li>
 * <li>APP0037 {uid, token, project_id, block, month}: one row a day of the month, [{date,
 *   datas: [{type (number), type_name, count (text)}]}].</li>
 * </ul>
 */
public class AivaReports {
    private static final String DATE = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";
    /** The analytics' types, in the order of the app's columns. */
    private static final String[] TYPES = {"0", "2", "1"};

    static void register(StubServer server) {
        Aiva.on(server, "APP0021V2", AivaReports::statistics);
        Aiva.on(server, "APP0031", AivaReports::monthRows);
        Aiva.on(server, "APP0032", "user", AivaReports::blockList);
        Aiva.on(server, "APP0033", AivaReports::daySeries);
        Aiva.on(server, "APP0034", AivaReports::boxplot);
        Aiva.on(server, "APP0036", AivaReports::monthTotals);
        Aiva.on(server, "APP0037", AivaReports::dayRows);
    }

    static Object statistics(Req req) throws ApiException {
        String bes = Aiva.project(req);
        List<JsonObject> alerts = Aiva.inRange(Aiva.events(req.store, bes), Aiva.range(req));
        List<JsonObject> pending = new ArrayList<>();
        List<JsonObject> verified = new ArrayList<>();
        int right = 0;
        for (JsonObject alert : alerts) {
            if ("completed".equals(Store.str(alert, "status"))) {
                verified.add(alert);
                right += Aiva.falseAlarm(req.store, alert) ? 0 : 1;
            } else {
                pending.add(alert);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total_count", alerts.size());
        result.addProperty("unverified_count", pending.size());
        result.addProperty("verified_count", verified.size());
        result.addProperty("accuracy_rate", verified.isEmpty() ? "--" : Math.round(100.0 * right / verified.size()) + "%");
        result.add("unverifieds", threeCounts(pending));
        result.add("verifieds", threeCounts(verified));
        result.add("unverifys", byType(req.store, pending));
        result.add("verifys", byType(req.store, verified));
        return result;
    }

    static Object monthRows(Req req) throws ApiException {
        String bes = Aiva.project(req);
        List<JsonObject> alerts = atBlock(req, bes);
        String first = month(req, "start_month");
        String last = month(req, "end_month");
        if (first.compareTo(last) > 0) {
            throw ApiException.invalid("The start month is after the end month", "开始月份晚于结束月份");
        }
        JsonArray result = new JsonArray();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Aiva.parse(first, MONTH));
        for (String month = first; month.compareTo(last) <= 0; month = Aiva.format(calendar.getTime(), MONTH)) {
            List<JsonObject> ofMonth = onDays(alerts, days(month));
            JsonArray datas = new JsonArray();
            for (String type : TYPES) {
                JsonObject data = typeRow(req.store, type);
                data.addProperty("type", Integer.parseInt(type));
                data.addProperty("count", ofType(ofMonth, type).size());
                datas.add(data);
            }
            JsonObject row = new JsonObject();
            row.addProperty("month", month);
            row.add("datas", datas);
            result.add(row);
            calendar.add(Calendar.MONTH, 1);
        }
        return result;
    }

    static Object blockList(Req req) throws ApiException {
        JsonArray result = new JsonArray();
        blocks(req.store, Aiva.project(req)).forEach(result::add);
        if (result.size() == 0) {
            throw ApiException.invalid("No data", "没有数据");
        }
        return result;
    }

    static Object daySeries(Req req) throws ApiException {
        String bes = Aiva.project(req);
        List<JsonObject> alerts = atBlock(req, bes);
        List<String> days = chosenDays(req);
        JsonArray result = new JsonArray();
        for (String type : TYPES) {
            List<JsonObject> ofType = ofType(alerts, type);
            JsonArray data = new JsonArray();
            for (String day : days) {
                JsonObject point = new JsonObject();
                point.addProperty("date", day);
                point.addProperty("count", String.valueOf(onDays(ofType, List.of(day)).size()));
                data.add(point);
            }
            JsonObject row = typeRow(req.store, type);
            row.addProperty("type", type);
            row.add("data", data);
            result.add(row);
        }
        return result;
    }

    static Object boxplot(Req req) throws ApiException {
        String bes = Aiva.project(req);
        List<JsonObject> alerts = atBlock(req, bes);
        List<String> days = chosenDays(req);
        JsonArray result = new JsonArray();
        for (String type : TYPES) {
            List<JsonObject> ofType = ofType(alerts, type);
            List<Integer> counts = new ArrayList<>();
            for (String day : days) {
                counts.add(onDays(ofType, List.of(day)).size());
            }
            Collections.sort(counts);
            JsonObject row = typeRow(req.store, type);
            row.addProperty("type", type);
            row.addProperty("min", counts.get(0));
            row.addProperty("first_quartile", quartile(counts, 0.25));
            row.addProperty("median", quartile(counts, 0.5));
            row.addProperty("third_quartile", quartile(counts, 0.75));
            row.addProperty("max", counts.get(counts.size() - 1));
            result.add(row);
        }
        return result;
    }

    static Object monthTotals(Req req) throws ApiException {
        String bes = Aiva.project(req);
        List<JsonObject> ofMonth = onDays(atBlock(req, bes), days(month(req, "month")));
        JsonArray result = new JsonArray();
        for (String type : TYPES) {
            JsonObject row = typeRow(req.store, type);
            row.addProperty("type", type);
            row.addProperty("count", String.valueOf(ofType(ofMonth, type).size()));
            result.add(row);
        }
        return result;
    }

    static Object dayRows(Req req) throws ApiException {
        String bes = Aiva.project(req);
        List<JsonObject> alerts = atBlock(req, bes);
        JsonArray result = new JsonArray();
        for (String day : days(month(req, "month"))) {
            List<JsonObject> ofDay = onDays(alerts, List.of(day));
            JsonArray datas = new JsonArray();
            for (String type : TYPES) {
                JsonObject data = typeRow(req.store, type);
                data.addProperty("type", Integer.parseInt(type));
                data.addProperty("count", String.valueOf(ofType(ofDay, type).size()));
                datas.add(data);
            }
            JsonObject row = new JsonObject();
            row.addProperty("date", day);
            row.add("datas", datas);
            result.add(row);
        }
        return result;
    }

    // ---------------------------------------------------------------- helpers

    /** The project's blocks: of its alert cameras and of its alerts, by name. */
    private static TreeSet<String> blocks(Store store, String bes) {
        TreeSet<String> blocks = new TreeSet<>();
        for (JsonObject camera : store.where("aiva_cameras", "bes_project_id", bes)) {
            if (Core.text(camera, "vt_location").isEmpty()) {
                blocks.add(Core.text(camera, "block"));
            }
        }
        Aiva.events(store, bes).forEach(alert -> blocks.add(Core.text(alert, "block")));
        return blocks;
    }

    /** The project's alerts at the request's block, which must be one of its blocks. */
    private static List<JsonObject> atBlock(Req req, String bes) throws ApiException {
        String block = req.need("block");
        if (!blocks(req.store, bes).contains(block)) {
            throw ApiException.invalid("Unknown block: " + block, "楼栋不存在: " + block);
        }
        return ofField(Aiva.events(req.store, bes), "block", block);
    }

    /** A month field ("yyyy-MM"), checked. */
    private static String month(Req req, String field) throws ApiException {
        String month = req.need(field).trim();
        if (!month.matches("\\d{4}-\\d{2}") || Aiva.parse(month, MONTH) == null) {
            throw ApiException.invalid("Not a month: " + month, "月份无效: " + month);
        }
        return month;
    }

    /** Every day of a month. */
    private static List<String> days(String month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Aiva.parse(month, MONTH));
        List<String> days = new ArrayList<>();
        while (Aiva.format(calendar.getTime(), MONTH).equals(month)) {
            days.add(Aiva.format(calendar.getTime(), DATE));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The days from start_date to end_date, or those of the month when either is not given. */
    private static List<String> chosenDays(Req req) throws ApiException {
        String[] range = Aiva.range(req);
        if (range[0].isEmpty() || range[1].isEmpty()) {
            return days(month(req, "month"));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Aiva.parse(range[0], DATE));
        Date end = Aiva.parse(range[1], DATE);
        List<String> days = new ArrayList<>();
        while (!calendar.getTime().after(end)) {
            days.add(Aiva.format(calendar.getTime(), DATE));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static List<JsonObject> onDays(List<JsonObject> alerts, List<String> days) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject alert : alerts) {
            if (days.contains(Aiva.day(alert))) {
                found.add(alert);
            }
        }
        return found;
    }

    private static List<JsonObject> ofType(List<JsonObject> alerts, String type) {
        return ofField(alerts, "type_id", type);
    }

    private static List<JsonObject> ofField(List<JsonObject> rows, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (value.equals(Store.str(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** A row that starts with the type's name. */
    private static JsonObject typeRow(Store store, String type) {
        JsonObject row = new JsonObject();
        row.addProperty("type_name", Core.text(store.find("aicctv_types", "type_id", type), "type_name"));
        return row;
    }

    /** {bc_count, nsd_count, pusl_count}: the alerts of type 0, 2 and 1. */
    private static JsonObject threeCounts(List<JsonObject> alerts) {
        JsonObject counts = new JsonObject();
        counts.addProperty("bc_count", ofType(alerts, "0").size());
        counts.addProperty("nsd_count", ofType(alerts, "2").size());
        counts.addProperty("pusl_count", ofType(alerts, "1").size());
        return counts;
    }

    /** [{type_id, type_name, count}] of each type that has alerts; {} when none has. */
    private static JsonElement byType(Store store, List<JsonObject> alerts) {
        JsonArray rows = new JsonArray();
        for (JsonObject type : store.table("aicctv_types")) {
            int count = ofType(alerts, Store.str(type, "type_id")).size();
            if (count > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("type_id", Core.text(type, "type_id"));
                row.addProperty("type_name", Core.text(type, "type_name"));
                row.addProperty("count", count);
                rows.add(row);
            }
        }
        return rows.size() == 0 ? new JsonObject() : rows;
    }

    /** The value at p * (n - 1) of sorted counts, between the two nearest in proportion. */
    private static double quartile(List<Integer> sorted, double p) {
        double at = p * (sorted.size() - 1);
        int below = (int) Math.floor(at);
        int above = Math.min(below + 1, sorted.size() - 1);
        return sorted.get(below) + (at - below) * (sorted.get(above) - sorted.get(below));
    }
}
