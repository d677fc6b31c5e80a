/* Server stand-in: stands in for the app's back-end, which cannot be had. CT scan module
 * (f_ctscan): the blocks of a project whose scan items are submitted by the person dealing with
 * them and confirmed or returned by the project's consultant, the items' documents (small PDFs
 * made on the fly), and the consultant declarations (CD) of a delay, applied for with their
 * conditions and agreed or rejected. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
 * Tables (seeded from stubs/server/data/stubserver/ctscan.json; CMSC0109 powers and CMSC0108 work
 * locations are Common's):
 * ctscan_blocks (apply_id, project_id, block_info, apply_time): a block to be scanned. It is
 *   completed ("1") once it has items and each is confirmed or N/A, else pending ("0").
 * ctscan_records (check_id, apply_id, project_id, sort_id, item_id, item_description,
 *   item_description_en, authority, status, deal_user_id, deal_date_1st, deal_date_2nd,
 *   fixed_date, description, responsible_ids, read_by): the scan items. status is the app's code:
 *   "-1" ongoing, "0" submitted, "1" confirmed, "2" returned, "9" N/A. deal_user_id submits the
 *   item (ongoing or returned); a member of the project for a consultant company (type "03")
 *   confirms or returns it (submitted). deal_date_1st is the time of the first submission,
 *   deal_date_2nd that of the latest one after it. responsible_ids names who must act now (the
 *   dealing person, or the project's consultants while submitted, nobody when done) and read_by
 *   who opened it since its last change: the home badge (Home.waiting) counts those.
 * ctscan_documents (check_id, name, url, date): an item's documents, url "/filedev/ctscan/NAME",
 *   date the start date set by the dealing person ("" while unset).
 * ctscan_steps (check_id, step, deal_type "1" submitted / "2" confirmed / "3" returned, user_id,
 *   record_time, description).
 * ctscan_cd_types (type_id, project_id, type_name, type_name_en) and ctscan_cd_conditions
 *   (condition_id, type_id, group_name, group_name_en, condition_name, condition_name_en); ids
 *   are unique over all projects.
 * ctscan_cds (check_id, project_id, type_id, user_id, company_id, block_info, inspection_times,
 *   remark, apply_time, status "0" under approval / "1" approved / "2" rejected, condition_list:
 *   the JSON text the app sends, [{group_name, group_name_en, condition_list: [{condition_id,
 *   remarks, flatStatus "0" yes / "1" N/A / "2" no, date}]}]).
 * ctscan_cd_steps (check_id, step "1" applied / "2" approval, deal_type "1" agreed / "2"
 *   rejected, user_id, deal_time, remark).
 *
 * Every command checks that the user is a member of the record's project (else errno 7); a
 * missing or unknown id answers errno 7. Lists page with page and pagesize (20); a page past the
 * end, but the first, answers errno 7.
 *
 * CMSC0706 CTSCanSummary {uid, token, project_id, company_id, status, page, pagesize}: the
 *   project's blocks, newest first, of that status ("0" pending, "1" completed; none: all), one
 *   page (all of them without page): [{apply_id, block_info, apply_time, status, ongoing_cnt,
 *   submit_cnt, confirm_cnt, return_cnt, na_cnt}].
 * CMSC0702 QueryCTSCanOerateList {uid, token, project_id, apply_id, status, page, pagesize}: the
 *   block's items by sort_id, of that status (none: all), one page: [{check_id, sort_id,
 *   item_description, item_description_en, authority, status}].
 * CMSC0703 QueryCTSCanDetails {uid, token, project_id, apply_id, check_id}: the item {apply_id,
 *   check_id, item_id (a number), item_description, item_description_en, authority, status,
 *   deal_user_id, deal_user_name, deal_date_1st, deal_date_2nd, fixed_date, description,
 *   smtbtn, cfmbtn, rtnbtn (1 when the user may submit, confirm, return it now), document:
 *   [{name, url, date}], detail: the steps [{deal_user_id, user_name, role_name, role_name_en,
 *   company_id, company_name, face_img, deal_type, record_time, description, pic ""}]}; marks it
 *   read by the user.
 * CMSC0704 CTSCanSubmit {.. as CMSC0703, description, document: [{name, url, date}], date:
 *   {date_1st..date_5th}}: the dealing person, while ongoing or returned. The documents sent are
 *   those the item keeps (one left out is removed; one the item never had is refused), each with
 *   its start date (else errno 7); date repeats the first five of them and is not read. ->
 *   submitted, step "1".
 * CMSC0705 CTSCanConfirmSubmit {.. as CMSC0703, description}: a consultant, while submitted ->
 *   confirmed, step "2".
 * CMSC0707 CTSCanReturn {.. as CMSC0703, description}: a consultant, while submitted, with the
 *   reason in description -> returned, step "3".
 *   Any other user or state answers errno 7. Each action adds a step and leaves the item read by
 *   its doer only.
 * GET /getfile/filedev/ctscan/NAME: a one-page PDF naming the document, for the url of a
 *   ctscan_documents row (the app opens it as NetApi.PDF_CATALOG_PATH_2 + url); 404 otherwise.
 *
 * CMSC0715 CTSCanCDType {uid, token, project_id}: [{type_id (a number), type_name,
 *   type_name_en}].
 * CMSC0712 CTSCanCDList {uid, token, project_id, company_id, type_id, status "0" under approval /
 *   "1" approved or rejected, page, pagesize}: newest first, [{check_id, company_name, type_name,
 *   type_name_en, apply_time, status}].
 * CMSC0716 CTSCanCDCondition {uid, token, type_id}: the type's conditions by group,
 *   [{group_name, group_name_en, condition_list: [{condition_id (a number), condition_name,
 *   condition_name_en}]}].
 * CMSC0711 CTSCanCDApply {uid, token, project_id, type_id, block_info, inpsection_times (sic),
 *   remark, condition_list (the JSON text above), ...}: the user needs the CTSCAN-CD-APPLY power (the powers table)
 *   in the project; the block must be one of the project's work location blocks, the inspection
 *   1 to 3, each condition of the type answered once, and one answered no needs its expected
 *   completion date. Adds a CD under approval for the user's company with step "1". Result
 *   {check_id}.
 * CMSC0713 CTSCanDetails {uid, token, check_id, company_id}: {project_name, company_name,
 *   type_name, type_name_en, block_info, inspection_times, remark, apply_time, power (1 when the
 *   user may agree or reject it now: a consultant of the project, while under approval),
 *   condition_list: [{group_name, condition_list: [{condition_name, condition_name_en,
 *   flatStatus, remarks, date}]}], list: [{step, deal_user_name, deal_time, deal_type, remark}]}.
 * CMSC0714 CTSCanCDApproved {uid, token, check_id, deal_result "1" agree / "2" reject, remark}:
 *   with the power above; a rejection needs the remark. -> approved or rejected, step "2".
 */
