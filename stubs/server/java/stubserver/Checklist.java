/* Server stand-in: stands in for the app's back-end, which cannot be had. Checklist module
 * (f_checklist, CLT): checklist forms grouped by type, a form's items, filled checklists and
 * their approval. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tables (seeded from stubs/server/data/stubserver/checklist.json):
 * checklist_forms (form_id, project_id, group_name, form_name, form_name_en, approver_ids: the
 *   "|"-separated users who approve its checklists).
 * checklist_items (item_id, form_id, group_name, item_type, item_title, item_title_en, item_data,
 *   is_required "1"/"0"): a form's items in order; item_type T text, A number, S a pick from
 *   item_data's list, D date, DT date and time, F formula, B, YN yes/no/NA, AR a note (item_data).
 * checklists (check_id, project_id, type_id = the form, type_name, type_name_en, user_id (who
 *   applied), company_id, supplier, installer, percent, remark, apply_time, status "pending",
 *   "completed" or "rejected", responsible_ids (the form's approvers), read_by): the app sees
 *   status as "0", "1" and "2". The home badge (Home.waiting) counts the unread ones that are not
 *   completed for the applicant and the approvers.
 * checklist_answers (check_id, item_id, item_value, remarks).
 * checklist_steps (check_id, step "1" applied / "2" handled, deal_type "0" / "1" approved /
 *   "2" rejected, user_id, deal_time, remark).
 *
 * CMSC0407 checklistTypeNew {uid, token, project_id}: the project's forms grouped by group_name,
 *   [{group_name, type_list: [{form_id (a number), form_name, form_name_en}]}].
 * CMSC0406 checklistCondition {uid, token, form_id}: the form's items grouped, [{group_name,
 *   form_list: [{item_id, item_type, item_title, item_title_en, item_data, item_value "",
 *   is_required, remarks ""}]}]; an unknown form answers errno 7.
 * CMSC0401 checklistApply {uid, token, project_id, type_id, type_name, type_name_en, supplier,
 *   installer, percent, remark, form_data: [{item_id, item_value, remarks}], ...}: every item
 *   must be one of the form's, and every required one (but notes) answered, else errno 7 naming
 *   it; adds a pending checklist of the user's company with step 1. Result {check_id}.
 * CMSC0402 checklistList {uid, token, project_id, type_id (blank: every form), status "0" pending
 *   or "1" completed and rejected, page, pagesize}: that page, newest first, [{check_id,
 *   company_id, company_name, type_id, type_name, type_name_en, apply_time, status}]; a page past
 *   the end (but the first) answers errno 7 "No more data", which ends the app's paging.
 * CMSC0403 checklistDetails {uid, token, check_id}: {project_name, company_name, type_name,
 *   type_name_en, apply_time, supplier, installer, percent, remark, status, power (1 when the user
 *   approves this form and it is pending), condition_list (the form's groups with the answers),
 *   list (the steps)}; marks it read by the user.
 * CMSC0404 checklistapproved {uid, token, check_id, deal_result "1" approve / "2" reject, remark}:
 *   only a pending checklist, only by an approver of its form (else errno 7); a reject needs a
 *   remark. Moves the status and adds step 2.
 */
public class Checklist {

