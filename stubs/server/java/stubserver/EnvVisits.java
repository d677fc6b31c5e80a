/* Server stand-in: stands in for the app's back-end, which cannot be had. Environment module,
 * authorised visits (f_env/auth_vst): the visits of the authorities to a site, with their type,
 * date, findings and photos. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;

/**
 * Tables (env.json): visit_types (project_id, type_id, type_name); visits (visit_id, project_id,
 * type_id, visit_date "yyyy-MM-dd", compliance and summon ("1" yes, "2" no, "" not said),
 * description, photo ("|"-separated /getfile names), creator_id, create_time).
 *
 * Every request carries project_id (a missing or unknown one answers errno 7) and the user must
 * be a member of the project (else errno 7); a visit_id must be a visit of the project (else
 * errno 7).
 *
 * CMSC1107 QueryAuthVstType {uid, token, project_id}: the project's visit types,
 *   [{type_id, type_name}].
 * CMSC1103 QueryAuthVstList {.., project_id, visit_type, begin_date, end_date, page, pagesize}:
 *   the visits of that type (any when blank) whose date is within the dates ("yyyy-MM-dd", each
 *   may be blank), latest first, one page, [{visit_id, type (its name), visit_date, creator_id,
 *   summon}]; errno 7 for an empty page.
 * CMSC1104 QueryAuthVstDetails {.., project_id, visit_id}: {type_id, type, user_name (the
 *   creator), visit_date, create_time, compliance, summon, description, photo}.
 * CMSC1122 SubmitAuthVstData {.., project_id, type_id, date, compliance, summon, description,
 *   photos}: a new visit by the user, who must hold the ENV-VST power in the project; the type
 *   must be the project's and the date a day (else errno 7). Result {visit_id}.
 * CMSC1128 SubmitEditAuthVstData {the same with visit_id}: replaces the visit's fields and photos;
 *   only its creator may. Result {visit_id}.
 *
 * Its page: GET /test/csd/index.php?r=env/visit/downloadpdf&check_id=ID (see Env).
 */
public class EnvVisits {

    static void register(StubServer server) {
        server.on("CMSC1107", EnvVisits::types);
        server.on("CMSC1103", EnvVisits::list);
        server.on("CMSC1104", EnvVisits::details);
        server.on("CMSC1122", EnvVisits::create);
        server.on("CMSC1128", EnvVisits::edit);
    }

    static Object types(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonArray result = new JsonArray();
        for (JsonObject type : req.store.where("visit_types", "project_id", projectId)) {
            JsonObject row = new JsonObject();
            row.addProperty("type_id", Core.text(type, "type_id"));
            row.addProperty("type_name", Core.text(type, "type_name"));
            result.add(row);
        }
        return result;
    }

