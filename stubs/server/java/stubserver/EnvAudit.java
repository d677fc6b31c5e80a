/* Server stand-in: stands in for the app's back-end, which cannot be had. Environment module,
 * audit checklists (f_env/audit_chkl): the form's conditions, filled-in checklists and their
 * workflow, and the remarks and non-conformances of their items. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables (env.json):
 * audit_forms (form_id, form_name_en, form_type); audit_form_groups (form_id, group_no,
 *   group_name, group_score); audit_form_items (form_id, group_no, item_id, item_type ("YN" yes/no
 *   with a score, "A" text with a score, and the other codes the app knows), item_title,
 *   item_data (JSON {score, failure_flag, tips}), is_required), in table order.
 * audit_checklists (chkl_id, project_id, form_id, period "yyyy-MM", score, status, creator_id,
 *   create_time, acked and close_acked: the "|"-separated parties that acknowledged it and its
 *   closure).
 * audit_chkl_items (chkl_item_id, chkl_id, item_id, item_content, item_score, group_score (the
 *   subtotal of the item's group, as the app sends it with each item), nc_status: 0 none, 1 open
 *   non-conformance, 2 replied, 3 closed).
 * audit_chkl_actions (action_id, chkl_id, user_id, action, comment, create_time): the steps.
 * audit_chkl_replies (reply_id, chkl_id, chkl_item_id, type "1" remark or "2" non-conformance,
 *   user_id, create_time, description, photo: "|"-separated /getfile names).
 *
 * Workflow (status and the action codes of CMSC1125; parties as Env tells them): a submitted
 * checklist is "0" audited. Each party of the project other than the creator's acknowledges it
 * (action 1 eco, 2 tot, 3 con): "8" pending acknowledgement until all have, then "3"
 * acknowledged; one of them may reject it instead (12: "12" rejected). A contractor rectifies
 * (4: "4"); the creator verifies (5: "5", which closes the replied non-conformances) or rejects
 * the rectification (10: back to "3"); the developer closes it (6: "6") or rejects the
 * verification (11: back to "4"). The parties that acknowledged it then acknowledge the closure
 * (7 eco, 8 tot, 9 con): when all have, "2" closure acknowledged (completed). Each action adds a
 * step; a user may take only the actions that wait for that user (else errno 7).
 *
 * Every request carries project_id (a missing or unknown one answers errno 7); the user must be a
 * member of the project (else errno 7), and a chkl_id must be one of its checklists (else errno 7).
 *
 * CMSC1110 QueryAudioChklConditionList {uid, token, project_id, form_id}: the form's groups,
 *   [{group_name, group_score, items: [{item_id, item_type, item_title, item_data, is_required}]}].
 * CMSC1101 QueryAuditChklList {.., project_id, status, page, pagesize}: the checklists by status
 *   ("0" every one in progress: 0, 8, 3, 4, 5, 6; "1" completed; "-1" the rejected ones that the
 *   user made, to recall; any other code that status), newest first, one page,
 *   [{chkl_id, period, create_time, user_name (the creator), status}]; errno 7 for an empty page.
 * CMSC1121 SubmitAuditChklData {.., user_name, project_id, company_id, form_id, period, score,
 *   items: [{item_id, item_content, item_score, group_score, nc_status}]}: a new checklist by the
 *   user, who must hold the ENV-CHKL power in the project, status "0", with its first step; the
 *   period must be a month and each required item answered (else errno 7 naming it). Result
 *   {chkl_id}.
 * CMSC1102 QueryAuditChklDetails {.., project_id, chkl_id}: {chkl_id, form_id, form_name_en,
 *   form_type, creator_id, user_name, user_role, face_img (the creator's), project_id, period,
 *   score, total_score (the form's), create_time, company_type (the user's company type),
 *   btn: {the twelve button flags, "1" for the actions that wait for the user}, groups:
 *   [{group_name, score (the group's subtotal), group_score, items: [{chkl_item_id, item_id,
 *   item_type, item_title_en, item_data, is_required, order_id, item_content, item_score,
 *   nc_status, rmk_count}]}], actions: [{id, action, comment, create_time, user_id, user_name,
 *   company_id, company_type, role_id, face_img}]}.
 * CMSC1125 AuditChklSubmitOperate {.., user_name, project_id, company_id, chkl_id, action,
 *   comment}: takes the action (see above). Result {chkl_id, status}.
 * CMSC1126 AuditChklDelChecklist {.., project_id, chkl_id}: removes a rejected checklist of the
 *   user's with its items, steps and replies (anything else answers errno 7).
 * CMSC1127 QueryRMN_NC_Details {.., project_id, chkl_id, chkl_item_id, type}: the item's remarks
 *   ("1") or non-conformance replies ("2"), oldest first, [{user_name, face_img, create_time,
 *   description, photo}].
 * CMSC1124 SubmitRMK_NC_Reply {.., project_id, chkl_id, chkl_item_id, remark_type, remarks:
 *   [{description, photo}]}: adds the replies (each needs a text or a photo, else errno 7); a
 *   non-conformance reply marks an open one replied.
 */
