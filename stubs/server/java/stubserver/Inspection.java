/* Server stand-in: stands in for the app's back-end, which cannot be had. Inspection module
 * (f_inspection, INS): inspections of four categories raised against a person in charge, their
 * replies and the applicant's answer; the safety levels, the blocks of a project, and the SMS
 * provider that the apply screen notifies the person in charge through. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables (seeded from stubs/server/data/stubserver/inspection.json, besides seed.json's users,
 * companies, projects and project_members and common.json's work_locations, ins_types and
 * ins_findings):
 * safety_levels (level_id 1 gray to 6 red, description, description_en, fixed_time: the hours
 *   that level allows).
 * inspections (check_id, project_id, ins_type A safety / B environment / C quality / D defect,
 *   title, description, block, secondary_region, block_info, safety_level (a level_id),
 *   fixed_time "yyyy-MM-dd", comp_in_charge_id, user_in_charge_id, type_id, type_name,
 *   type_name_en, findings_id, findings_name, findings_name_en, latitude, longitude, location,
 *   pic, apply_user_id, apply_time, status, company_ids: the "|"-separated responsible companies).
 *   status: "0" waiting for the person in charge, "2" overdue (still waiting for that person),
 *   "3" replied (waiting for the applicant), "1" completed.
 * inspection_steps (check_id, step, deal_type "1" applied / "2" the person in charge's reply /
 *   "3" the applicant's answer, deal_result "0" agree or reply / "1" reject, user_id,
 *   record_time, description, pic: "|"-separated names that /getfile serves).
 * sms_messages (mobile, text, apikey, sent_time): what the SMS provider was asked to send.
 *
 * A user waits on an inspection when it is "0" or "2" and the user is its person in charge, or
 * "3" and the user applied for it. Commands that name a project need one the user is a member of
 * (else errno 7); an unknown check_id answers errno 7.
 *
 * CMSC0510 queryInsMsgNum {uid, token, project_id, company_id}: per category, how many of the
 *   project's inspections wait on the user, [{type "A".."D", cnt}].
 * CMSC0502 queryInspectionList {uid, token, project_id, company_id, ins_type, status "0" (those
 *   not completed) or "1" (completed), findings_id (blank: all), page, pagesize}: that page,
 *   newest first, [{check_id, title, apply_time, safety_level, safety_level_en, status}]; a page
 *   past the end (but the first) answers errno 7 "No more data".
 * CMSC0505 querySafeLevel {uid, token, project_id}: every level, [{level_id (a number),
 *   description, description_en, fixed_time}].
 * CMSC0103 queryWorkLocation {uid, token, project_id}: each block and storey of the project's
 *   work_locations, [{block, secondary_region (the storey), block_desc "block - storey"}].
 * CMSC0501 ApplyUpLoadData {uid, token, project_id, company_id, ins_type, title, description,
 *   pic, block, secondary_region, safety_level, fixed_time, comp_in_charge_id, user_in_charge_id,
 *   type_id, type_name, type_name_en, findings_id, findings_name, findings_name_en, latitude,
 *   longitude, location, user_list: [{company_id, ...}]}: the title, a known category, type
 *   (of the project and category), findings (of the type; blank for free text), block, level and
 *   a person in charge who is a member of the project are needed (else errno 7); adds an
 *   inspection waiting for that person with step 1 (the description and the photos). Result {}.
 * CMSC0503 queryInspecitionDetails {uid, token, check_id}: {title, block_info, apply_user_id,
 *   apply_user_name, apply_user_img, user_in_charge_name, user_in_charge_img, safety_level,
 *   safety_level_en, type_name, type_name_en, findings_name, findings_name_en, apply_time,
 *   fixed_time, reply ("1" when it waits on the user, else "0"), user_list: [{company_id,
 *   company_name}], detail: [{deal_type, record_time, description, pic}]}.
 * CMSC0504 submitReply {uid, token, company_id, check_id, remark, deal_result, pic, user_list,
 *   ...}: only by the user it waits on, with a remark. The person in charge replies (deal_result
 *   "0"): "3", step 2. The applicant agrees ("0"): "1", or rejects ("1"): back to "0", step 3.
 *   The companies of user_list join the responsible ones. Result {}.
 * POST /v2/sms/single_send.json (form apikey, text, mobile), the SMS provider: keeps the message
 *   and answers {code 0, msg, count 1, mobile}; without a mobile or a text, HTTP 400 with a code.
 */
