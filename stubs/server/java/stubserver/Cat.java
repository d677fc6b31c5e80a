/* Server stand-in: stands in for the app's back-end, which cannot be had. CAT module (f_cat):
 * corrective action records raised against completed checklists, with their forms (the
 * checklist's "no" items, ticked again), responsible persons, a reply/send/rectify/verify/close
 * workflow and the consultant's review. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables (seeded from stubs/server/data/stubserver/cat.json; the checklist tables are
 * Checklist's):
 * cat_records (check_id, project_id, title, description, position (the app's JSON list of
 *   {block, storey, units}), deadline, audit_date, apply_time, close_time, status, deal_type (of
 *   the latest step), user_id (who raised it), responsible_ids ("|"-separated), read_by).
 *   status is a word: raised, replied, sent, rework (returned at rectification), rectified,
 *   verified, closed; the app sees "0", "1", "2", "3", "4", "5", "7". The home badge
 *   (Home.waiting) counts the unread ones not closed for the raiser and the responsible persons.
 * cat_forms (check_id, checklist_id, checklist_name, description, item_list (the app's JSON list
 *   of groups of {item_id, item_value, remarks}), pic (JSON list of {pic, pic_name})).
 * cat_steps (check_id, step, deal_type, user_id, record_time, description, pic ("a|b"),
 *   consultant_review_flag).
 * cat_consultant (check_id, step, checklist_id, condition_id, affected_unit, root_cause,
 *   corrective_action, preventive_measures): the consultant's review sent with a verify.
 *
 * Who may act (CMSC0303 shows the buttons, CMSC0304 checks them again):
 *   raised: the raiser edits; a responsible person replies (0) -> replied.
 *   replied: the raiser sends it on (2, optionally naming new responsible persons) -> sent, or
 *     returns it (3) -> raised.
 *   sent, rework: a responsible person rectifies (4) -> rectified.
 *   rectified: a consultant (a member whose company is of type "03") verifies (5, with the
 *     review in consultant_input) -> verified, or returns it (3) -> rework.
 *   verified: the raiser closes it (6) -> closed.
 *
 * CMSC0302 CATList {uid, token, project_id, status "0" open / "1" closed, page, pagesize}: that
 *   page, newest first, [{check_id, title, apply_time, status, deal_type}]; a page past the end
 *   (but the first) answers errno 7.
 * CMSC0301 applySubmit {uid, token, project_id, title, description, position, deadline,
 *   audit_date, checklist: [{checklist_id, checklist_name, description, item_list, pic}],
 *   user_list: [{user_id}]}: title and description needed, at most two different checklists of
 *   the project, at least one responsible person who is a member; adds a raised record with step
 *   1. Result {check_id}.
 * CMSC0307 applyEditSubmit {.. as CMSC0301, check_id}: only the raiser, only while raised;
 *   replaces the fields and forms (a blank audit_date or an empty user_list keeps the old one).
 * CMSC0303 CATDetails {uid, token, check_id}: the record with doc_list [{checklist_id,
 *   checklist_name}], detail (the steps with the user's name, role, company, face_img) and the
 *   flags edit_btn, reply, forward_btn, close_btn, rectify_btn, verify_btn, return_btn,
 *   consultant_input_flag ("1"/"0") for the user; marks it read by the user.
 * CMSC0304 CATDetailsOperate {uid, token, check_id, deal_type, description, user_list, pic,
 *   consultant_input}: the action if the user may take it now (else errno 7); a reply or return
 *   needs a description. Moves the status and adds a step.
 * CMSC0305 CATChecklistNoItemDeatails {uid, token, check_id, checklist_id}: one form of the
 *   record, {checklist_id, checklist_name, description, item_list: [{group_name, form_list:
 *   [{item_id (a number), item_title, item_title_en, item_value, remarks}]}], pic: [{pic,
 *   pic_name}]}.
 * CMSC0306 queryNoItem {uid, token, checklist_id}: the items of a checklist answered "NO", by
 *   group, {condition_list: [{group_name, form_list: [{item_id, item_title, item_title_en,
 *   item_value, remarks}]}]}.
 * CMSC0308 queryConsultantNoItem {uid, token, check_id, step}: per form of the record, its items
 *   still "NO", [{checklist_name, item_list: [{group_name, form_list: [{checklist_id, item_id,
 *   item_title, item_title_en, item_value, remarks, affected_unit, root_cause, corrective_action,
 *   preventive_measures}]}]}]; step "" gives them blank for the consultant to fill, a step number
 *   gives the review sent at that step (errno 7 when that step has none).
 */