public class EnvAudit {
    /** The statuses of the checklists in progress (the pending tab). */
    private static final Set<String> IN_PROGRESS = Set.of("0", "8", "3", "4", "5", "6");
    /** The acknowledgement and closure acknowledgement codes of each party. */
    private static final Map<String, String[]> ACK = Map.of(
            "eco", new String[]{"1", "7"}, "tot", new String[]{"2", "8"}, "con", new String[]{"3", "9"});
    /** The button flags of CMSC1102 and the action each one stands for. */
    private static final String[][] BUTTONS = {
            {"ack_btn_eco", "1"}, {"ack_btn_tot", "2"}, {"ack_btn_con", "3"}, {"rectify_btn", "4"},
            {"verify_btn", "5"}, {"close_btn", "6"}, {"close_ack_btn_eco", "7"}, {"close_ack_btn_tot", "8"},
            {"close_ack_btn_con", "9"}, {"ve_reject_btn", "10"}, {"cl_reject_btn", "11"}, {"pda_reject", "12"}};
    private static final Map<String, String> STATUS_NAMES = Map.of("0", "Audited", "8", "Pending acknowledgement",
            "3", "Acknowledged", "4", "Rectified", "5", "Verified", "6", "Closed", "2", "Closure acknowledged",
            "12", "Rejected");

    static void register(StubServer server) {
        server.on("CMSC1110", EnvAudit::conditions);
        server.on("CMSC1101", EnvAudit::list);
        server.on("CMSC1121", EnvAudit::submit);
        server.on("CMSC1102", EnvAudit::details);
        server.on("CMSC1125", EnvAudit::operate);
        server.on("CMSC1126", EnvAudit::delete);
        server.on("CMSC1127", EnvAudit::replies);
        server.on("CMSC1124", EnvAudit::reply);
    }

    static Object conditions(Req req) throws ApiException {
        Home.memberProject(req);
        String formId = form(req.store, req.need("form_id"));
        JsonArray result = new JsonArray();
        for (JsonObject group : req.store.where("audit_form_groups", "form_id", formId)) {
            JsonObject row = new JsonObject();
            row.addProperty("group_name", Core.text(group, "group_name"));
            row.addProperty("group_score", Integer.parseInt(Core.text(group, "group_score")));
            JsonArray items = new JsonArray();
            for (JsonObject item : groupItems(req.store, formId, Store.str(group, "group_no"))) {
                JsonObject entry = new JsonObject();
                for (String field : new String[]{"item_id", "item_type", "item_title", "item_data", "is_required"}) {
                    entry.addProperty(field, Core.text(item, field));
                }
                items.add(entry);
            }
            row.add("items", items);
            result.add(row);
        }
        return result;
    }

