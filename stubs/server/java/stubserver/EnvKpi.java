/* Server stand-in: stands in for the app's back-end, which cannot be had. Environment module,
 * KPI records (f_env/kpi): a project's environmental KPIs, each a ratio of two monthly figures
 * with a target, entered month by month. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Tables (env.json): kpi_types (project_id, type_group, type_name, unit, target (as shown),
 * target_type ("1" a percentage, "2" a plain ratio), target_value (the limit: "5%" or "1.5"));
 * kpi_type_lowers (type_group, type_id, type_lower_name): the two figures of a type, the first
 * divided by the second; kpi_records (kpi_id, project_id, type_group, period "yyyy-MM",
 * type_1_value, type_2_value, monthly_kpi and overall_kpi (as the app shows them),
 * monthly_status and overall_status ("1" above the target, "2" within it, "0" not told),
 * remark, creator_id, create_time).
 *
 * Every request carries project_id (a missing or unknown one answers errno 7) and the user must
 * be a member of the project (else errno 7).
 *
 * CMSC1108 QueryKPIType {uid, token, project_id}: the project's KPI types, [{type_group,
 *   type_name, unit, target, target_type, target_value, type_1_total, type_2_total (the sums of
 *   the figures of its records so far), type_lowers: [{type_id, type_lower_name}]}].
 * CMSC1105 QueryKPIlists {.., project_id, kpi_type (a type_group), order, period, page,
 *   pagesize}: the records of that type and month (any when blank), one page, [{kpi_id, type (its
 *   name), period, monthly_status}]; order "0" by type, then latest month first, "1" latest
 *   entered first; errno 7 for an empty page.
 * CMSC1106 QueryKPIDetails {.., project_id, kpi_id}: {user_name (who entered it), type, period,
 *   create_time, type_1_name, type_1_value, type_2_name, type_2_value, monthly_kpi, overall_kpi,
 *   target, unit, monthly_status, remark}.
 * CMSC1123 SubmitKPIData {.., project_id, type_group, period, type_1_id, type_1_value, type_2_id,
 *   type_2_value, monthly_kpi, overall_kpi, overall_status, monthly_status, remark, target_type}:
 *   a new record by the user, who must hold the ENV-KPI power in the project. The type must be
 *   the project's with those two figures, the period a month without a record of that type yet,
 *   the figures numbers (the second above 0), else errno 7. Result {kpi_id}.
 */
public class EnvKpi {

    static void register(StubServer server) {
        server.on("CMSC1108", EnvKpi::types);
        server.on("CMSC1105", EnvKpi::list);
        server.on("CMSC1106", EnvKpi::details);
        server.on("CMSC1123", EnvKpi::submit);
    }