public class Cat {

    /** The status words, each at the index of the code the app reads; "6" is not used. */
    static final String[] STATUS_CODES = {"raised", "replied", "sent", "rework", "rectified", "verified", "", "closed"};

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/cat.json");
        server.on("CMSC0302", Cat::list);
        server.on("CMSC0301", Cat::apply);
        server.on("CMSC0307", Cat::edit);
        server.on("CMSC0303", Cat::details);
        server.on("CMSC0304", Cat::operate);
        server.on("CMSC0305", Cat::formDetails);
        server.on("CMSC0306", Cat::noItems);
        server.on("CMSC0308", Cat::consultantItems);
    }

    static Object list(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        boolean closed = "1".equals(req.str("status"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.where("cat_records", "project_id", projectId)) {
            if ("closed".equals(Store.str(row, "status")) == closed) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> Core.text(r, "apply_time"))
                .thenComparing(r -> Long.parseLong(Store.str(r, "check_id"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject row : Checklist.page(req, rows)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("check_id", Store.str(row, "check_id"));
            entry.addProperty("title", Core.text(row, "title"));
            entry.addProperty("apply_time", Core.text(row, "apply_time"));
            entry.addProperty("status", code(row));
            entry.addProperty("deal_type", Core.text(row, "deal_type"));
            result.add(entry);
        }
        return result;
    }

    static Object apply(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject row = new JsonObject();
        String checkId = req.store.nextId("cat_records", "check_id");
        row.addProperty("check_id", checkId);
        row.addProperty("project_id", projectId);
        fill(req, row, projectId, false);
        String now = Checklist.now();
        row.addProperty("apply_time", now);
        row.addProperty("close_time", "");
        row.addProperty("status", "raised");
        row.addProperty("deal_type", "1");
        row.addProperty("user_id", req.uid());
        row.addProperty("read_by", req.uid());
        req.store.insert("cat_records", row);
        keepForms(req, checkId);
        step(req.store, checkId, "1", req.uid(), now, Core.text(row, "description"), "", false);
        return checkIdResult(checkId);
    }

    static Object edit(Req req) throws ApiException {
        JsonObject row = record(req.store, req.need("check_id"));
        String projectId = Home.memberProject(req);
        if (!projectId.equals(Store.str(row, "project_id"))) {
            throw ApiException.invalid("This CAT is not one of project " + projectId, "该CAT不属于项目 " + projectId);
        }
        if (!req.uid().equals(Store.str(row, "user_id")) || !"raised".equals(Store.str(row, "status"))) {
            throw ApiException.invalid("Only its raiser can edit a CAT, before any reply", "只有发起人可在回复前编辑CAT");
        }
        fill(req, row, projectId, true);
        String checkId = Store.str(row, "check_id");
        req.store.removeIf("cat_forms", form -> checkId.equals(Store.str(form, "check_id")));
        keepForms(req, checkId);
        return checkIdResult(checkId);
    }

    static Object details(Req req) throws ApiException {
        JsonObject row = record(req.store, req.need("check_id"));
        String checkId = Store.str(row, "check_id");
        JsonObject result = new JsonObject();
        result.addProperty("check_id", checkId);
        for (String field : new String[]{"title", "description", "apply_time", "close_time", "deadline", "audit_date", "position"}) {
            result.addProperty(field, Core.text(row, field));
        }
        Set<String> actions = actions(req.store, row, req.uid());
        result.addProperty("edit_btn", flag(actions.contains("edit")));
        result.addProperty("reply", flag(actions.contains("0")));
        result.addProperty("forward_btn", flag(actions.contains("2")));
        result.addProperty("close_btn", flag(actions.contains("6")));
        result.addProperty("rectify_btn", flag(actions.contains("4")));
        result.addProperty("verify_btn", flag(actions.contains("5")));
        result.addProperty("return_btn", flag(actions.contains("3")));
        result.addProperty("consultant_input_flag", flag(actions.contains("5")));
        JsonArray docs = new JsonArray();
        for (JsonObject form : req.store.where("cat_forms", "check_id", checkId)) {
            JsonObject doc = new JsonObject();
            doc.addProperty("checklist_id", Core.text(form, "checklist_id"));
            doc.addProperty("checklist_name", Core.text(form, "checklist_name"));
            docs.add(doc);
        }
        result.add("doc_list", docs);
        JsonArray detail = new JsonArray();
        for (JsonObject step : req.store.where("cat_steps", "check_id", checkId)) {
            JsonObject user = req.store.find("users", "user_id", Store.str(step, "user_id"));
            JsonObject role = req.store.find("roles", "role_id", Store.str(user, "role_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("step", Core.text(step, "step"));
            entry.addProperty("deal_type", Core.text(step, "deal_type"));
            entry.addProperty("user_name", Core.text(user, "user_name"));
            entry.addProperty("role_name", Core.text(role, "role_name"));
            entry.addProperty("role_name_en", Core.text(role, "role_name_en"));
            entry.addProperty("company_name", Core.text(req.store.find("companies", "company_id", Store.str(user, "company_id")), "company_name"));
            entry.addProperty("face_img", Core.text(user, "face_img"));
            entry.addProperty("record_time", Core.text(step, "record_time"));
            entry.addProperty("description", Core.text(step, "description"));
            entry.addProperty("pic", Core.text(step, "pic"));
            entry.addProperty("consultant_review_flag", Core.text(step, "consultant_review_flag"));
            detail.add(entry);
        }
        result.add("detail", detail);
        Checklist.markRead(row, req.uid());
        return result;
    }

    static Object operate(Req req) throws ApiException {
        JsonObject row = record(req.store, req.need("check_id"));
        String dealType = req.need("deal_type");
        if (!actions(req.store, row, req.uid()).contains(dealType)) {
            throw ApiException.invalid("You cannot take this action on this CAT now", "您现在不能对该CAT进行此操作");
        }
        String description = Core.text(req.body, "description").trim();
        if ((dealType.equals("0") || dealType.equals("3")) && description.isEmpty()) {
            throw ApiException.invalid("Please enter the reason", "请填写内容");
        }
        String status = Store.str(row, "status");
        String next;
        switch (dealType) {
            case "0": next = "replied"; break;
            case "2": next = "sent"; break;
            case "3": next = "replied".equals(status) ? "raised" : "rework"; break;
            case "4": next = "rectified"; break;
            case "5": next = "verified"; break;
            default: next = "closed"; break;
        }
        String checkId = Store.str(row, "check_id");
        String stepNo = String.valueOf(req.store.where("cat_steps", "check_id", checkId).size() + 1);
        boolean reviewed = false;
        if (dealType.equals("5")) {
            for (JsonElement e : parseList(Core.text(req.body, "consultant_input"), "consultant_input")) {
                JsonObject input = e.getAsJsonObject();
                JsonObject review = new JsonObject();
                review.addProperty("check_id", checkId);
                review.addProperty("step", stepNo);
                for (String field : new String[]{"checklist_id", "condition_id", "affected_unit", "root_cause", "corrective_action", "preventive_measures"}) {
                    review.addProperty(field, Core.text(input, field));
                }
                req.store.insert("cat_consultant", review);
                reviewed = true;
            }
        }
        if (dealType.equals("2")) {
            String chosen = responsible(req, Store.str(row, "project_id"));
            if (!chosen.isEmpty()) {
                row.addProperty("responsible_ids", chosen);
            }
        }
        String now = Checklist.now();
        if (next.equals("closed")) {
            row.addProperty("close_time", now);
        }
        row.addProperty("status", next);
        row.addProperty("deal_type", dealType);
        row.addProperty("read_by", req.uid());
        step(req.store, checkId, dealType, req.uid(), now, description, Core.text(req.body, "pic"), reviewed);
        return new JsonObject();
    }

    static Object formDetails(Req req) throws ApiException {
        JsonObject form = form(req.store, req.need("check_id"), req.need("checklist_id"));
        JsonObject result = new JsonObject();
        result.addProperty("checklist_id", Core.text(form, "checklist_id"));
        result.addProperty("checklist_name", Core.text(form, "checklist_name"));
        result.addProperty("description", Core.text(form, "description"));
        JsonArray groups = new JsonArray();
        for (JsonElement g : parseList(Core.text(form, "item_list"), "item_list")) {
            JsonObject group = new JsonObject();
            group.addProperty("group_name", Core.text(g.getAsJsonObject(), "group_name"));
            JsonArray items = new JsonArray();
            for (JsonElement i : list(g.getAsJsonObject(), "form_list")) {
                items.add(item(req.store, i.getAsJsonObject()));
            }
            group.add("form_list", items);
            groups.add(group);
        }
        result.add("item_list", groups);
        result.add("pic", parseList(Core.text(form, "pic"), "pic"));
        return result;
    }

    static Object noItems(Req req) throws ApiException {
        JsonObject checklist = Checklist.checklist(req.store, req.need("checklist_id"));
        String checkId = Store.str(checklist, "check_id");
        Map<String, JsonObject> answers = new LinkedHashMap<>();
        for (JsonObject answer : req.store.where("checklist_answers", "check_id", checkId)) {
            answers.put(Store.str(answer, "item_id"), answer);
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject item : req.store.where("checklist_items", "form_id", Store.str(checklist, "type_id"))) {
            JsonObject answer = answers.get(Store.str(item, "item_id"));
            if (!"NO".equals(Store.str(answer, "item_value"))) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("item_id", Store.str(item, "item_id"));
            entry.addProperty("item_title", Core.text(item, "item_title"));
            entry.addProperty("item_title_en", Core.text(item, "item_title_en"));
            entry.addProperty("item_value", "NO");
            entry.addProperty("remarks", Core.text(answer, "remarks"));
            groups.computeIfAbsent(Core.text(item, "group_name"), k -> new JsonArray()).add(entry);
        }
        JsonArray conditions = new JsonArray();
        groups.forEach((name, items) -> {
            JsonObject group = new JsonObject();
            group.addProperty("group_name", name);
            group.add("form_list", items);
            conditions.add(group);
        });
        JsonObject result = new JsonObject();
        result.add("condition_list", conditions);
        return result;
    }

    static Object consultantItems(Req req) throws ApiException {
        JsonObject row = record(req.store, req.need("check_id"));
        String checkId = Store.str(row, "check_id");
        String step = Core.text(req.body, "step").trim();
        Map<String, JsonObject> reviews = new LinkedHashMap<>();
        if (!step.isEmpty()) {
            for (JsonObject review : req.store.where("cat_consultant", "check_id", checkId)) {
                if (step.equals(Store.str(review, "step"))) {
                    reviews.put(Store.str(review, "checklist_id") + "/" + Store.str(review, "condition_id"), review);
                }
            }
            if (reviews.isEmpty()) {
                throw ApiException.invalid("No consultant review at step " + step, "第 " + step + " 步没有顾问回复");
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject form : req.store.where("cat_forms", "check_id", checkId)) {
            String checklistId = Core.text(form, "checklist_id");
            JsonArray groups = new JsonArray();
            for (JsonElement g : parseList(Core.text(form, "item_list"), "item_list")) {
                JsonArray items = new JsonArray();
                for (JsonElement i : list(g.getAsJsonObject(), "form_list")) {
                    JsonObject sent = i.getAsJsonObject();
                    JsonObject review = reviews.get(checklistId + "/" + Core.text(sent, "item_id"));
                    if (!"NO".equals(Store.str(sent, "item_value")) || (!step.isEmpty() && review == null)) {
                        continue;
                    }
                    JsonObject entry = item(req.store, sent);
                    entry.addProperty("checklist_id", checklistId);
                    for (String field : new String[]{"affected_unit", "root_cause", "corrective_action", "preventive_measures"}) {
                        entry.addProperty(field, Core.text(review, field));
                    }
                    items.add(entry);
                }
                if (items.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.addProperty("group_name", Core.text(g.getAsJsonObject(), "group_name"));
                    group.add("form_list", items);
                    groups.add(group);
                }
            }
            if (groups.size() > 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("checklist_name", Core.text(form, "checklist_name"));
                entry.add("item_list", groups);
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * The deal types ("0".."6") the user may take on the record now, and "edit" when the user may
     * edit it.
     */
    static Set<String> actions(Store store, JsonObject row, String uid) {
        Set<String> actions = new LinkedHashSet<>();
        boolean raiser = uid.equals(Store.str(row, "user_id"));
        boolean responsible = Checklist.listed(Store.str(row, "responsible_ids"), uid);
        boolean consultant = consultant(store, Store.str(row, "project_id"), uid);
        switch (Core.text(row, "status")) {
            case "raised":
                if (raiser) actions.add("edit");
                if (responsible) actions.add("0");
                break;
            case "replied":
                if (raiser) {
                    actions.add("2");
                    actions.add("3");
                }
                break;
            case "sent":
            case "rework":
                if (responsible) actions.add("4");
                break;
            case "rectified":
                if (consultant) {
                    actions.add("5");
                    actions.add("3");
                }
                break;
            case "verified":
                if (raiser) actions.add("6");
                break;
            default:
                break;
        }
        return actions;
    }

    /** Whether uid is a member of the project for a consultant company (type "03"). */
    private static boolean consultant(Store store, String projectId, String uid) {
        for (JsonObject member : store.where("project_members", "project_id", projectId)) {
            if (uid.equals(Store.str(member, "user_id"))) {
                JsonObject company = store.find("companies", "company_id", Store.str(member, "company_id"));
                return "03".equals(Store.str(company, "company_type"));
            }
        }
        return false;
    }

    /** Sets the record's fields from a create or edit request. */
    private static void fill(Req req, JsonObject row, String projectId, boolean editing) throws ApiException {
        String title = req.need("title").trim();
        String description = req.need("description").trim();
        forms(req, projectId);
        String chosen = responsible(req, projectId);
        if (chosen.isEmpty() && !editing) {
            throw ApiException.invalid("Choose the responsible persons", "请选择责任人");
        }
        row.addProperty("title", title);
        row.addProperty("description", description);
        row.addProperty("position", Core.text(req.body, "position"));
        row.addProperty("deadline", Core.text(req.body, "deadline"));
        String auditDate = Core.text(req.body, "audit_date");
        if (!editing || !auditDate.isEmpty()) {
            row.addProperty("audit_date", auditDate);
        }
        if (!chosen.isEmpty()) {
            row.addProperty("responsible_ids", chosen);
        }
    }

    /** The request's checklist entries: one or two different checklists of the project. */
    private static List<JsonObject> forms(Req req, String projectId) throws ApiException {
        List<JsonObject> forms = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : req.list("checklist")) {
            JsonObject form = e.getAsJsonObject();
            JsonObject checklist = Checklist.checklist(req.store, Core.text(form, "checklist_id"));
            if (!projectId.equals(Store.str(checklist, "project_id"))) {
                throw ApiException.invalid("Checklist " + Store.str(checklist, "check_id") + " is not one of this project's",
                        "检查表 " + Store.str(checklist, "check_id") + " 不属于本项目");
            }
            if (!ids.add(Store.str(checklist, "check_id"))) {
                throw ApiException.invalid("Please select different checklists", "请选择不同的检查表");
            }
            parseList(Core.text(form, "item_list"), "item_list");
            forms.add(form);
        }
        if (forms.size() > 2) {
            throw ApiException.invalid("A CAT holds two forms at most", "CAT最多两张表");
        }
        return forms;
    }

    private static void keepForms(Req req, String checkId) throws ApiException {
        for (JsonElement e : req.list("checklist")) {
            JsonObject form = e.getAsJsonObject();
            JsonObject checklist = req.store.find("checklists", "check_id", Core.text(form, "checklist_id"));
            JsonObject row = new JsonObject();
            row.addProperty("check_id", checkId);
            row.addProperty("checklist_id", Core.text(form, "checklist_id"));
            row.addProperty("checklist_name", Core.text(checklist, "type_name_en"));
            row.addProperty("description", Core.text(form, "description"));
            row.addProperty("item_list", Core.text(form, "item_list"));
            JsonElement pic = form.get("pic");
            row.addProperty("pic", pic == null || !pic.isJsonArray() ? "[]" : pic.toString());
            req.store.insert("cat_forms", row);
        }
    }

    /** The request's user_list as "|"-separated ids, each a member of the project, else errno 7. */
    private static String responsible(Req req, String projectId) throws ApiException {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : req.list("user_list")) {
            String uid = Core.text(e.getAsJsonObject(), "user_id");
            if (Home.membership(req.store, projectId, uid) == null) {
                throw ApiException.invalid(uid + " is not a member of this project", uid + " 不是本项目成员");
            }
            ids.add(uid);
        }
        return String.join("|", ids);
    }

    /** A form item with its titles from the checklist items table and item_id as a number. */
    private static JsonObject item(Store store, JsonObject sent) {
        String itemId = Core.text(sent, "item_id");
        JsonObject known = store.find("checklist_items", "item_id", itemId);
        JsonObject entry = new JsonObject();
        entry.addProperty("item_id", Long.parseLong(itemId));
        entry.addProperty("item_title", Core.text(known, "item_title"));
        entry.addProperty("item_title_en", Core.text(known, "item_title_en"));
        entry.addProperty("item_value", Core.text(sent, "item_value"));
        entry.addProperty("remarks", Core.text(sent, "remarks"));
        return entry;
    }

    private static void step(Store store, String checkId, String dealType, String uid, String time,
                             String description, String pic, boolean reviewed) {
        JsonObject row = new JsonObject();
        row.addProperty("check_id", checkId);
        row.addProperty("step", String.valueOf(store.where("cat_steps", "check_id", checkId).size() + 1));
        row.addProperty("deal_type", dealType);
        row.addProperty("user_id", uid);
        row.addProperty("record_time", time);
        row.addProperty("description", description);
        row.addProperty("pic", pic);
        row.addProperty("consultant_review_flag", reviewed ? "1" : "0");
        store.insert("cat_steps", row);
    }

    static JsonObject record(Store store, String checkId) throws ApiException {
        JsonObject row = store.find("cat_records", "check_id", checkId);
        if (row == null) {
            throw ApiException.invalid("Unknown CAT: " + checkId, "CAT不存在: " + checkId);
        }
        return row;
    }

    private static JsonObject form(Store store, String checkId, String checklistId) throws ApiException {
        record(store, checkId);
        for (JsonObject form : store.where("cat_forms", "check_id", checkId)) {
            if (checklistId.equals(Store.str(form, "checklist_id"))) {
                return form;
            }
        }
        throw ApiException.invalid("CAT " + checkId + " has no form " + checklistId, "CAT " + checkId + " 没有表格 " + checklistId);
    }

    /** A JSON list kept or sent as text ("" is empty), else errno 7 naming the field. */
    private static JsonArray parseList(String text, String field) throws ApiException {
        if (text.trim().isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (parsed.isJsonArray()) {
                return parsed.getAsJsonArray();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw ApiException.invalid(field + " must be a JSON list", field + " 必须是JSON列表");
    }

    private static JsonArray list(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static String code(JsonObject row) {
        String status = Core.text(row, "status");
        for (int i = 0; i < STATUS_CODES.length; i++) {
            if (!status.isEmpty() && STATUS_CODES[i].equals(status)) {
                return String.valueOf(i);
            }
        }
        return "";
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static JsonObject checkIdResult(String checkId) {
        JsonObject result = new JsonObject();
        result.addProperty("check_id", checkId);
        return result;
    }
}