    static Object list(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String filter = req.need("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject chkl : req.store.where("audit_checklists", "project_id", projectId)) {
            String status = Core.text(chkl, "status");
            boolean matches;
            switch (filter) {
                case "0":
                    matches = IN_PROGRESS.contains(status);
                    break;
                case "1":
                    matches = status.equals("2");
                    break;
                case "-1":
                    matches = status.equals("12") && req.uid().equals(Store.str(chkl, "creator_id"));
                    break;
                default:
                    matches = status.equals(filter);
            }
            if (matches) {
                found.add(chkl);
            }
        }
        found.sort(Comparator.comparing((JsonObject c) -> Core.text(c, "create_time"))
                .thenComparing(c -> Integer.parseInt(Core.text(c, "chkl_id"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject chkl : Env.rowsOfPage(req, found)) {
            JsonObject row = new JsonObject();
            row.addProperty("chkl_id", Core.text(chkl, "chkl_id"));
            row.addProperty("period", Core.text(chkl, "period"));
            row.addProperty("create_time", Core.text(chkl, "create_time"));
            row.addProperty("user_name", Core.text(req.store.find("users", "user_id", Store.str(chkl, "creator_id")), "user_name"));
            row.addProperty("status", Core.text(chkl, "status"));
            result.add(row);
        }
        if (result.size() == 0) {
            throw ApiException.invalid("No audit checklists", "暂无审核检查表");
        }
        return result;
    }

    static Object submit(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        Env.needPower(req, projectId, "ENV-CHKL");
        String formId = form(req.store, req.need("form_id"));
        String period = req.str("period");
        if (period == null || !period.matches("\\d{4}-(0[1-9]|1[0-2])")) {
            throw ApiException.invalid("Please select the period", "请选择检查周期");
        }
        String score = req.str("score") == null ? "0" : req.str("score").trim();
        if (!score.matches("\\d+")) {
            throw ApiException.invalid("The score must be a whole number", "分数必须是整数");
        }
        Map<String, JsonObject> answers = new LinkedHashMap<>();
        for (JsonElement e : req.list("items")) {
            JsonObject answer = e.getAsJsonObject();
            String itemId = Store.str(answer, "item_id");
            if (formItem(req.store, formId, itemId) == null) {
                throw ApiException.invalid("Unknown item: " + itemId, "检查项不存在: " + itemId);
            }
            answers.put(itemId, answer);
        }
        List<JsonObject> formItems = req.store.where("audit_form_items", "form_id", formId);
        for (JsonObject item : formItems) {
            if ("1".equals(Store.str(item, "is_required"))
                    && Core.text(answers.get(Store.str(item, "item_id")), "item_content").trim().isEmpty()) {
                String title = Core.text(item, "item_title");
                throw ApiException.invalid("Please answer: " + title, "请回答: " + title);
            }
        }
        String chklId = req.store.nextId("audit_checklists", "chkl_id");
        JsonObject chkl = new JsonObject();
        chkl.addProperty("chkl_id", chklId);
        chkl.addProperty("project_id", projectId);
        chkl.addProperty("form_id", formId);
        chkl.addProperty("period", period);
        chkl.addProperty("score", score);
        chkl.addProperty("status", "0");
        chkl.addProperty("creator_id", req.uid());
        chkl.addProperty("create_time", Env.now());
        chkl.addProperty("acked", "");
        chkl.addProperty("close_acked", "");
        req.store.insert("audit_checklists", chkl);
        for (JsonObject item : formItems) {
            JsonObject answer = answers.get(Store.str(item, "item_id"));
            JsonObject row = new JsonObject();
            row.addProperty("chkl_item_id", req.store.nextId("audit_chkl_items", "chkl_item_id"));
            row.addProperty("chkl_id", chklId);
            row.addProperty("item_id", Core.text(item, "item_id"));
            row.addProperty("item_content", Core.text(answer, "item_content"));
            row.addProperty("item_score", Core.text(answer, "item_score"));
            row.addProperty("group_score", Core.text(answer, "group_score"));
            row.addProperty("nc_status", answer == null || Store.str(answer, "nc_status") == null ? "0" : Store.str(answer, "nc_status"));
            req.store.insert("audit_chkl_items", row);
        }
        step(req, chklId, "0", "");
        JsonObject result = new JsonObject();
        result.addProperty("chkl_id", chklId);
        return result;
    }

    static Object details(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject chkl = checklist(req, projectId);
        String chklId = Store.str(chkl, "chkl_id");
        String formId = Store.str(chkl, "form_id");
        JsonObject creator = req.store.find("users", "user_id", Store.str(chkl, "creator_id"));
        JsonObject form = req.store.find("audit_forms", "form_id", formId);
        JsonObject result = new JsonObject();
        result.addProperty("chkl_id", chklId);
        result.addProperty("form_id", formId);
        result.addProperty("form_name_en", Core.text(form, "form_name_en"));
        result.addProperty("form_type", Core.text(form, "form_type"));
        result.addProperty("creator_id", Core.text(chkl, "creator_id"));
        result.addProperty("user_name", Core.text(creator, "user_name"));
        result.addProperty("user_role", Core.text(req.store.find("roles", "role_id", Store.str(creator, "role_id")), "role_name_en"));
        result.addProperty("face_img", Core.text(creator, "face_img"));
        result.addProperty("project_id", projectId);
        result.addProperty("period", Core.text(chkl, "period"));
        result.addProperty("score", Core.text(chkl, "score"));
        result.addProperty("create_time", Core.text(chkl, "create_time"));
        result.addProperty("company_type", companyType(req.store, req.uid()));
        Set<String> allowed = allowed(req.store, chkl, req.uid());
        JsonObject btn = new JsonObject();
        for (String[] button : BUTTONS) {
            btn.addProperty(button[0], allowed.contains(button[1]) ? "1" : "0");
        }
        result.add("btn", btn);
        int total = 0;
        JsonArray groups = new JsonArray();
        for (JsonObject group : req.store.where("audit_form_groups", "form_id", formId)) {
            total += Integer.parseInt(Core.text(group, "group_score"));
            JsonObject row = new JsonObject();
            row.addProperty("group_name", Core.text(group, "group_name"));
            row.addProperty("group_score", Integer.parseInt(Core.text(group, "group_score")));
            String subtotal = "0";
            JsonArray items = new JsonArray();
            for (JsonObject item : groupItems(req.store, formId, Store.str(group, "group_no"))) {
                JsonObject answer = answer(req.store, chklId, Store.str(item, "item_id"));
                if (answer == null) {
                    continue;
                }
                if (!Core.text(answer, "group_score").isEmpty()) {
                    subtotal = Core.text(answer, "group_score");
                }
                String chklItemId = Store.str(answer, "chkl_item_id");
                JsonObject entry = new JsonObject();
                entry.addProperty("chkl_item_id", Integer.parseInt(chklItemId));
                entry.addProperty("item_id", Core.text(item, "item_id"));
                entry.addProperty("item_type", Core.text(item, "item_type"));
                entry.addProperty("item_title_en", Core.text(item, "item_title"));
                entry.addProperty("item_data", Core.text(item, "item_data"));
                entry.addProperty("is_required", Core.text(item, "is_required"));
                entry.addProperty("order_id", String.valueOf(items.size() + 1));
                entry.addProperty("item_content", Core.text(answer, "item_content"));
                entry.addProperty("item_score", Core.text(answer, "item_score"));
                entry.addProperty("nc_status", Integer.parseInt(Core.text(answer, "nc_status")));
                entry.addProperty("rmk_count", itemReplies(req.store, chklItemId, "1").size());
                items.add(entry);
            }
            row.addProperty("score", subtotal);
            row.add("items", items);
            groups.add(row);
        }
        result.addProperty("total_score", total);
        result.add("groups", groups);
        JsonArray actions = new JsonArray();
        for (JsonObject step : req.store.where("audit_chkl_actions", "chkl_id", chklId)) {
            JsonObject user = req.store.find("users", "user_id", Store.str(step, "user_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("id", Integer.parseInt(Core.text(step, "action_id")));
            entry.addProperty("action", Integer.parseInt(Core.text(step, "action")));
            entry.addProperty("comment", Core.text(step, "comment"));
            entry.addProperty("create_time", Core.text(step, "create_time"));
            entry.addProperty("user_id", Core.text(step, "user_id"));
            entry.addProperty("user_name", Core.text(user, "user_name"));
            entry.addProperty("company_id", Core.text(user, "company_id"));
            entry.addProperty("company_type", companyType(req.store, Store.str(step, "user_id")));
            entry.addProperty("role_id", Core.text(user, "role_id"));
            entry.addProperty("face_img", Core.text(user, "face_img"));
            actions.add(entry);
        }
        result.add("actions", actions);
        return result;
    }

    static Object operate(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        sameCompany(req);
        JsonObject chkl = checklist(req, projectId);
        String action = req.need("action");
        if (!allowed(req.store, chkl, req.uid()).contains(action)) {
            throw ApiException.invalid("This checklist does not wait for that from you", "此检查表不需要您进行此操作");
        }
        String party = Env.party(req.store, req.uid());
        String status;
        switch (action) {
            case "1": case "2": case "3":
                chkl.addProperty("acked", Env.add(Store.str(chkl, "acked"), party));
                status = allDone(req.store, chkl, "acked") ? "3" : "8";
                break;
            case "7": case "8": case "9":
                chkl.addProperty("close_acked", Env.add(Store.str(chkl, "close_acked"), party));
                status = allDone(req.store, chkl, "close_acked") ? "2" : "6";
                break;
            case "10":
                status = "3";
                break;
            case "11":
                status = "4";
                break;
            case "5":
                for (JsonObject item : req.store.where("audit_chkl_items", "chkl_id", Store.str(chkl, "chkl_id"))) {
                    if ("2".equals(Store.str(item, "nc_status"))) {
                        item.addProperty("nc_status", "3");
                    }
                }
                status = "5";
                break;
            default: // 4 rectified, 6 closed, 12 rejected
                status = action;
        }
        chkl.addProperty("status", status);
        step(req, Store.str(chkl, "chkl_id"), action, req.str("comment") == null ? "" : req.str("comment").trim());
        JsonObject result = new JsonObject();
        result.addProperty("chkl_id", Store.str(chkl, "chkl_id"));
        result.addProperty("status", status);
        return result;
    }

    static Object delete(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject chkl = checklist(req, projectId);
        String chklId = Store.str(chkl, "chkl_id");
        if (!"12".equals(Store.str(chkl, "status")) || !req.uid().equals(Store.str(chkl, "creator_id"))) {
            throw ApiException.invalid("Only your own rejected checklists can be deleted", "只能删除您自己被退回的检查表");
        }
        for (String table : new String[]{"audit_checklists", "audit_chkl_items", "audit_chkl_actions", "audit_chkl_replies"}) {
            req.store.removeIf(table, row -> chklId.equals(Store.str(row, "chkl_id")));
        }
        JsonObject result = new JsonObject();
        result.addProperty("chkl_id", chklId);
        return result;
    }

    static Object replies(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject item = item(req, checklist(req, projectId));
        JsonArray result = new JsonArray();
        for (JsonObject reply : itemReplies(req.store, Store.str(item, "chkl_item_id"), replyType(req.need("type")))) {
            JsonObject user = req.store.find("users", "user_id", Store.str(reply, "user_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("user_name", Core.text(user, "user_name"));
            entry.addProperty("face_img", Core.text(user, "face_img"));
            entry.addProperty("create_time", Core.text(reply, "create_time"));
            entry.addProperty("description", Core.text(reply, "description"));
            entry.addProperty("photo", Core.text(reply, "photo"));
            result.add(entry);
        }
        return result;
    }

    static Object reply(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject chkl = checklist(req, projectId);
        JsonObject item = item(req, chkl);
        String type = replyType(req.need("remark_type"));
        JsonArray remarks = req.list("remarks");
        if (remarks.size() == 0) {
            throw ApiException.invalid("Nothing to reply", "没有回复内容");
        }
        for (JsonElement e : remarks) {
            if (Core.text(e.getAsJsonObject(), "description").trim().isEmpty() && Core.text(e.getAsJsonObject(), "photo").trim().isEmpty()) {
                throw ApiException.invalid("Please write a reply or add a photo", "请填写回复或添加照片");
            }
        }
        for (JsonElement e : remarks) {
            JsonObject row = new JsonObject();
            row.addProperty("reply_id", req.store.nextId("audit_chkl_replies", "reply_id"));
            row.addProperty("chkl_id", Store.str(chkl, "chkl_id"));
            row.addProperty("chkl_item_id", Store.str(item, "chkl_item_id"));
            row.addProperty("type", type);
            row.addProperty("user_id", req.uid());
            row.addProperty("create_time", Env.now());
            row.addProperty("description", Core.text(e.getAsJsonObject(), "description").trim());
            row.addProperty("photo", Core.text(e.getAsJsonObject(), "photo").trim());
            req.store.insert("audit_chkl_replies", row);
        }
        if (type.equals("2") && "1".equals(Store.str(item, "nc_status"))) {
            item.addProperty("nc_status", "2");
        }
        JsonObject result = new JsonObject();
        result.addProperty("chkl_item_id", Store.str(item, "chkl_item_id"));
        return result;
    }

    /**
     * The actions that wait for the user in a checklist (see the workflow above); none for a
     * user who is not a member of its project.
     */
    static Set<String> allowed(Store store, JsonObject chkl, String uid) {
        Set<String> codes = new LinkedHashSet<>();
        if (Home.membership(store, Store.str(chkl, "project_id"), uid) == null) {
            return codes;
        }
        String party = Env.party(store, uid);
        boolean acknowledges = ackParties(store, chkl).contains(party);
        switch (Core.text(chkl, "status")) {
            case "0":
            case "8":
                if (acknowledges && !Env.listed(Store.str(chkl, "acked"), party)) {
                    codes.add(ACK.get(party)[0]);
                    codes.add("12");
                }
                break;
            case "3":
                if (party.equals("con")) {
                    codes.add("4");
                }
                break;
            case "4":
                if (uid.equals(Store.str(chkl, "creator_id"))) {
                    codes.add("5");
                    codes.add("10");
                }
                break;
            case "5":
                if (party.equals("tot")) {
                    codes.add("6");
                    codes.add("11");
                }
                break;
            case "6":
                if (acknowledges && !Env.listed(Store.str(chkl, "close_acked"), party)) {
                    codes.add(ACK.get(party)[1]);
                }
                break;
            default:
                break;
        }
        return codes;
    }

    /** Home's ENV count: the project's checklists in which the user has an action to take. */
    static int waiting(Store store, String projectId, String uid) {
        int count = 0;
        for (JsonObject chkl : store.where("audit_checklists", "project_id", projectId)) {
            if (!allowed(store, chkl, uid).isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /** The page of a checklist (the app's "PDF" page), or null for an unknown id. */
    static String page(Store store, String chklId) {
        JsonObject chkl = store.find("audit_checklists", "chkl_id", chklId);
        if (chkl == null) {
            return null;
        }
        JsonObject project = store.find("projects", "project_id", Store.str(chkl, "project_id"));
        JsonObject form = store.find("audit_forms", "form_id", Store.str(chkl, "form_id"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Audit checklist ")
                .append(Env.html(chklId)).append("</title></head><body>");
        html.append("<h1>").append(Env.html(Core.text(form, "form_name_en"))).append(" No. ").append(Env.html(chklId)).append("</h1>");
        html.append("<p>Project: ").append(Env.html(Core.text(project, "project_name"))).append("</p>");
        html.append("<p>Period: ").append(Env.html(Core.text(chkl, "period"))).append("</p>");
        html.append("<p>Audited by: ").append(Env.html(Core.text(store.find("users", "user_id", Store.str(chkl, "creator_id")), "user_name")))
                .append(", ").append(Env.html(Core.text(chkl, "create_time"))).append("</p>");
        html.append("<p>Score: ").append(Env.html(Core.text(chkl, "score"))).append("</p>");
        html.append("<p>Status: ").append(Env.html(STATUS_NAMES.get(Core.text(chkl, "status")))).append("</p>");
        html.append("<table border=\"1\"><tr><th>Item</th><th>Answer</th><th>Score</th></tr>");
        for (JsonObject item : store.where("audit_form_items", "form_id", Store.str(chkl, "form_id"))) {
            JsonObject answer = answer(store, chklId, Store.str(item, "item_id"));
            html.append("<tr><td>").append(Env.html(Core.text(item, "item_title"))).append("</td><td>")
                    .append(Env.html(Core.text(answer, "item_content"))).append("</td><td>")
                    .append(Env.html(Core.text(answer, "item_score"))).append("</td></tr>");
        }
        html.append("</table></body></html>");
        return html.toString();
    }

    /** The parties that acknowledge a checklist: those of its project other than the creator's. */
    private static Set<String> ackParties(Store store, JsonObject chkl) {
        Set<String> parties = Env.parties(store, Store.str(chkl, "project_id"));
        parties.remove(Env.party(store, Store.str(chkl, "creator_id")));
        return parties;
    }

    /** True when every acknowledging party is in the checklist's field ("acked", "close_acked"). */
    private static boolean allDone(Store store, JsonObject chkl, String field) {
        for (String party : ackParties(store, chkl)) {
            if (!Env.listed(Store.str(chkl, field), party)) {
                return false;
            }
        }
        return true;
    }

    private static void step(Req req, String chklId, String action, String comment) {
        JsonObject step = new JsonObject();
        step.addProperty("action_id", req.store.nextId("audit_chkl_actions", "action_id"));
        step.addProperty("chkl_id", chklId);
        step.addProperty("user_id", req.uid());
        step.addProperty("action", action);
        step.addProperty("comment", comment);
        step.addProperty("create_time", Env.now());
        req.store.insert("audit_chkl_actions", step);
    }

    /** The request's company_id, when sent, must be the user's. */
    private static void sameCompany(Req req) throws ApiException {
        String sent = req.str("company_id");
        String own = Store.str(Core.user(req.store, req.uid()), "company_id");
        if (sent != null && !sent.isEmpty() && !sent.equals(own)) {
            throw ApiException.invalid("company_id " + sent + " is not your company", "company_id " + sent + " 不是您的公司");
        }
    }

    private static String companyType(Store store, String uid) {
        JsonObject user = store.find("users", "user_id", uid);
        return Core.text(store.find("companies", "company_id", Store.str(user, "company_id")), "company_type");
    }

    /** A known form id, else errno 7. */
    private static String form(Store store, String formId) throws ApiException {
        if (store.find("audit_forms", "form_id", formId) == null) {
            throw ApiException.invalid("Unknown form: " + formId, "表格不存在: " + formId);
        }
        return formId;
    }

    private static List<JsonObject> groupItems(Store store, String formId, String groupNo) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : store.where("audit_form_items", "form_id", formId)) {
            if (groupNo.equals(Store.str(item, "group_no"))) {
                items.add(item);
            }
        }
        return items;
    }

    private static JsonObject formItem(Store store, String formId, String itemId) {
        for (JsonObject item : store.where("audit_form_items", "form_id", formId)) {
            if (Store.str(item, "item_id").equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    /** The checklist's row of a form item, or null. */
    private static JsonObject answer(Store store, String chklId, String itemId) {
        for (JsonObject row : store.where("audit_chkl_items", "chkl_id", chklId)) {
            if (Store.str(row, "item_id").equals(itemId)) {
                return row;
            }
        }
        return null;
    }

    /** The request's chkl_id, a checklist of the project, else errno 7. */
    private static JsonObject checklist(Req req, String projectId) throws ApiException {
        String chklId = req.need("chkl_id");
        JsonObject chkl = req.store.find("audit_checklists", "chkl_id", chklId);
        if (chkl == null || !projectId.equals(Store.str(chkl, "project_id"))) {
            throw ApiException.invalid("Unknown audit checklist: " + chklId, "审核检查表不存在: " + chklId);
        }
        return chkl;
    }

    /** The request's chkl_item_id, an item of the checklist, else errno 7. */
    private static JsonObject item(Req req, JsonObject chkl) throws ApiException {
        String itemId = req.need("chkl_item_id");
        JsonObject item = req.store.find("audit_chkl_items", "chkl_item_id", itemId);
        if (item == null || !Store.str(chkl, "chkl_id").equals(Store.str(item, "chkl_id"))) {
            throw ApiException.invalid("Unknown checklist item: " + itemId, "检查项不存在: " + itemId);
        }
        return item;
    }

    private static String replyType(String type) throws ApiException {
        if (!type.equals("1") && !type.equals("2")) {
            throw ApiException.invalid("Unknown reply type: " + type, "未知的回复类型: " + type);
        }
        return type;
    }

    private static List<JsonObject> itemReplies(Store store, String chklItemId, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : store.where("audit_chkl_replies", "chkl_item_id", chklItemId)) {
            if (type.equals(Store.str(reply, "type"))) {
                found.add(reply);
            }
        }
        return found;
    }
}