    static Object types(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonArray result = new JsonArray();
        for (JsonObject type : req.store.where("kpi_types", "project_id", projectId)) {
            String group = Store.str(type, "type_group");
            BigDecimal total1 = BigDecimal.ZERO;
            BigDecimal total2 = BigDecimal.ZERO;
            for (JsonObject record : records(req.store, projectId, group)) {
                total1 = total1.add(new BigDecimal(Core.text(record, "type_1_value")));
                total2 = total2.add(new BigDecimal(Core.text(record, "type_2_value")));
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"type_group", "type_name", "unit", "target", "target_type", "target_value"}) {
                row.addProperty(field, Core.text(type, field));
            }
            row.addProperty("type_1_total", total1.stripTrailingZeros().toPlainString());
            row.addProperty("type_2_total", total2.stripTrailingZeros().toPlainString());
            JsonArray lowers = new JsonArray();
            for (JsonObject lower : req.store.where("kpi_type_lowers", "type_group", group)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("type_id", Core.text(lower, "type_id"));
                entry.addProperty("type_lower_name", Core.text(lower, "type_lower_name"));
                lowers.add(entry);
            }
            row.add("type_lowers", lowers);
            result.add(row);
        }
        return result;
    }

    static Object list(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String group = req.str("kpi_type") == null ? "" : req.str("kpi_type").trim();
        String period = req.str("period") == null ? "" : req.str("period").trim();
        List<JsonObject> records = req.store.where("kpi_records", "project_id", projectId);
        records.removeIf(r -> (!group.isEmpty() && !group.equals(Store.str(r, "type_group")))
                || (!period.isEmpty() && !period.equals(Store.str(r, "period"))));
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject r) -> Core.text(r, "create_time"))
                .thenComparing(r -> Integer.parseInt(Core.text(r, "kpi_id"))).reversed();
        if ("1".equals(req.str("order"))) {
            records.sort(newest);
        } else {
            records.sort(Comparator.comparing((JsonObject r) -> Integer.parseInt(Core.text(r, "type_group")))
                    .thenComparing(Comparator.comparing((JsonObject r) -> Core.text(r, "period")).reversed()));
        }
        JsonArray result = new JsonArray();
        for (JsonObject record : Env.rowsOfPage(req, records)) {
            JsonObject row = new JsonObject();
            row.addProperty("kpi_id", Core.text(record, "kpi_id"));
            row.addProperty("type", Core.text(type(req.store, projectId, Store.str(record, "type_group")), "type_name"));
            row.addProperty("period", Core.text(record, "period"));
            row.addProperty("monthly_status", Core.text(record, "monthly_status"));
            result.add(row);
        }
        if (result.size() == 0) {
            throw ApiException.invalid("No KPI records", "暂无KPI记录");
        }
        return result;
    }

    static Object details(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String kpiId = req.need("kpi_id");
        JsonObject record = req.store.find("kpi_records", "kpi_id", kpiId);
        if (record == null || !projectId.equals(Store.str(record, "project_id"))) {
            throw ApiException.invalid("Unknown KPI record: " + kpiId, "KPI记录不存在: " + kpiId);
        }
        String group = Store.str(record, "type_group");
        JsonObject type = type(req.store, projectId, group);
        List<JsonObject> lowers = req.store.where("kpi_type_lowers", "type_group", group);
        JsonObject result = new JsonObject();
        result.addProperty("user_name", Core.text(req.store.find("users", "user_id", Store.str(record, "creator_id")), "user_name"));
        result.addProperty("type", Core.text(type, "type_name"));
        result.addProperty("period", Core.text(record, "period"));
        result.addProperty("create_time", Core.text(record, "create_time"));
        result.addProperty("type_1_name", Core.text(lowers.get(0), "type_lower_name"));
        result.addProperty("type_1_value", Core.text(record, "type_1_value"));
        result.addProperty("type_2_name", Core.text(lowers.get(1), "type_lower_name"));
        result.addProperty("type_2_value", Core.text(record, "type_2_value"));
        for (String field : new String[]{"monthly_kpi", "overall_kpi", "monthly_status", "remark"}) {
            result.addProperty(field, Core.text(record, field));
        }
        result.addProperty("target", Core.text(type, "target"));
        result.addProperty("unit", Core.text(type, "unit"));
        return result;
    }

    static Object submit(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        Env.needPower(req, projectId, "ENV-KPI");
        String group = req.need("type_group");
        if (type(req.store, projectId, group) == null) {
            throw ApiException.invalid("Unknown KPI type: " + group, "KPI类型不存在: " + group);
        }
        List<JsonObject> lowers = req.store.where("kpi_type_lowers", "type_group", group);
        if (!Store.str(lowers.get(0), "type_id").equals(req.str("type_1_id"))
                || !Store.str(lowers.get(1), "type_id").equals(req.str("type_2_id"))) {
            throw ApiException.invalid("The figures are not those of this KPI type", "数值项与KPI类型不符");
        }
        String period = req.str("period") == null ? "" : req.str("period").trim();
        if (!period.matches("\\d{4}-(0[1-9]|1[0-2])")) {
            throw ApiException.invalid("Please select the period", "请选择期间");
        }
        for (JsonObject record : records(req.store, projectId, group)) {
            if (period.equals(Store.str(record, "period"))) {
                throw ApiException.invalid("This KPI of " + period + " has been entered already", "该KPI在 " + period + " 已有记录");
            }
        }
        BigDecimal value1 = figure(req, "type_1_value", Store.str(lowers.get(0), "type_lower_name"));
        BigDecimal value2 = figure(req, "type_2_value", Store.str(lowers.get(1), "type_lower_name"));
        if (value2.signum() <= 0) {
            throw ApiException.invalid(Store.str(lowers.get(1), "type_lower_name") + " must be above 0",
                    Store.str(lowers.get(1), "type_lower_name") + " 必须大于0");
        }
        JsonObject record = new JsonObject();
        record.addProperty("kpi_id", req.store.nextId("kpi_records", "kpi_id"));
        record.addProperty("project_id", projectId);
        record.addProperty("type_group", group);
        record.addProperty("period", period);
        record.addProperty("type_1_value", value1.toPlainString());
        record.addProperty("type_2_value", value2.toPlainString());
        for (String field : new String[]{"monthly_kpi", "overall_kpi", "monthly_status", "overall_status", "remark"}) {
            record.addProperty(field, req.str(field) == null ? "" : req.str(field).trim());
        }
        record.addProperty("creator_id", req.uid());
        record.addProperty("create_time", Env.now());
        req.store.insert("kpi_records", record);
        JsonObject result = new JsonObject();
        result.addProperty("kpi_id", Store.str(record, "kpi_id"));
        return result;
    }

    /** A figure of the request: a number not below 0, else errno 7 naming it. */
    private static BigDecimal figure(Req req, String field, String name) throws ApiException {
        try {
            BigDecimal value = new BigDecimal(req.need(field).trim());
            if (value.signum() >= 0) {
                return value;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw ApiException.invalid(name + " must be a number", name + " 必须是数字");
    }

    private static JsonObject type(Store store, String projectId, String group) {
        for (JsonObject type : store.where("kpi_types", "project_id", projectId)) {
            if (Store.str(type, "type_group").equals(group)) {
                return type;
            }
        }
        return null;
    }

    private static List<JsonObject> records(Store store, String projectId, String group) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.where("kpi_records", "project_id", projectId)) {
            if (group.equals(Store.str(record, "type_group"))) {
                found.add(record);
            }
        }
        return found;
    }
}