public class Inspection {

    static final String[] CATEGORIES = {"A", "B", "C", "D"};

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/inspection.json");
        server.on("CMSC0510", Inspection::counts);
        server.on("CMSC0502", Inspection::list);
        server.on("CMSC0505", Inspection::safetyLevels);
        server.on("CMSC0103", Inspection::blocks);
        server.on("CMSC0501", Inspection::apply);
        server.on("CMSC0503", Inspection::details);
        server.on("CMSC0504", Inspection::reply);
        server.route("/v2/sms/single_send.json", exchange -> sms(server.store(), exchange));
    }

    static Object counts(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonArray result = new JsonArray();
        for (String category : CATEGORIES) {
            int count = 0;
            for (JsonObject row : req.store.where("inspections", "project_id", projectId)) {
                if (category.equals(Store.str(row, "ins_type")) && waitsOn(row, req.uid())) {
                    count++;
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("type", category);
            entry.addProperty("cnt", count);
            result.add(entry);
        }
        return result;
    }

    static Object list(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String category = Core.text(req.body, "ins_type");
        boolean completed = "1".equals(req.str("status"));
        String findingsId = Core.text(req.body, "findings_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.where("inspections", "project_id", projectId)) {
            if ((category.isEmpty() || category.equals(Store.str(row, "ins_type")))
                    && completed == "1".equals(Store.str(row, "status"))
                    && (findingsId.isEmpty() || findingsId.equals(Store.str(row, "findings_id")))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Core.text(r, "apply_time"))
                .thenComparing(r -> Long.parseLong(Store.str(r, "check_id"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject row : Checklist.page(req, rows)) {
            JsonObject level = req.store.find("safety_levels", "level_id", Store.str(row, "safety_level"));
            JsonObject entry = new JsonObject();
            entry.addProperty("check_id", Store.str(row, "check_id"));
            entry.addProperty("title", Core.text(row, "title"));
            entry.addProperty("apply_time", Core.text(row, "apply_time"));
            entry.addProperty("safety_level", Core.text(level, "description"));
            entry.addProperty("safety_level_en", Core.text(level, "description_en"));
            entry.addProperty("status", Core.text(row, "status"));
            result.add(entry);
        }
        return result;
    }

    static Object safetyLevels(Req req) throws ApiException {
        Home.memberProject(req);
        JsonArray result = new JsonArray();
        for (JsonObject level : req.store.table("safety_levels")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("level_id", Long.parseLong(Store.str(level, "level_id")));
            entry.addProperty("description", Core.text(level, "description"));
            entry.addProperty("description_en", Core.text(level, "description_en"));
            entry.addProperty("fixed_time", Core.text(level, "fixed_time"));
            result.add(entry);
        }
        return result;
    }

    static Object blocks(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        Set<String> seen = new LinkedHashSet<>();
        JsonArray result = new JsonArray();
        for (JsonObject place : req.store.where("work_locations", "project_id", projectId)) {
            String block = Core.text(place, "block");
            String storey = Core.text(place, "storey");
            if (seen.add(block + "\n" + storey)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("block", block);
                entry.addProperty("secondary_region", storey);
                entry.addProperty("block_desc", blockDesc(block, storey));
                result.add(entry);
            }
        }
        return result;
    }

    static Object apply(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String title = req.need("title").trim();
        String category = req.need("ins_type");
        if (!List.of(CATEGORIES).contains(category)) {
            throw ApiException.invalid("Unknown inspection category: " + category, "未知的巡查类别: " + category);
        }
        JsonObject type = req.store.find("ins_types", "type_id", req.need("type_id"));
        if (type == null || !projectId.equals(Store.str(type, "project_id")) || !category.equals(Store.str(type, "ins_type"))) {
            throw ApiException.invalid("Unknown check type: " + req.str("type_id"), "检查类型不存在: " + req.str("type_id"));
        }
        String findingsId = Core.text(req.body, "findings_id").trim();
        JsonObject findings = req.store.find("ins_findings", "findings_id", findingsId);
        if (!findingsId.isEmpty() && (findings == null || !Store.str(type, "type_id").equals(Store.str(findings, "type_id")))) {
            throw ApiException.invalid("Unknown findings: " + findingsId, "检查结果不存在: " + findingsId);
        }
        String block = req.need("block");
        String storey = Core.text(req.body, "secondary_region");
        boolean placeKnown = req.store.where("work_locations", "project_id", projectId).stream()
                .anyMatch(p -> block.equals(Store.str(p, "block")) && storey.equals(Core.text(p, "storey")));
        if (!placeKnown) {
            throw ApiException.invalid("Unknown work location: " + blockDesc(block, storey), "作业位置不存在: " + blockDesc(block, storey));
        }
        if (req.store.find("safety_levels", "level_id", req.need("safety_level")) == null) {
            throw ApiException.invalid("Unknown safety level: " + req.str("safety_level"), "安全等级不存在: " + req.str("safety_level"));
        }
        String inCharge = req.need("user_in_charge_id");
        if (Home.membership(req.store, projectId, inCharge) == null) {
            throw ApiException.invalid("The person in charge is not a member of project " + projectId, "负责人不是项目 " + projectId + " 的成员");
        }
        String checkId = req.store.nextId("inspections", "check_id");
        JsonObject row = new JsonObject();
        row.addProperty("check_id", checkId);
        row.addProperty("project_id", projectId);
        row.addProperty("ins_type", category);
        row.addProperty("title", title);
        for (String field : new String[]{"description", "pic", "fixed_time", "comp_in_charge_id", "type_name", "type_name_en",
                "findings_id", "findings_name", "findings_name_en", "latitude", "longitude", "location"}) {
            row.addProperty(field, Core.text(req.body, field).trim());
        }
        row.addProperty("type_id", Store.str(type, "type_id"));
        row.addProperty("block", block);
        row.addProperty("secondary_region", storey);
        row.addProperty("block_info", blockDesc(block, storey));
        row.addProperty("safety_level", req.str("safety_level"));
        row.addProperty("user_in_charge_id", inCharge);
        row.addProperty("apply_user_id", req.uid());
        String now = Checklist.now();
        row.addProperty("apply_time", now);
        row.addProperty("status", "0");
        row.addProperty("company_ids", "");
        addCompanies(req, row);
        req.store.insert("inspections", row);
        step(req.store, checkId, "1", "0", req.uid(), now, Core.text(row, "description"), Core.text(row, "pic"));
        return new JsonObject();
    }

    static Object details(Req req) throws ApiException {
        JsonObject row = inspection(req);
        String checkId = Store.str(row, "check_id");
        JsonObject applicant = req.store.find("users", "user_id", Store.str(row, "apply_user_id"));
        JsonObject inCharge = req.store.find("users", "user_id", Store.str(row, "user_in_charge_id"));
        JsonObject level = req.store.find("safety_levels", "level_id", Store.str(row, "safety_level"));
        JsonObject result = new JsonObject();
        for (String field : new String[]{"title", "block_info", "apply_user_id", "type_name", "type_name_en",
                "findings_name", "findings_name_en", "apply_time", "fixed_time"}) {
            result.addProperty(field, Core.text(row, field));
        }
        result.addProperty("apply_user_name", Core.text(applicant, "user_name"));
        result.addProperty("apply_user_img", Core.text(applicant, "face_img"));
        result.addProperty("user_in_charge_name", Core.text(inCharge, "user_name"));
        result.addProperty("user_in_charge_img", Core.text(inCharge, "face_img"));
        result.addProperty("safety_level", Core.text(level, "description"));
        result.addProperty("safety_level_en", Core.text(level, "description_en"));
        result.addProperty("reply", waitsOn(row, req.uid()) ? "1" : "0");
        JsonArray companies = new JsonArray();
        for (String companyId : Core.text(row, "company_ids").split("\\|")) {
            JsonObject company = req.store.find("companies", "company_id", companyId);
            if (company != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("company_id", companyId);
                entry.addProperty("company_name", Core.text(company, "company_name"));
                companies.add(entry);
            }
        }
        result.add("user_list", companies);
        JsonArray detail = new JsonArray();
        for (JsonObject step : req.store.where("inspection_steps", "check_id", checkId)) {
            JsonObject entry = new JsonObject();
            for (String field : new String[]{"deal_type", "record_time", "description", "pic"}) {
                entry.addProperty(field, Core.text(step, field));
            }
            detail.add(entry);
        }
        result.add("detail", detail);
        return result;
    }

    static Object reply(Req req) throws ApiException {
        JsonObject row = inspection(req);
        String dealResult = req.need("deal_result");
        String status = Core.text(row, "status");
        boolean inCharge = !status.equals("3") && req.uid().equals(Store.str(row, "user_in_charge_id"));
        boolean applicant = status.equals("3") && req.uid().equals(Store.str(row, "apply_user_id"));
        if (!waitsOn(row, req.uid()) || !(dealResult.equals("0") || (applicant && dealResult.equals("1")))) {
            throw ApiException.invalid("You cannot answer this inspection now", "您现在不能回复该巡查");
        }
        String remark = Core.text(req.body, "remark").trim();
        if (remark.isEmpty()) {
            throw ApiException.invalid("Please enter the reply", "请填写回复内容");
        }
        addCompanies(req, row);
        row.addProperty("status", inCharge ? "3" : dealResult.equals("0") ? "1" : "0");
        step(req.store, Store.str(row, "check_id"), inCharge ? "2" : "3", dealResult, req.uid(), Checklist.now(),
                remark, Core.text(req.body, "pic").trim());
        return new JsonObject();
    }

    /** Whether the inspection waits on uid (see the class comment). */
    static boolean waitsOn(JsonObject row, String uid) {
        String status = Core.text(row, "status");
        return ((status.equals("0") || status.equals("2")) && uid.equals(Store.str(row, "user_in_charge_id")))
                || (status.equals("3") && uid.equals(Store.str(row, "apply_user_id")));
    }

    /** The request's inspection, of a project the user is a member of. */
    private static JsonObject inspection(Req req) throws ApiException {
        String checkId = req.need("check_id");
        JsonObject row = req.store.find("inspections", "check_id", checkId);
        if (row == null) {
            throw ApiException.invalid("Unknown inspection: " + checkId, "巡查不存在: " + checkId);
        }
        if (Home.membership(req.store, Store.str(row, "project_id"), req.uid()) == null) {
            throw ApiException.invalid("You are not a member of project " + Store.str(row, "project_id"),
                    "您不是项目 " + Store.str(row, "project_id") + " 的成员");
        }
        return row;
    }

    /** Adds the known companies of the request's user_list to the row's company_ids. */
    private static void addCompanies(Req req, JsonObject row) throws ApiException {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : Core.text(row, "company_ids").split("\\|")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        for (JsonElement e : req.list("user_list")) {
            String companyId = Core.text(e.getAsJsonObject(), "company_id");
            if (req.store.find("companies", "company_id", companyId) == null) {
                throw ApiException.invalid("Unknown company: " + companyId, "公司不存在: " + companyId);
            }
            ids.add(companyId);
        }
        row.addProperty("company_ids", String.join("|", ids));
    }

    private static void step(Store store, String checkId, String dealType, String dealResult, String uid, String time,
                             String description, String pic) {
        JsonObject step = new JsonObject();
        step.addProperty("check_id", checkId);
        step.addProperty("step", String.valueOf(store.where("inspection_steps", "check_id", checkId).size() + 1));
        step.addProperty("deal_type", dealType);
        step.addProperty("deal_result", dealResult);
        step.addProperty("user_id", uid);
        step.addProperty("record_time", time);
        step.addProperty("description", description);
        step.addProperty("pic", pic);
        store.insert("inspection_steps", step);
    }

    private static String blockDesc(String block, String storey) {
        return storey.isEmpty() ? block : block + " - " + storey;
    }

    /** The SMS provider's single send: a form POST of apikey, text and mobile. */
    private static void sms(Store store, HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject answer = new JsonObject();
        String mobile = form.getOrDefault("mobile", "").trim();
        String text = form.getOrDefault("text", "").trim();
        if (!"POST".equals(exchange.getRequestMethod()) || mobile.isEmpty() || text.isEmpty()) {
            answer.addProperty("code", 2);
            answer.addProperty("msg", "Missing mobile or text");
            StubServer.send(exchange, 400, "application/json; charset=utf-8", StubServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("mobile", mobile);
        row.put("text", text);
        row.put("apikey", form.getOrDefault("apikey", ""));
        row.put("sent_time", Checklist.now());
        store.insertRow("sms_messages", row);
        answer.addProperty("code", 0);
        answer.addProperty("msg", "OK");
        answer.addProperty("count", 1);
        answer.addProperty("mobile", mobile);
        StubServer.send(exchange, 200, "application/json; charset=utf-8", StubServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}