    static Object list(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String type = blankToNull(req.str("visit_type"));
        String begin = blankToNull(req.str("begin_date"));
        String end = blankToNull(req.str("end_date"));
        List<JsonObject> visits = req.store.where("visits", "project_id", projectId);
        visits.removeIf(visit -> (type != null && !type.equals(Store.str(visit, "type_id")))
                || (begin != null && Core.text(visit, "visit_date").compareTo(begin) < 0)
                || (end != null && Core.text(visit, "visit_date").compareTo(end) > 0));
        visits.sort(Comparator.comparing((JsonObject v) -> Core.text(v, "visit_date"))
                .thenComparing(v -> Integer.parseInt(Core.text(v, "visit_id"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject visit : Env.rowsOfPage(req, visits)) {
            JsonObject row = new JsonObject();
            row.addProperty("visit_id", Core.text(visit, "visit_id"));
            row.addProperty("type", typeName(req.store, visit));
            row.addProperty("visit_date", Core.text(visit, "visit_date"));
            row.addProperty("creator_id", Core.text(visit, "creator_id"));
            row.addProperty("summon", Core.text(visit, "summon"));
            result.add(row);
        }
        if (result.size() == 0) {
            throw ApiException.invalid("No visits", "暂无到访记录");
        }
        return result;
    }

    static Object details(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject visit = visit(req.store, projectId, req.need("visit_id"));
        JsonObject result = new JsonObject();
        result.addProperty("type_id", Core.text(visit, "type_id"));
        result.addProperty("type", typeName(req.store, visit));
        result.addProperty("user_name", Core.text(req.store.find("users", "user_id", Store.str(visit, "creator_id")), "user_name"));
        for (String field : new String[]{"visit_date", "create_time", "compliance", "summon", "description", "photo"}) {
            result.addProperty(field, Core.text(visit, field));
        }
        return result;
    }

    static Object create(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        Env.needPower(req, projectId, "ENV-VST");
        JsonObject visit = new JsonObject();
        visit.addProperty("visit_id", req.store.nextId("visits", "visit_id"));
        visit.addProperty("project_id", projectId);
        fill(req, projectId, visit);
        visit.addProperty("creator_id", req.uid());
        visit.addProperty("create_time", Env.now());
        req.store.insert("visits", visit);
        return id(visit);
    }

    static Object edit(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject visit = visit(req.store, projectId, req.need("visit_id"));
        if (!req.uid().equals(Store.str(visit, "creator_id"))) {
            throw ApiException.invalid("Only the one who recorded the visit can edit it", "只有记录人可以编辑此到访记录");
        }
        fill(req, projectId, visit);
        return id(visit);
    }

    /** The page of a visit, or null for an unknown id. */
    static String page(Store store, String visitId) {
        JsonObject visit = store.find("visits", "visit_id", visitId);
        if (visit == null) {
            return null;
        }
        JsonObject project = store.find("projects", "project_id", Store.str(visit, "project_id"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Authorised visit ")
                .append(Env.html(visitId)).append("</title></head><body>");
        html.append("<h1>Authorised visit No. ").append(Env.html(visitId)).append("</h1>");
        html.append("<p>Project: ").append(Env.html(Core.text(project, "project_name"))).append("</p>");
        html.append("<p>Type: ").append(Env.html(typeName(store, visit))).append("</p>");
        html.append("<p>Date of visit: ").append(Env.html(Core.text(visit, "visit_date"))).append("</p>");
        html.append("<p>Recorded by: ").append(Env.html(Core.text(store.find("users", "user_id", Store.str(visit, "creator_id")), "user_name")))
                .append(", ").append(Env.html(Core.text(visit, "create_time"))).append("</p>");
        html.append("<p>Compliance: ").append(yesNo(Core.text(visit, "compliance"))).append("</p>");
        html.append("<p>Summons issued: ").append(yesNo(Core.text(visit, "summon"))).append("</p>");
        html.append("<p>").append(Env.html(Core.text(visit, "description"))).append("</p>");
        for (String photo : Core.text(visit, "photo").split("\\|")) {
            if (!photo.isEmpty()) {
                html.append("<img src=\"/getfile").append(Env.html(photo)).append("\">");
            }
        }
        html.append("</body></html>");
        return html.toString();
    }

    /** Sets the request's fields of a visit (CMSC1122 and CMSC1128 send the same ones). */
    private static void fill(Req req, String projectId, JsonObject visit) throws ApiException {
        String typeId = req.need("type_id");
        if (type(req.store, projectId, typeId) == null) {
            throw ApiException.invalid("Unknown visit type: " + typeId, "到访类型不存在: " + typeId);
        }
        String date = req.str("date") == null ? "" : req.str("date").trim();
        try {
            LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw ApiException.invalid("Please select the date of the visit", "请选择到访日期");
        }
        String compliance = flag(req, "compliance");
        String summon = flag(req, "summon");
        visit.addProperty("type_id", typeId);
        visit.addProperty("visit_date", date);
        visit.addProperty("compliance", compliance);
        visit.addProperty("summon", summon);
        visit.addProperty("description", req.str("description") == null ? "" : req.str("description").trim());
        visit.addProperty("photo", req.str("photos") == null ? "" : req.str("photos").trim());
    }

    /** A yes/no answer: "1", "2" or "" (not said), else errno 7. */
    private static String flag(Req req, String field) throws ApiException {
        String value = req.str(field) == null ? "" : req.str(field).trim();
        if (!value.isEmpty() && !value.equals("1") && !value.equals("2")) {
            throw ApiException.invalid(field + " must be 1 or 2", field + " 必须是 1 或 2");
        }
        return value;
    }

    private static JsonObject visit(Store store, String projectId, String visitId) throws ApiException {
        JsonObject visit = store.find("visits", "visit_id", visitId);
        if (visit == null || !projectId.equals(Store.str(visit, "project_id"))) {
            throw ApiException.invalid("Unknown visit: " + visitId, "到访记录不存在: " + visitId);
        }
        return visit;
    }

    private static JsonObject type(Store store, String projectId, String typeId) {
        for (JsonObject type : store.where("visit_types", "project_id", projectId)) {
            if (Store.str(type, "type_id").equals(typeId)) {
                return type;
            }
        }
        return null;
    }

    private static String typeName(Store store, JsonObject visit) {
        return Core.text(type(store, Store.str(visit, "project_id"), Store.str(visit, "type_id")), "type_name");
    }

    private static String yesNo(String flag) {
        return flag.equals("1") ? "Yes" : flag.equals("2") ? "No" : "-";
    }

    private static String blankToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private static JsonObject id(JsonObject visit) {
        JsonObject result = new JsonObject();
        result.addProperty("visit_id", Store.str(visit, "visit_id"));
        return result;
    }
}