public class CtScan {

    static final String[] ITEM_STATES = {"-1", "0", "1", "2", "9"};

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/ctscan.json");
        server.on("CMSC0706", CtScan::blocks);
        server.on("CMSC0702", CtScan::items);
        server.on("CMSC0703", CtScan::itemDetails);
        server.on("CMSC0704", req -> act(req, "1"));
        server.on("CMSC0705", req -> act(req, "2"));
        server.on("CMSC0707", req -> act(req, "3"));
        server.on("CMSC0715", CtScan::cdTypes);
        server.on("CMSC0712", CtScan::cdList);
        server.on("CMSC0716", CtScan::cdConditions);
        server.on("CMSC0711", CtScan::cdApply);
        server.on("CMSC0713", CtScan::cdDetails);
        server.on("CMSC0714", CtScan::cdApprove);
        server.route("/getfile/filedev/ctscan/", exchange -> document(server.store(), exchange));
    }

    // ----- blocks and scan items -----

    static Object blocks(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String status = req.str("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject block : req.store.where("ctscan_blocks", "project_id", projectId)) {
            if (status == null || status.isEmpty() || status.equals(blockStatus(req.store, block))) {
                rows.add(block);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Core.text(r, "apply_time")).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject block : req.str("page") == null ? rows : Checklist.page(req, rows)) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String state : ITEM_STATES) {
                counts.put(state, 0);
            }
            for (JsonObject item : req.store.where("ctscan_records", "apply_id", Store.str(block, "apply_id"))) {
                counts.merge(Core.text(item, "status"), 1, Integer::sum);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("apply_id", Store.str(block, "apply_id"));
            entry.addProperty("block_info", Core.text(block, "block_info"));
            entry.addProperty("apply_time", Core.text(block, "apply_time"));
            entry.addProperty("status", blockStatus(req.store, block));
            entry.addProperty("ongoing_cnt", counts.get("-1"));
            entry.addProperty("submit_cnt", counts.get("0"));
            entry.addProperty("confirm_cnt", counts.get("1"));
            entry.addProperty("return_cnt", counts.get("2"));
            entry.addProperty("na_cnt", counts.get("9"));
            result.add(entry);
        }
        return result;
    }

    /** "1" when the block has items and each is confirmed or N/A, else "0". */
    private static String blockStatus(Store store, JsonObject block) {
        List<JsonObject> items = store.where("ctscan_records", "apply_id", Store.str(block, "apply_id"));
        for (JsonObject item : items) {
            String status = Core.text(item, "status");
            if (!status.equals("1") && !status.equals("9")) {
                return "0";
            }
        }
        return items.isEmpty() ? "0" : "1";
    }

    static Object items(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject block = block(req.store, req.need("apply_id"), projectId);
        String status = req.str("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : req.store.where("ctscan_records", "apply_id", Store.str(block, "apply_id"))) {
            if (status == null || status.isEmpty() || status.equals(Store.str(item, "status"))) {
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Long.parseLong(Store.str(r, "sort_id"))));
        JsonArray result = new JsonArray();
        for (JsonObject item : Checklist.page(req, rows)) {
            JsonObject entry = new JsonObject();
            for (String field : new String[]{"check_id", "sort_id", "item_description", "item_description_en", "authority", "status"}) {
                entry.addProperty(field, Core.text(item, field));
            }
            result.add(entry);
        }
        return result;
    }

    static Object itemDetails(Req req) throws ApiException {
        JsonObject item = item(req);
        String checkId = Store.str(item, "check_id");
        JsonObject result = new JsonObject();
        result.addProperty("apply_id", Core.text(item, "apply_id"));
        result.addProperty("check_id", checkId);
        result.addProperty("item_id", Long.parseLong(Store.str(item, "item_id")));
        for (String field : new String[]{"item_description", "item_description_en", "authority", "status", "deal_user_id",
                "deal_date_1st", "deal_date_2nd", "fixed_date", "description"}) {
            result.addProperty(field, Core.text(item, field));
        }
        result.addProperty("deal_user_name", Core.text(req.store.find("users", "user_id", Store.str(item, "deal_user_id")), "user_name"));
        Set<String> actions = actions(req.store, item, req.uid());
        result.addProperty("smtbtn", actions.contains("1") ? 1 : 0);
        result.addProperty("cfmbtn", actions.contains("2") ? 1 : 0);
        result.addProperty("rtnbtn", actions.contains("3") ? 1 : 0);
        JsonArray documents = new JsonArray();
        for (JsonObject document : req.store.where("ctscan_documents", "check_id", checkId)) {
            JsonObject entry = new JsonObject();
            for (String field : new String[]{"name", "url", "date"}) {
                entry.addProperty(field, Core.text(document, field));
            }
            documents.add(entry);
        }
        result.add("document", documents);
        JsonArray detail = new JsonArray();
        for (JsonObject step : req.store.where("ctscan_steps", "check_id", checkId)) {
            JsonObject user = req.store.find("users", "user_id", Store.str(step, "user_id"));
            JsonObject role = req.store.find("roles", "role_id", Store.str(user, "role_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("deal_user_id", Core.text(step, "user_id"));
            entry.addProperty("user_name", Core.text(user, "user_name"));
            entry.addProperty("role_name", Core.text(role, "role_name"));
            entry.addProperty("role_name_en", Core.text(role, "role_name_en"));
            entry.addProperty("company_id", Core.text(user, "company_id"));
            entry.addProperty("company_name", Core.text(req.store.find("companies", "company_id", Store.str(user, "company_id")), "company_name"));
            entry.addProperty("face_img", Core.text(user, "face_img"));
            entry.addProperty("deal_type", Core.text(step, "deal_type"));
            entry.addProperty("record_time", Core.text(step, "record_time"));
            entry.addProperty("description", Core.text(step, "description"));
            entry.addProperty("pic", "");
            detail.add(entry);
        }
        result.add("detail", detail);
        Checklist.markRead(item, req.uid());
        return result;
    }

    /** Submit ("1"), confirm ("2") or return ("3") an item, when the user may do it now. */
    static Object act(Req req, String dealType) throws ApiException {
        JsonObject item = item(req);
        if (!actions(req.store, item, req.uid()).contains(dealType)) {
            throw ApiException.invalid("You cannot do this to the scan item now", "您现在不能对该检查项进行此操作");
        }
        String checkId = Store.str(item, "check_id");
        String description = Core.text(req.body, "description").trim();
        String now = Checklist.now();
        switch (dealType) {
            case "1":
                keepDocuments(req, checkId);
                item.addProperty(Core.text(item, "deal_date_1st").isEmpty() ? "deal_date_1st" : "deal_date_2nd", now);
                item.addProperty("description", description);
                item.addProperty("status", "0");
                item.addProperty("responsible_ids", String.join("|", consultants(req.store, Store.str(item, "project_id"))));
                break;
            case "2":
                item.addProperty("status", "1");
                item.addProperty("responsible_ids", "");
                break;
            default:
                if (description.isEmpty()) {
                    throw ApiException.invalid("Please enter the reason for returning it", "请填写退回原因");
                }
                item.addProperty("status", "2");
                item.addProperty("responsible_ids", Core.text(item, "deal_user_id"));
                break;
        }
        item.addProperty("read_by", req.uid());
        JsonObject step = new JsonObject();
        step.addProperty("check_id", checkId);
        step.addProperty("step", String.valueOf(req.store.where("ctscan_steps", "check_id", checkId).size() + 1));
        step.addProperty("deal_type", dealType);
        step.addProperty("user_id", req.uid());
        step.addProperty("record_time", now);
        step.addProperty("description", description);
        req.store.insert("ctscan_steps", step);
        return new JsonObject();
    }

    /** The documents a submit sends replace the item's: only its own, each with a start date. */
    private static void keepDocuments(Req req, String checkId) throws ApiException {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : req.list("document")) {
            JsonObject sent = e.getAsJsonObject();
            String url = Core.text(sent, "url");
            JsonObject known = null;
            for (JsonObject document : req.store.where("ctscan_documents", "check_id", checkId)) {
                if (url.equals(Store.str(document, "url"))) {
                    known = document;
                }
            }
            if (known == null) {
                throw ApiException.invalid("Unknown document: " + url, "文件不存在: " + url);
            }
            String date = Core.text(sent, "date").trim();
            if (date.isEmpty()) {
                throw ApiException.invalid("Please set the start date of every document", "请设置每份文件的开始日期");
            }
            JsonObject row = known.deepCopy();
            row.addProperty("date", date);
            kept.add(row);
        }
        req.store.removeIf("ctscan_documents", row -> checkId.equals(Store.str(row, "check_id")));
        kept.forEach(row -> req.store.insert("ctscan_documents", row));
    }

    /** "1" submit for the dealing person while ongoing or returned; "2", "3" for a consultant while submitted. */
    private static Set<String> actions(Store store, JsonObject item, String uid) {
        Set<String> actions = new LinkedHashSet<>();
        String status = Core.text(item, "status");
        if ((status.equals("-1") || status.equals("2")) && uid.equals(Store.str(item, "deal_user_id"))) {
            actions.add("1");
        }
        if (status.equals("0") && consultants(store, Store.str(item, "project_id")).contains(uid)) {
            actions.add("2");
            actions.add("3");
        }
        return actions;
    }

    /** The members of the project for a consultant company (type "03"). */
    private static List<String> consultants(Store store, String projectId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject member : store.where("project_members", "project_id", projectId)) {
            JsonObject company = store.find("companies", "company_id", Store.str(member, "company_id"));
            if ("03".equals(Store.str(company, "company_type"))) {
                ids.add(Store.str(member, "user_id"));
            }
        }
        return ids;
    }

    /** The request's item (check_id) of its block (apply_id) in its project, else errno 7. */
    private static JsonObject item(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject block = block(req.store, req.need("apply_id"), projectId);
        String checkId = req.need("check_id");
        JsonObject item = req.store.find("ctscan_records", "check_id", checkId);
        if (item == null || !Store.str(block, "apply_id").equals(Store.str(item, "apply_id"))) {
            throw ApiException.invalid("Unknown scan item: " + checkId, "检查项不存在: " + checkId);
        }
        return item;
    }

    private static JsonObject block(Store store, String applyId, String projectId) throws ApiException {
        JsonObject block = store.find("ctscan_blocks", "apply_id", applyId);
        if (block == null || !projectId.equals(Store.str(block, "project_id"))) {
            throw ApiException.invalid("Unknown block: " + applyId, "区块不存在: " + applyId);
        }
        return block;
    }

    /** Serves a document of an item as a one-page PDF that names it. */
    private static void document(Store store, HttpExchange exchange) throws IOException {
        String url = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8)
                .substring("/getfile".length());
        JsonObject document = store.find("ctscan_documents", "url", url);
        if (document == null) {
            StubServer.send(exchange, 404, "text/plain", ("No file " + url).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.send(exchange, 200, "application/pdf", Sto.pdf(List.of(Core.text(document, "name"))));
    }

    // ----- consultant declarations (CD) -----

    static Object cdTypes(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonArray result = new JsonArray();
        for (JsonObject type : req.store.where("ctscan_cd_types", "project_id", projectId)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type_id", Long.parseLong(Store.str(type, "type_id")));
            entry.addProperty("type_name", Core.text(type, "type_name"));
            entry.addProperty("type_name_en", Core.text(type, "type_name_en"));
            result.add(entry);
        }
        return result;
    }

    static Object cdList(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject type = cdType(req.store, req.need("type_id"));
        boolean done = "1".equals(req.str("status"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cd : req.store.where("ctscan_cds", "project_id", projectId)) {
            if (Store.str(type, "type_id").equals(Store.str(cd, "type_id")) && "0".equals(Store.str(cd, "status")) != done) {
                rows.add(cd);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Core.text(r, "apply_time")).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject cd : Checklist.page(req, rows)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("check_id", Store.str(cd, "check_id"));
            entry.addProperty("company_name", Core.text(req.store.find("companies", "company_id", Store.str(cd, "company_id")), "company_name"));
            entry.addProperty("type_name", Core.text(type, "type_name"));
            entry.addProperty("type_name_en", Core.text(type, "type_name_en"));
            entry.addProperty("apply_time", Core.text(cd, "apply_time"));
            entry.addProperty("status", Core.text(cd, "status"));
            result.add(entry);
        }
        return result;
    }

    static Object cdConditions(Req req) throws ApiException {
        JsonObject type = cdType(req.store, req.need("type_id"));
        if (Home.membership(req.store, Store.str(type, "project_id"), req.uid()) == null) {
            throw ApiException.invalid("You are not a member of project " + Store.str(type, "project_id"),
                    "您不是项目 " + Store.str(type, "project_id") + " 的成员");
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject condition : req.store.where("ctscan_cd_conditions", "type_id", Store.str(type, "type_id"))) {
            JsonObject group = groups.computeIfAbsent(Core.text(condition, "group_name"), name -> {
                JsonObject g = new JsonObject();
                g.addProperty("group_name", name);
                g.addProperty("group_name_en", Core.text(condition, "group_name_en"));
                g.add("condition_list", new JsonArray());
                return g;
            });
            JsonObject entry = new JsonObject();
            entry.addProperty("condition_id", Long.parseLong(Store.str(condition, "condition_id")));
            entry.addProperty("condition_name", Core.text(condition, "condition_name"));
            entry.addProperty("condition_name_en", Core.text(condition, "condition_name_en"));
            group.getAsJsonArray("condition_list").add(entry);
        }
        JsonArray result = new JsonArray();
        groups.values().forEach(result::add);
        return result;
    }

    static Object cdApply(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        boolean power = false;
        for (JsonObject row : req.store.where("powers", "project_id", projectId)) {
            power |= req.uid().equals(Store.str(row, "user_id")) && "CTSCAN-CD-APPLY".equals(Store.str(row, "module"));
        }
        if (!power) {
            throw ApiException.invalid("You cannot apply for a consultant declaration in this project", "您没有在本项目申请顾问声明的权限");
        }
        JsonObject type = cdType(req.store, req.need("type_id"));
        if (!projectId.equals(Store.str(type, "project_id"))) {
            throw ApiException.invalid("Type " + Store.str(type, "type_id") + " is not one of this project's",
                    "类型 " + Store.str(type, "type_id") + " 不属于本项目");
        }
        String block = Core.text(req.body, "block_info").trim();
        if (block.isEmpty()) {
            throw ApiException.invalid("Please choose the block", "请选择区块");
        }
        if (req.store.where("work_locations", "project_id", projectId).stream().noneMatch(row -> block.equals(Store.str(row, "block")))) {
            throw ApiException.invalid("Unknown block: " + block, "区块不存在: " + block);
        }
        String times = Core.text(req.body, "inpsection_times");
        if (!times.matches("[123]")) {
            throw ApiException.invalid("The inspection is the 1st, 2nd or 3rd", "检查次数须为1至3");
        }
        String conditions = answers(req, type);
        JsonObject member = null;
        for (JsonObject row : req.store.where("project_members", "project_id", projectId)) {
            if (req.uid().equals(Store.str(row, "user_id"))) {
                member = row;
            }
        }
        String checkId = req.store.nextId("ctscan_cds", "check_id");
        String now = Checklist.now();
        JsonObject cd = new JsonObject();
        cd.addProperty("check_id", checkId);
        cd.addProperty("project_id", projectId);
        cd.addProperty("type_id", Store.str(type, "type_id"));
        cd.addProperty("user_id", req.uid());
        cd.addProperty("company_id", Core.text(member, "company_id"));
        cd.addProperty("block_info", block);
        cd.addProperty("inspection_times", times);
        cd.addProperty("remark", Core.text(req.body, "remark"));
        cd.addProperty("apply_time", now);
        cd.addProperty("status", "0");
        cd.addProperty("condition_list", conditions);
        req.store.insert("ctscan_cds", cd);
        cdStep(req.store, checkId, "1", "1", req.uid(), now, Core.text(req.body, "remark"));
        JsonObject result = new JsonObject();
        result.addProperty("check_id", checkId);
        return result;
    }

    /** The request's condition_list, checked: each of the type's conditions answered once. */
    private static String answers(Req req, JsonObject type) throws ApiException {
        JsonArray groups;
        try {
            groups = JsonParser.parseString(Core.text(req.body, "condition_list")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw ApiException.invalid("condition_list must be a JSON list", "condition_list 必须是JSON列表");
        }
        Set<String> expected = new LinkedHashSet<>();
        for (JsonObject condition : req.store.where("ctscan_cd_conditions", "type_id", Store.str(type, "type_id"))) {
            expected.add(Store.str(condition, "condition_id"));
        }
        Set<String> answered = new LinkedHashSet<>();
        for (JsonElement g : groups) {
            JsonElement list = g.getAsJsonObject().get("condition_list");
            for (JsonElement c : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                JsonObject answer = c.getAsJsonObject();
                String id = Core.text(answer, "condition_id");
                String flat = Core.text(answer, "flatStatus");
                if (!expected.contains(id) || !answered.add(id) || !flat.matches("[012]")) {
                    throw ApiException.invalid("Please answer each condition once", "请逐项回答每个条件");
                }
                if (flat.equals("2") && Core.text(answer, "date").isEmpty()) {
                    throw ApiException.invalid("Please set the expected completion date of each condition not met",
                            "请设置每个未符合条件的预计完成日期");
                }
            }
        }
        if (!answered.equals(expected)) {
            throw ApiException.invalid("Please answer each condition once", "请逐项回答每个条件");
        }
        return groups.toString();
    }

    static Object cdDetails(Req req) throws ApiException {
        JsonObject cd = cd(req);
        JsonObject type = req.store.find("ctscan_cd_types", "type_id", Store.str(cd, "type_id"));
        JsonObject result = new JsonObject();
        result.addProperty("project_name", Core.text(req.store.find("projects", "project_id", Store.str(cd, "project_id")), "project_name"));
        result.addProperty("company_name", Core.text(req.store.find("companies", "company_id", Store.str(cd, "company_id")), "company_name"));
        result.addProperty("type_name", Core.text(type, "type_name"));
        result.addProperty("type_name_en", Core.text(type, "type_name_en"));
        for (String field : new String[]{"block_info", "inspection_times", "remark", "apply_time"}) {
            result.addProperty(field, Core.text(cd, field));
        }
        result.addProperty("power", mayApprove(req.store, cd, req.uid()) ? 1 : 0);
        JsonArray groups = new JsonArray();
        for (JsonElement g : JsonParser.parseString(Core.text(cd, "condition_list")).getAsJsonArray()) {
            JsonObject group = new JsonObject();
            group.addProperty("group_name", Core.text(g.getAsJsonObject(), "group_name"));
            JsonArray conditions = new JsonArray();
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("condition_list")) {
                JsonObject answer = c.getAsJsonObject();
                JsonObject condition = req.store.find("ctscan_cd_conditions", "condition_id", Core.text(answer, "condition_id"));
                JsonObject entry = new JsonObject();
                entry.addProperty("condition_name", Core.text(condition, "condition_name"));
                entry.addProperty("condition_name_en", Core.text(condition, "condition_name_en"));
                for (String field : new String[]{"flatStatus", "remarks", "date"}) {
                    entry.addProperty(field, Core.text(answer, field));
                }
                conditions.add(entry);
            }
            group.add("condition_list", conditions);
            groups.add(group);
        }
        result.add("condition_list", groups);
        result.add("list", Checklist.steps(req.store, "ctscan_cd_steps", Store.str(cd, "check_id")));
        return result;
    }

    static Object cdApprove(Req req) throws ApiException {
        JsonObject cd = cd(req);
        if (!mayApprove(req.store, cd, req.uid())) {
            throw ApiException.invalid("You cannot approve this consultant declaration now", "您现在不能审批该顾问声明");
        }
        String result = req.need("deal_result");
        String remark = Core.text(req.body, "remark").trim();
        if (!result.equals("1") && !result.equals("2")) {
            throw ApiException.invalid("deal_result is 1 (agree) or 2 (reject)", "deal_result 须为1(同意)或2(拒绝)");
        }
        if (result.equals("2") && remark.isEmpty()) {
            throw ApiException.invalid("Please enter the reason for rejecting it", "请填写拒绝原因");
        }
        cd.addProperty("status", result);
        cdStep(req.store, Store.str(cd, "check_id"), "2", result, req.uid(), Checklist.now(), remark);
        return new JsonObject();
    }

    /** A consultant of the CD's project, while it is under approval. */
    private static boolean mayApprove(Store store, JsonObject cd, String uid) {
        return "0".equals(Store.str(cd, "status")) && consultants(store, Store.str(cd, "project_id")).contains(uid);
    }

    private static void cdStep(Store store, String checkId, String step, String dealType, String uid, String time, String remark) {
        JsonObject row = new JsonObject();
        row.addProperty("check_id", checkId);
        row.addProperty("step", step);
        row.addProperty("deal_type", dealType);
        row.addProperty("user_id", uid);
        row.addProperty("deal_time", time);
        row.addProperty("remark", remark);
        store.insert("ctscan_cd_steps", row);
    }

    /** The request's CD (check_id), of a project the user is a member of, else errno 7. */
    private static JsonObject cd(Req req) throws ApiException {
        String checkId = req.need("check_id");
        JsonObject cd = req.store.find("ctscan_cds", "check_id", checkId);
        if (cd == null) {
            throw ApiException.invalid("Unknown consultant declaration: " + checkId, "顾问声明不存在: " + checkId);
        }
        if (Home.membership(req.store, Store.str(cd, "project_id"), req.uid()) == null) {
            throw ApiException.invalid("You are not a member of project " + Store.str(cd, "project_id"),
                    "您不是项目 " + Store.str(cd, "project_id") + " 的成员");
        }
        return cd;
    }

    private static JsonObject cdType(Store store, String typeId) throws ApiException {
        JsonObject type = store.find("ctscan_cd_types", "type_id", typeId);
        if (type == null) {
            throw ApiException.invalid("Unknown consultant declaration type: " + typeId, "顾问声明类型不存在: " + typeId);
        }
        return type;
    }
}