    static final String[] STATUS_CODES = {"pending", "completed", "rejected"};

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/checklist.json");
        server.on("CMSC0407", Checklist::formsByType);
        server.on("CMSC0406", Checklist::formItems);
        server.on("CMSC0401", Checklist::apply);
        server.on("CMSC0402", Checklist::list);
        server.on("CMSC0403", Checklist::details);
        server.on("CMSC0404", Checklist::approve);
    }

    static Object formsByType(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject form : req.store.where("checklist_forms", "project_id", projectId)) {
            JsonObject type = new JsonObject();
            type.addProperty("form_id", Long.parseLong(Store.str(form, "form_id")));
            type.addProperty("form_name", Core.text(form, "form_name"));
            type.addProperty("form_name_en", Core.text(form, "form_name_en"));
            groups.computeIfAbsent(Core.text(form, "group_name"), k -> new JsonArray()).add(type);
        }
        JsonArray result = new JsonArray();
        groups.forEach((name, types) -> {
            JsonObject group = new JsonObject();
            group.addProperty("group_name", name);
            group.add("type_list", types);
            result.add(group);
        });
        return result;
    }

    static Object formItems(Req req) throws ApiException {
        JsonObject form = form(req.store, req.need("form_id"));
        Map<String, String> none = new LinkedHashMap<>();
        return groupedItems(req.store, Store.str(form, "form_id"), none, none, true);
    }

    static Object apply(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject user = Core.user(req.store, req.uid());
        JsonObject form = form(req.store, req.need("type_id"));
        if (!projectId.equals(Store.str(form, "project_id"))) {
            throw ApiException.invalid("Form " + Store.str(form, "form_id") + " is not one of this project's",
                    "表格 " + Store.str(form, "form_id") + " 不属于本项目");
        }
        Map<String, JsonObject> answers = new LinkedHashMap<>();
        for (JsonElement e : req.list("form_data")) {
            JsonObject answer = e.getAsJsonObject();
            answers.put(Core.text(answer, "item_id"), answer);
        }
        List<JsonObject> items = req.store.where("checklist_items", "form_id", Store.str(form, "form_id"));
        for (String itemId : answers.keySet()) {
            if (items.stream().noneMatch(item -> itemId.equals(Store.str(item, "item_id")))) {
                throw ApiException.invalid("Item " + itemId + " is not on this form", "检查项 " + itemId + " 不在本表格中");
            }
        }
        for (JsonObject item : items) {
            boolean required = "1".equals(Store.str(item, "is_required")) && !"AR".equals(Store.str(item, "item_type"));
            if (required && Core.text(answers.get(Store.str(item, "item_id")), "item_value").trim().isEmpty()) {
                throw ApiException.invalid("Please fill in: " + Core.text(item, "item_title_en"),
                        "请填写：" + Core.text(item, "item_title"));
            }
        }
        String checkId = req.store.nextId("checklists", "check_id");
        String now = now();
        JsonObject row = new JsonObject();
        row.addProperty("check_id", checkId);
        row.addProperty("project_id", projectId);
        row.addProperty("type_id", Store.str(form, "form_id"));
        row.addProperty("type_name", Core.text(form, "form_name"));
        row.addProperty("type_name_en", Core.text(form, "form_name_en"));
        row.addProperty("user_id", req.uid());
        row.addProperty("company_id", Core.text(user, "company_id"));
        for (String field : new String[]{"supplier", "installer", "percent", "remark"}) {
            row.addProperty(field, Core.text(req.body, field));
        }
        row.addProperty("apply_time", now);
        row.addProperty("status", "pending");
        row.addProperty("responsible_ids", Core.text(form, "approver_ids"));
        row.addProperty("read_by", req.uid());
        req.store.insert("checklists", row);
        for (JsonObject answer : answers.values()) {
            JsonObject kept = new JsonObject();
            kept.addProperty("check_id", checkId);
            kept.addProperty("item_id", Core.text(answer, "item_id"));
            kept.addProperty("item_value", Core.text(answer, "item_value"));
            kept.addProperty("remarks", Core.text(answer, "remarks"));
            req.store.insert("checklist_answers", kept);
        }
        step(req.store, checkId, "1", "0", req.uid(), now, "");
        JsonObject result = new JsonObject();
        result.addProperty("check_id", checkId);
        return result;
    }

    static Object list(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String typeId = Core.text(req.body, "type_id");
        boolean completed = "1".equals(req.str("status"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.where("checklists", "project_id", projectId)) {
            boolean pending = "pending".equals(Store.str(row, "status"));
            if ((typeId.isEmpty() || typeId.equals(Store.str(row, "type_id"))) && pending != completed) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Core.text(r, "apply_time"))
                .thenComparing(r -> Long.parseLong(Store.str(r, "check_id"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject row : page(req, rows)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("check_id", Store.str(row, "check_id"));
            entry.addProperty("company_id", Core.text(row, "company_id"));
            entry.addProperty("company_name", companyName(req.store, row));
            entry.addProperty("type_id", Core.text(row, "type_id"));
            entry.addProperty("type_name", Core.text(row, "type_name"));
            entry.addProperty("type_name_en", Core.text(row, "type_name_en"));
            entry.addProperty("apply_time", Core.text(row, "apply_time"));
            entry.addProperty("status", code(row));
            result.add(entry);
        }
        return result;
    }

    static Object details(Req req) throws ApiException {
        JsonObject row = checklist(req.store, req.need("check_id"));
        String checkId = Store.str(row, "check_id");
        Map<String, String> values = new LinkedHashMap<>();
        Map<String, String> remarks = new LinkedHashMap<>();
        for (JsonObject answer : req.store.where("checklist_answers", "check_id", checkId)) {
            values.put(Store.str(answer, "item_id"), Core.text(answer, "item_value"));
            remarks.put(Store.str(answer, "item_id"), Core.text(answer, "remarks"));
        }
        JsonObject project = req.store.find("projects", "project_id", Store.str(row, "project_id"));
        JsonObject result = new JsonObject();
        result.addProperty("project_name", Core.text(project, "project_name"));
        result.addProperty("company_name", companyName(req.store, row));
        for (String field : new String[]{"type_name", "type_name_en", "apply_time", "supplier", "installer", "percent", "remark"}) {
            result.addProperty(field, Core.text(row, field));
        }
        result.addProperty("status", code(row));
        result.addProperty("power", mayApprove(row, req.uid()) ? 1 : 0);
        result.add("condition_list", groupedItems(req.store, Store.str(row, "type_id"), values, remarks, false));
        result.add("list", steps(req.store, "checklist_steps", checkId));
        markRead(row, req.uid());
        return result;
    }

    /**
     * A checklist's steps as the details list them, from a steps table (check_id, step, user_id,
     * deal_time, deal_type, remark); CtScan's consultant declarations have theirs too.
     */
    static JsonArray steps(Store store, String table, String checkId) {
        JsonArray steps = new JsonArray();
        for (JsonObject step : store.where(table, "check_id", checkId)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("step", Core.text(step, "step"));
            entry.addProperty("deal_user_name", Core.text(store.find("users", "user_id", Store.str(step, "user_id")), "user_name"));
            entry.addProperty("deal_time", Core.text(step, "deal_time"));
            entry.addProperty("deal_type", Core.text(step, "deal_type"));
            entry.addProperty("remark", Core.text(step, "remark"));
            steps.add(entry);
        }
        return steps;
    }

    static Object approve(Req req) throws ApiException {
        JsonObject row = checklist(req.store, req.need("check_id"));
        String result = req.need("deal_result");
        if (!result.equals("1") && !result.equals("2")) {
            throw ApiException.invalid("deal_result must be 1 or 2", "deal_result 必须是 1 或 2");
        }
        if (!"pending".equals(Store.str(row, "status"))) {
            throw ApiException.invalid("This checklist has been handled already", "该检查表已处理");
        }
        if (!mayApprove(row, req.uid())) {
            throw ApiException.invalid("You cannot approve this checklist", "您不能审批该检查表");
        }
        String remark = Core.text(req.body, "remark").trim();
        if (result.equals("2") && remark.isEmpty()) {
            throw ApiException.invalid("Please give the reason for rejecting", "请填写驳回原因");
        }
        row.addProperty("status", STATUS_CODES[Integer.parseInt(result)]);
        row.addProperty("read_by", req.uid());
        step(req.store, Store.str(row, "check_id"), "2", result, req.uid(), now(), remark);
        return new JsonObject();
    }

    /** The form's items by group, each with the answer and remark given (or ""). */
    static JsonArray groupedItems(Store store, String formId, Map<String, String> values, Map<String, String> remarks, boolean blank) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject item : store.where("checklist_items", "form_id", formId)) {
            String itemId = Store.str(item, "item_id");
            JsonObject entry = new JsonObject();
            entry.addProperty("item_id", itemId);
            for (String field : new String[]{"item_type", "item_title", "item_title_en", "item_data", "is_required"}) {
                entry.addProperty(field, Core.text(item, field));
            }
            entry.addProperty("item_value", blank ? "" : values.getOrDefault(itemId, ""));
            entry.addProperty("remarks", blank ? "" : remarks.getOrDefault(itemId, ""));
            groups.computeIfAbsent(Core.text(item, "group_name"), k -> new JsonArray()).add(entry);
        }
        JsonArray result = new JsonArray();
        groups.forEach((name, items) -> {
            JsonObject group = new JsonObject();
            group.addProperty("group_name", name);
            group.add("form_list", items);
            result.add(group);
        });
        return result;
    }

    /** "0" pending, "1" completed, "2" rejected: the status as the app reads it. */
    static String code(JsonObject checklist) {
        for (int i = 0; i < STATUS_CODES.length; i++) {
            if (STATUS_CODES[i].equals(Store.str(checklist, "status"))) {
                return String.valueOf(i);
            }
        }
        return "";
    }

    private static boolean mayApprove(JsonObject row, String uid) {
        return "pending".equals(Store.str(row, "status")) && listed(Store.str(row, "responsible_ids"), uid);
    }

    static JsonObject checklist(Store store, String checkId) throws ApiException {
        JsonObject row = store.find("checklists", "check_id", checkId);
        if (row == null) {
            throw ApiException.invalid("Unknown checklist: " + checkId, "检查表不存在: " + checkId);
        }
        return row;
    }

    private static JsonObject form(Store store, String formId) throws ApiException {
        JsonObject form = store.find("checklist_forms", "form_id", formId);
        if (form == null) {
            throw ApiException.invalid("Unknown checklist form: " + formId, "检查表类型不存在: " + formId);
        }
        return form;
    }

    private static void step(Store store, String checkId, String step, String dealType, String uid, String time, String remark) {
        JsonObject row = new JsonObject();
        row.addProperty("check_id", checkId);
        row.addProperty("step", step);
        row.addProperty("deal_type", dealType);
        row.addProperty("user_id", uid);
        row.addProperty("deal_time", time);
        row.addProperty("remark", remark);
        store.insert("checklist_steps", row);
    }

    static String companyName(Store store, JsonObject row) {
        return Core.text(store.find("companies", "company_id", Store.str(row, "company_id")), "company_name");
    }

    /** Adds uid to the row's read_by ("|"-separated), which the home badge reads. */
    static void markRead(JsonObject row, String uid) {
        String readBy = Core.text(row, "read_by");
        if (!listed(readBy, uid)) {
            row.addProperty("read_by", readBy.isEmpty() ? uid : readBy + "|" + uid);
        }
    }

    static boolean listed(String ids, String uid) {
        if (ids == null || uid == null) {
            return false;
        }
        for (String id : ids.split("\\|")) {
            if (id.trim().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The request's page (page from 1, pagesize rows) of rows; a page past the end answers errno
     * 7, but the first page, which may be empty.
     */
    static List<JsonObject> page(Req req, List<JsonObject> rows) throws ApiException {
        int page = number(req.str("page"), 1);
        int size = number(req.str("pagesize"), 20);
        int from = (page - 1) * size;
        if (page > 1 && from >= rows.size()) {
            throw ApiException.invalid("No more data", "没有更多数据了");
        }
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    private static int number(String text, int otherwise) throws ApiException {
        if (text == null || text.trim().isEmpty()) {
            return otherwise;
        }
        try {
            int n = Integer.parseInt(text.trim());
            if (n < 1) {
                throw new NumberFormatException();
            }
            return n;
        } catch (NumberFormatException e) {
            throw ApiException.invalid("Not a page number: " + text, "页码无效: " + text);
        }
    }

    /** The present time as the app shows it, "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
