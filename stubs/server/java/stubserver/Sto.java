/* Server stand-in: stands in for the app's back-end, which cannot be had. STO module (f_sto):
 * monthly safety checks of a project with their form items, comments, attendance and the
 * submit / verify / approve / acknowledge / reject steps; the monthly dashboard figures counted
 * from them; and the web host's report PDF of a check. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tables (seed: stubs/server/data/stubserver/sto.json):
 * sto_records (chkl_id, project_id, creator_id, company_name, consultants, period
 *   "yyyy-MM-dd HH:mm:ss", work_completion, status -1 draft / 0 in progress / 1 completed,
 *   progress 0 draft / 1 submitted / 2 verified / 3 approved / 4 acknowledged / 5 rejected,
 *   responsible_id: the one to act next (the creator of a draft or a rejected check, empty once
 *   completed), read_by: "|"-separated ids of those who opened it since it was handed on,
 *   create_time). Home.COUNTERS counts the "STO" badge from this table by those fields.
 * sto_steps (chkl_id, action: the progress code the step moved to, user_id, to_user_id,
 *   create_time), sto_attendance (chkl_id, user_id, user_name, designation), sto_items (item_id,
 *   chkl_id, focus_area_id, category_id, negative_observation 1 compliant (positive) / 2 not
 *   (negative), content, photos "|"-separated /getfile names, alert_status 0/1, user_id,
 *   create_time), sto_comments (comment_id, item_id, user_id, comment, photos, create_time),
 *   sto_focus_areas (focus_area_id, focus_area), sto_categories (category_id, category).
 *
 * Every request carries project_id (unknown: errno 7); a chkl_id or item_id that is not in it
 * answers errno 7.
 *
 * CMSC1216 {project_id}: {"sto_authority": "1"} when the user is a member of the project for a
 *   main contractor ("01") company, else "0"; only they may create checks.
 * CMSC1217 {project_id}: {main_com: {company_name}, con_com: [{company_name}]}: the main
 *   contractor and the consultant ("03") companies among the project's members.
 * CMSC1211 {project_id, status "0"/"1"/"-1", me_type, start_period, end_period "yyyy-MM",
 *   page, pagesize}: the checks of that status, newest first, 20 a page:
 *   [{chkl_id, period, create_time, user_name (creator), status, progress}]. me_type: "" all,
 *   "1" created by the user, "2" handed to the user in some step, "3" waiting for the user's
 *   action, "4" approved by the user, "5" acknowledged by the user. A draft is listed to its
 *   creator only. start_period/end_period keep the checks whose period month lies in between.
 * CMSC1212 {project_id, chkl_id}: {status (number), progress, user_id (creator), company_name,
 *   consultants, period, work_completion, buttons: {commit_btn, verify_btn, approve_btn,
 *   acknowledge_btn, reject_btn} (1 for the actions open to the user), items: [{item_id,
 *   focus_area, negative_observation, itemType 0}], attendance: [{user_id, user_name,
 *   designation}], detail: [{user_name, face_img, to_user_name, to_user_company_name, action,
 *   create_time}]}; marks the check read by the user.
 * CMSC1201 {project_id, period, work_completion, consultants, attendance: [{user_id, user_name,
 *   designation}]}: a new draft of the user (who needs the create right; the period is required)
 *   with its first step (action 0); {"chkl_id"}. CMSC1209 {.., chkl_id}: its creator changes a
 *   draft the same way.
 * CMSC1214 / CMSC1215 {project_id}: the focus areas [{focus_area_id, focus_area}] / safety
 *   categories [{category_id, category}].
 * CMSC1213 {project_id, chkl_id, item_id}: {focus_area_id, focus_area, category_id, category,
 *   negative_observation, content, photos, alert_status (number), comments: [{user_name,
 *   user_role, face_img, create_time, comment, photos}]}.
 * CMSC1202 {project_id, chkl_id, focus_area_id, category_id, negative_observation, content,
 *   photos}: adds a form item, {"item_id"}; CMSC1207 {.., item_id}: changes it; CMSC1208
 *   {project_id, chkl_id, item_id}: deletes it and its comments. Only the creator, and only while
 *   the check may be submitted (a draft or a rejected check).
 * CMSC1206 {project_id, chkl_id, item_id, action "1" mark / "0" remove}: the item's alert flag.
 * CMSC1203 {project_id, chkl_id, item_id, comment, photos}: adds a comment (text or photos
 *   required); {"comment_id"}.
 * CMSC1218 {project_id, role}: the members who may receive the next step, [{user_id, user_name,
 *   user_role, company_id, company_name}]: role "2" those of main contractor companies, "3" (and
 *   "4") those of consultant and developer companies.
 * CMSC1204 {project_id, chkl_id, action, to_user_id}: action 1 submit (the creator, from a draft
 *   or a rejected check, with at least one form item), 2 verify, 3 approve (the one it waits for,
 *   at progress 1 and 2), 4 acknowledge (at progress 3; the check is completed). 1 to 3 hand it
 *   to to_user_id, a member of the project. Each moves progress (and status) and adds a step.
 * CMSC1205 {project_id, chkl_id}: the one it waits for rejects it (progress 1 to 3): progress 5,
 *   handed back to the creator.
 * Dashboard, over the checks whose period month lies in [start_month, end_month] ("yyyy-MM"):
 * CMSC1231: {submit_count, unsubmit_count, total_count} (submitted: not a draft).
 * CMSC1234: {positive_count, negative_count}: the form items of the submitted checks.
 * CMSC1233 {project_id, period "yyyy-MM", type 1 focus area / 2 safety category}: the form items
 *   of the submitted checks of that month by type, {total_count, types: [{type, num}]}, most first.
 * CMSC1232 {.., status "0" submitted / "-1" not submitted, page, pagesize}: [{chkl_id,
 *   project_name, company_name, main_pm, cons_pm, hdb_pd}] (the ones the check was handed to for
 *   verifying, approving and acknowledging), oldest first.
 * CMSC1235 {..}: how many submitted checks each person attended, [{user_name, designation,
 *   count}], most first; page 0 and pagesize 0 answer every row.
 *
 * The web host (NetApi.STOBaseUrl, the same machine under "cms.server"):
 * GET /test/csd/index.php?r=sto/stochecklistrecord/downloadPdf&check_id=ID answers
 * {"path": "/test/csd/upload/sto/STO_ID.pdf"} for a submitted check (404 otherwise), and
 * GET /test/csd/upload/sto/STO_ID.pdf serves that check's report, a one-page PDF made from the
 * tables. Other r values of index.php answer 404.
 */
public class Sto {
    static final String PDF_ROUTE = "sto/stochecklistrecord/downloadPdf";
    static final String PDF_FOLDER = "/test/csd/upload/sto/";

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/sto.json");
        server.on("CMSC1216", Sto::createPower);
        server.on("CMSC1217", Sto::companyInfo);
        server.on("CMSC1211", Sto::list);
        server.on("CMSC1212", Sto::details);
        server.on("CMSC1201", req -> save(req, false));
        server.on("CMSC1209", req -> save(req, true));
        server.on("CMSC1214", req -> types(req, "sto_focus_areas"));
        server.on("CMSC1215", req -> types(req, "sto_categories"));
        server.on("CMSC1213", Sto::itemDetails);
        server.on("CMSC1202", req -> saveItem(req, false));
        server.on("CMSC1207", req -> saveItem(req, true));
        server.on("CMSC1208", Sto::deleteItem);
        server.on("CMSC1206", Sto::warn);
        server.on("CMSC1203", Sto::comment);
        server.on("CMSC1218", Sto::personInCharge);
        server.on("CMSC1204", Sto::action);
        server.on("CMSC1205", Sto::reject);
        server.on("CMSC1231", Sto::dashboard);
        server.on("CMSC1234", Sto::observations);
        server.on("CMSC1233", Sto::byType);
        server.on("CMSC1232", Sto::reports);
        server.on("CMSC1235", Sto::attendance);
        server.route("/test/csd/index.php", exchange -> pdfPath(server.store(), exchange));
        server.route(PDF_FOLDER, exchange -> pdfFile(server.store(), exchange));
    }

    // ------------------------------------------------------------------ checks

    static Object createPower(Req req) throws ApiException {
        JsonObject result = new JsonObject();
        result.addProperty("sto_authority", mayCreate(req.store, Common.project(req), req.uid()) ? "1" : "0");
        return result;
    }

    static Object companyInfo(Req req) throws ApiException {
        String projectId = Common.project(req);
        JsonObject main = new JsonObject();
        main.addProperty("company_name", "");
        JsonArray consultants = new JsonArray();
        for (JsonObject company : memberCompanies(req.store, projectId)) {
            String type = Store.str(company, "company_type");
            if ("01".equals(type) && Core.text(main, "company_name").isEmpty()) {
                main.addProperty("company_name", Core.text(company, "company_name"));
            } else if ("03".equals(type)) {
                JsonObject con = new JsonObject();
                con.addProperty("company_name", Core.text(company, "company_name"));
                consultants.add(con);
            }
        }
        JsonObject result = new JsonObject();
        result.add("main_com", main);
        result.add("con_com", consultants);
        return result;
    }

    static Object list(Req req) throws ApiException {
        String projectId = Common.project(req);
        String uid = req.uid();
        String status = req.need("status");
        String meType = Core.text(req.body, "me_type");
        String from = Core.text(req.body, "start_period");
        String to = Core.text(req.body, "end_period");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject check : req.store.where("sto_records", "project_id", projectId)) {
            if (!status.equals(Store.str(check, "status"))
                    || ("-1".equals(status) && !uid.equals(Store.str(check, "creator_id")))
                    || !inMonths(Store.str(check, "period"), from, to)
                    || !meTypeMatches(req.store, check, meType, uid)) {
                continue;
            }
            rows.add(check);
        }
        rows.sort(Comparator.comparing((JsonObject c) -> Long.parseLong(Store.str(c, "chkl_id"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject check : page(rows, req.str("page"), req.str("pagesize"))) {
            JsonObject row = new JsonObject();
            row.addProperty("chkl_id", Store.str(check, "chkl_id"));
            row.addProperty("period", Core.text(check, "period"));
            row.addProperty("create_time", Core.text(check, "create_time"));
            row.addProperty("user_name", userName(req.store, Store.str(check, "creator_id")));
            row.addProperty("status", Store.str(check, "status"));
            row.addProperty("progress", Store.str(check, "progress"));
            result.add(row);
        }
        return result;
    }

    private static boolean meTypeMatches(Store store, JsonObject check, String meType, String uid) {
        switch (meType) {
            case "1":
                return uid.equals(Store.str(check, "creator_id"));
            case "2":
                return hasStep(store, check, null, "to_user_id", uid);
            case "3":
                return uid.equals(Store.str(check, "responsible_id"));
            case "4":
                return hasStep(store, check, "3", "user_id", uid);
            case "5":
                return hasStep(store, check, "4", "user_id", uid);
            default:
                return true;
        }
    }

    private static boolean hasStep(Store store, JsonObject check, String action, String field, String uid) {
        for (JsonObject step : store.where("sto_steps", "chkl_id", Store.str(check, "chkl_id"))) {
            if ((action == null || action.equals(Store.str(step, "action"))) && uid.equals(Store.str(step, field))) {
                return true;
            }
        }
        return false;
    }

    static Object details(Req req) throws ApiException {
        JsonObject check = check(req);
        String uid = req.uid();
        String chklId = Store.str(check, "chkl_id");
        JsonObject result = new JsonObject();
        result.addProperty("status", Integer.parseInt(Store.str(check, "status")));
        result.addProperty("progress", Store.str(check, "progress"));
        result.addProperty("user_id", Store.str(check, "creator_id"));
        result.addProperty("company_name", Core.text(check, "company_name"));
        result.addProperty("consultants", Core.text(check, "consultants"));
        result.addProperty("period", Core.text(check, "period"));
        result.addProperty("work_completion", Core.text(check, "work_completion"));

        JsonObject buttons = new JsonObject();
        String progress = Store.str(check, "progress");
        boolean waitsForUser = uid.equals(Store.str(check, "responsible_id"));
        buttons.addProperty("commit_btn", mayCommit(check, uid) ? 1 : 0);
        buttons.addProperty("verify_btn", waitsForUser && "1".equals(progress) ? 1 : 0);
        buttons.addProperty("approve_btn", waitsForUser && "2".equals(progress) ? 1 : 0);
        buttons.addProperty("acknowledge_btn", waitsForUser && "3".equals(progress) ? 1 : 0);
        buttons.addProperty("reject_btn", waitsForUser && isHandedOn(progress) ? 1 : 0);
        result.add("buttons", buttons);

        JsonArray items = new JsonArray();
        for (JsonObject item : req.store.where("sto_items", "chkl_id", chklId)) {
            JsonObject row = new JsonObject();
            row.addProperty("item_id", Store.str(item, "item_id"));
            row.addProperty("focus_area", typeName(req.store, "sto_focus_areas", Store.str(item, "focus_area_id")));
            row.addProperty("negative_observation", Core.text(item, "negative_observation"));
            row.addProperty("itemType", 0);
            items.add(row);
        }
        result.add("items", items);

        JsonArray attendance = new JsonArray();
        for (JsonObject person : req.store.where("sto_attendance", "chkl_id", chklId)) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", Core.text(person, "user_id"));
            row.addProperty("user_name", Core.text(person, "user_name"));
            row.addProperty("designation", Core.text(person, "designation"));
            attendance.add(row);
        }
        result.add("attendance", attendance);

        JsonArray detail = new JsonArray();
        for (JsonObject step : req.store.where("sto_steps", "chkl_id", chklId)) {
            JsonObject from = req.store.find("users", "user_id", Store.str(step, "user_id"));
            JsonObject to = req.store.find("users", "user_id", Store.str(step, "to_user_id"));
            JsonObject toCompany = to == null ? null : req.store.find("companies", "company_id", Store.str(to, "company_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_name", Core.text(from, "user_name"));
            row.addProperty("face_img", Core.text(from, "face_img"));
            row.addProperty("to_user_name", Core.text(to, "user_name"));
            row.addProperty("to_user_company_name", Core.text(toCompany, "company_name"));
            row.addProperty("action", Store.str(step, "action"));
            row.addProperty("create_time", Core.text(step, "create_time"));
            detail.add(row);
        }
        result.add("detail", detail);

        String readBy = Core.text(check, "read_by");
        if (!("|" + readBy + "|").contains("|" + uid + "|")) {
            check.addProperty("read_by", readBy.isEmpty() ? uid : readBy + "|" + uid);
        }
        return result;
    }

    static Object save(Req req, boolean edit) throws ApiException {
        String projectId = Common.project(req);
        String uid = req.uid();
        JsonObject check;
        if (edit) {
            check = check(req);
            if (!uid.equals(Store.str(check, "creator_id")) || !"-1".equals(Store.str(check, "status"))) {
                throw ApiException.invalid("Only the creator may change a draft", "只有创建人可以修改草稿");
            }
        } else {
            if (!mayCreate(req.store, projectId, uid)) {
                throw ApiException.invalid("You may not create STO checks in this project", "您不能在本项目创建STO");
            }
            check = null;
        }
        String period = req.str("period");
        if (period == null || period.trim().isEmpty()) {
            throw ApiException.invalid("Please select the period", "请选择期间");
        }
        JsonArray people = req.list("attendance");
        for (JsonElement e : people) {
            Core.user(req.store, Store.str(e.getAsJsonObject(), "user_id"));
        }
        if (check == null) {
            check = new JsonObject();
            check.addProperty("chkl_id", req.store.nextId("sto_records", "chkl_id"));
            check.addProperty("project_id", projectId);
            check.addProperty("creator_id", uid);
            JsonObject creator = Core.user(req.store, uid);
            check.addProperty("company_name", Core.text(req.store.find("companies", "company_id", Store.str(creator, "company_id")), "company_name"));
            check.addProperty("status", "-1");
            check.addProperty("progress", "0");
            check.addProperty("responsible_id", uid);
            check.addProperty("read_by", "");
            check.addProperty("create_time", now());
            req.store.insert("sto_records", check);
            addStep(req.store, check, "0", uid, "");
        }
        String chklId = Store.str(check, "chkl_id");
        check.addProperty("period", period.trim());
        check.addProperty("work_completion", Core.text(req.body, "work_completion"));
        check.addProperty("consultants", Core.text(req.body, "consultants"));
        req.store.removeIf("sto_attendance", row -> chklId.equals(Store.str(row, "chkl_id")));
        for (JsonElement e : people) {
            JsonObject person = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("chkl_id", chklId);
            row.addProperty("user_id", Store.str(person, "user_id"));
            row.addProperty("user_name", Core.text(person, "user_name"));
            row.addProperty("designation", Core.text(person, "designation"));
            req.store.insert("sto_attendance", row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("chkl_id", chklId);
        return result;
    }

    // ------------------------------------------------------------------ form items

    static Object types(Req req, String table) throws ApiException {
        Common.project(req);
        JsonArray result = new JsonArray();
        req.store.table(table).forEach(row -> result.add(row.deepCopy()));
        return result;
    }

    static Object itemDetails(Req req) throws ApiException {
        JsonObject item = item(req, check(req));
        JsonObject result = new JsonObject();
        result.addProperty("focus_area_id", Store.str(item, "focus_area_id"));
        result.addProperty("focus_area", typeName(req.store, "sto_focus_areas", Store.str(item, "focus_area_id")));
        result.addProperty("category_id", Store.str(item, "category_id"));
        result.addProperty("category", typeName(req.store, "sto_categories", Store.str(item, "category_id")));
        result.addProperty("negative_observation", Core.text(item, "negative_observation"));
        result.addProperty("content", Core.text(item, "content"));
        result.addProperty("photos", Core.text(item, "photos"));
        result.addProperty("alert_status", Integer.parseInt(Core.text(item, "alert_status").isEmpty() ? "0" : Store.str(item, "alert_status")));
        JsonArray comments = new JsonArray();
        for (JsonObject comment : req.store.where("sto_comments", "item_id", Store.str(item, "item_id"))) {
            JsonObject user = req.store.find("users", "user_id", Store.str(comment, "user_id"));
            JsonObject role = user == null ? null : req.store.find("roles", "role_id", Store.str(user, "role_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_name", Core.text(user, "user_name"));
            row.addProperty("user_role", Core.text(role, "role_name_en"));
            row.addProperty("face_img", Core.text(user, "face_img"));
            row.addProperty("create_time", Core.text(comment, "create_time"));
            row.addProperty("comment", Core.text(comment, "comment"));
            row.addProperty("photos", Core.text(comment, "photos"));
            comments.add(row);
        }
        result.add("comments", comments);
        return result;
    }

    static Object saveItem(Req req, boolean edit) throws ApiException {
        JsonObject check = check(req);
        if (!mayCommit(check, req.uid())) {
            throw ApiException.invalid("The forms of this check can no longer be changed", "此STO的表单不能再修改");
        }
        String focusAreaId = req.need("focus_area_id");
        String categoryId = req.need("category_id");
        if (req.store.find("sto_focus_areas", "focus_area_id", focusAreaId) == null) {
            throw ApiException.invalid("Unknown focus area: " + focusAreaId, "关注范畴不存在: " + focusAreaId);
        }
        if (req.store.find("sto_categories", "category_id", categoryId) == null) {
            throw ApiException.invalid("Unknown safety category: " + categoryId, "安全类别不存在: " + categoryId);
        }
        JsonObject item;
        if (edit) {
            item = item(req, check);
        } else {
            item = new JsonObject();
            item.addProperty("item_id", req.store.nextId("sto_items", "item_id"));
            item.addProperty("chkl_id", Store.str(check, "chkl_id"));
            item.addProperty("alert_status", "0");
            item.addProperty("user_id", req.uid());
            item.addProperty("create_time", now());
            req.store.insert("sto_items", item);
        }
        item.addProperty("focus_area_id", focusAreaId);
        item.addProperty("category_id", categoryId);
        item.addProperty("negative_observation", Core.text(req.body, "negative_observation"));
        item.addProperty("content", Core.text(req.body, "content"));
        item.addProperty("photos", Core.text(req.body, "photos"));
        JsonObject result = new JsonObject();
        result.addProperty("item_id", Store.str(item, "item_id"));
        return result;
    }

    static Object deleteItem(Req req) throws ApiException {
        JsonObject check = check(req);
        String itemId = Store.str(item(req, check), "item_id");
        if (!mayCommit(check, req.uid())) {
            throw ApiException.invalid("The forms of this check can no longer be changed", "此STO的表单不能再修改");
        }
        req.store.removeIf("sto_items", row -> itemId.equals(Store.str(row, "item_id")));
        req.store.removeIf("sto_comments", row -> itemId.equals(Store.str(row, "item_id")));
        JsonObject result = new JsonObject();
        result.addProperty("item_id", itemId);
        return result;
    }

    static Object warn(Req req) throws ApiException {
        JsonObject item = item(req, check(req));
        String action = req.need("action");
        if (!action.equals("0") && !action.equals("1")) {
            throw ApiException.invalid("action must be 0 or 1", "action 必须是 0 或 1");
        }
        item.addProperty("alert_status", action);
        JsonObject result = new JsonObject();
        result.addProperty("alert_status", Integer.parseInt(action));
        return result;
    }

    static Object comment(Req req) throws ApiException {
        JsonObject item = item(req, check(req));
        String text = Core.text(req.body, "comment").trim();
        String photos = Core.text(req.body, "photos");
        if (text.isEmpty() && photos.isEmpty()) {
            throw ApiException.invalid("Please enter a comment", "请输入评论");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("comment_id", req.store.nextId("sto_comments", "comment_id"));
        comment.addProperty("item_id", Store.str(item, "item_id"));
        comment.addProperty("user_id", req.uid());
        comment.addProperty("comment", text);
        comment.addProperty("photos", photos);
        comment.addProperty("create_time", now());
        req.store.insert("sto_comments", comment);
        JsonObject result = new JsonObject();
        result.addProperty("comment_id", Store.str(comment, "comment_id"));
        return result;
    }

    // ------------------------------------------------------------------ actions

    static Object personInCharge(Req req) throws ApiException {
        String projectId = Common.project(req);
        String role = req.need("role");
        JsonArray result = new JsonArray();
        for (JsonObject member : req.store.where("project_members", "project_id", projectId)) {
            JsonObject user = req.store.find("users", "user_id", Store.str(member, "user_id"));
            JsonObject company = req.store.find("companies", "company_id", Store.str(member, "company_id"));
            if (user == null || company == null || !ofRole(company, role)) {
                continue;
            }
            JsonObject userRole = req.store.find("roles", "role_id", Store.str(user, "role_id"));
            JsonObject row = new JsonObject();
            row.addProperty("user_id", Store.str(user, "user_id"));
            row.addProperty("user_name", Core.text(user, "user_name"));
            row.addProperty("user_role", Core.text(userRole, "role_name_en"));
            row.addProperty("company_id", Store.str(company, "company_id"));
            row.addProperty("company_name", Core.text(company, "company_name"));
            result.add(row);
        }
        return result;
    }

    private static boolean ofRole(JsonObject company, String role) {
        String type = Store.str(company, "company_type");
        switch (role) {
            case "2":
                return "01".equals(type);
            case "3":
            case "4":
                return "03".equals(type) || "00".equals(type);
            default:
                return false;
        }
    }

    static Object action(Req req) throws ApiException {
        JsonObject check = check(req);
        String uid = req.uid();
        String action = req.need("action");
        String progress = Store.str(check, "progress");
        boolean waitsForUser = uid.equals(Store.str(check, "responsible_id"));
        boolean allowed;
        switch (action) {
            case "1":
                allowed = mayCommit(check, uid);
                break;
            case "2":
            case "3":
            case "4":
                allowed = waitsForUser && String.valueOf(Integer.parseInt(action) - 1).equals(progress);
                break;
            default:
                throw ApiException.invalid("Unknown action: " + action, "未知的操作: " + action);
        }
        if (!allowed) {
            throw ApiException.invalid("This check is not waiting for this action from you", "此STO不等待您进行此操作");
        }
        if (action.equals("1") && req.store.where("sto_items", "chkl_id", Store.str(check, "chkl_id")).isEmpty()) {
            throw ApiException.invalid("Add at least one form before submitting", "提交前请至少添加一个表单");
        }
        String to = "";
        if (!action.equals("4")) {
            to = req.need("to_user_id");
            if (memberOf(req.store, Store.str(check, "project_id"), to) == null) {
                throw ApiException.invalid("The person in charge is not a member of this project", "负责人不是本项目成员");
            }
        }
        check.addProperty("progress", action);
        check.addProperty("status", action.equals("4") ? "1" : "0");
        check.addProperty("responsible_id", to);
        check.addProperty("read_by", "");
        addStep(req.store, check, action, uid, to);
        JsonObject result = new JsonObject();
        result.addProperty("chkl_id", Store.str(check, "chkl_id"));
        result.addProperty("progress", action);
        return result;
    }

    static Object reject(Req req) throws ApiException {
        JsonObject check = check(req);
        String uid = req.uid();
        if (!uid.equals(Store.str(check, "responsible_id")) || !isHandedOn(Store.str(check, "progress"))) {
            throw ApiException.invalid("This check is not waiting for you", "此STO不等待您处理");
        }
        String creator = Store.str(check, "creator_id");
        check.addProperty("progress", "5");
        check.addProperty("status", "0");
        check.addProperty("responsible_id", creator);
        check.addProperty("read_by", "");
        addStep(req.store, check, "5", uid, creator);
        JsonObject result = new JsonObject();
        result.addProperty("chkl_id", Store.str(check, "chkl_id"));
        result.addProperty("progress", "5");
        return result;
    }

    // ------------------------------------------------------------------ dashboard

    static Object dashboard(Req req) throws ApiException {
        int submitted = 0;
        int drafts = 0;
        for (JsonObject check : inRange(req)) {
            if (isDraft(check)) {
                drafts++;
            } else {
                submitted++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("submit_count", String.valueOf(submitted));
        result.addProperty("unsubmit_count", String.valueOf(drafts));
        result.addProperty("total_count", String.valueOf(submitted + drafts));
        return result;
    }

    static Object observations(Req req) throws ApiException {
        int positive = 0;
        int negative = 0;
        for (JsonObject item : submittedItems(req.store, inRange(req))) {
            String flag = Store.str(item, "negative_observation");
            if ("1".equals(flag)) {
                positive++;
            } else if ("2".equals(flag)) {
                negative++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("positive_count", positive);
        result.addProperty("negative_count", negative);
        return result;
    }

    static Object byType(Req req) throws ApiException {
        String projectId = Common.project(req);
        String month = req.need("period");
        String type = req.need("type");
        String table;
        String idField;
        String nameField;
        if (type.equals("1")) {
            table = "sto_focus_areas";
            idField = "focus_area_id";
            nameField = "focus_area";
        } else if (type.equals("2")) {
            table = "sto_categories";
            idField = "category_id";
            nameField = "category";
        } else {
            throw ApiException.invalid("type must be 1 or 2", "type 必须是 1 或 2");
        }
        List<JsonObject> checks = new ArrayList<>();
        for (JsonObject check : req.store.where("sto_records", "project_id", projectId)) {
            if (inMonths(Store.str(check, "period"), month, month)) {
                checks.add(check);
            }
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject item : submittedItems(req.store, checks)) {
            String name = Core.text(req.store.find(table, idField, Store.str(item, idField)), nameField);
            counts.merge(name, 1, Integer::sum);
            total++;
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray types = new JsonArray();
        for (Map.Entry<String, Integer> entry : sorted) {
            JsonObject row = new JsonObject();
            row.addProperty("type", entry.getKey());
            row.addProperty("num", String.valueOf(entry.getValue()));
            types.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total_count", total);
        result.add("types", types);
        return result;
    }

    static Object reports(Req req) throws ApiException {
        String status = req.need("status");
        if (!status.equals("0") && !status.equals("-1")) {
            throw ApiException.invalid("status must be 0 or -1", "status 必须是 0 或 -1");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject check : inRange(req)) {
            if (isDraft(check) == status.equals("-1")) {
                rows.add(check);
            }
        }
        rows.sort(Comparator.comparing((JsonObject c) -> Long.parseLong(Store.str(c, "chkl_id"))));
        JsonObject project = req.store.find("projects", "project_id", req.str("project_id"));
        JsonArray result = new JsonArray();
        for (JsonObject check : page(rows, req.str("page"), req.str("pagesize"))) {
            JsonObject row = new JsonObject();
            row.addProperty("chkl_id", Store.str(check, "chkl_id"));
            row.addProperty("project_name", Core.text(project, "project_name"));
            row.addProperty("company_name", Core.text(check, "company_name"));
            row.addProperty("main_pm", handedTo(req.store, check, "1"));
            row.addProperty("cons_pm", handedTo(req.store, check, "2"));
            row.addProperty("hdb_pd", handedTo(req.store, check, "3"));
            result.add(row);
        }
        return result;
    }

    static Object attendance(Req req) throws ApiException {
        Map<String, JsonObject> people = new LinkedHashMap<>();
        for (JsonObject check : inRange(req)) {
            if (isDraft(check)) {
                continue;
            }
            for (JsonObject person : req.store.where("sto_attendance", "chkl_id", Store.str(check, "chkl_id"))) {
                JsonObject row = people.computeIfAbsent(Store.str(person, "user_id"), id -> {
                    JsonObject r = new JsonObject();
                    r.addProperty("user_name", Core.text(person, "user_name"));
                    r.addProperty("designation", Core.text(person, "designation"));
                    r.addProperty("count", 0);
                    return r;
                });
                row.addProperty("count", row.get("count").getAsInt() + 1);
            }
        }
        List<JsonObject> rows = new ArrayList<>(people.values());
        rows.sort(Comparator.comparing((JsonObject r) -> -r.get("count").getAsInt())
                .thenComparing(r -> Core.text(r, "user_name")));
        JsonArray result = new JsonArray();
        for (JsonObject row : page(rows, req.str("page"), req.str("pagesize"))) {
            row.addProperty("count", Store.str(row, "count"));
            result.add(row);
        }
        return result;
    }

    // ------------------------------------------------------------------ the report PDF

    static void pdfPath(Store store, HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String route = StubServer.queryParam(query, "r");
        String id = StubServer.queryParam(query, "check_id");
        JsonObject check;
        synchronized (store) {
            check = PDF_ROUTE.equals(route) ? store.find("sto_records", "chkl_id", id) : null;
        }
        if (check == null || isDraft(check)) {
            StubServer.send(exchange, 404, "text/plain", ("No report for check " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("path", PDF_FOLDER + "STO_" + id + ".pdf");
        StubServer.send(exchange, 200, "application/json; charset=utf-8",
                StubServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void pdfFile(Store store, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PDF_FOLDER.length());
        String id = name.matches("STO_\\d+\\.pdf") ? name.substring(4, name.length() - 4) : null;
        List<String> lines = new ArrayList<>();
        synchronized (store) {
            JsonObject check = store.find("sto_records", "chkl_id", id);
            if (check != null && !isDraft(check)) {
                JsonObject project = store.find("projects", "project_id", Store.str(check, "project_id"));
                lines.add("STO report " + id + ": " + Core.text(project, "project_name"));
                lines.add("Contractor: " + Core.text(check, "company_name"));
                lines.add("Period: " + Core.text(check, "period"));
                lines.add("Work completion: " + Core.text(check, "work_completion") + " %");
                for (JsonObject item : store.where("sto_items", "chkl_id", id)) {
                    lines.add(typeName(store, "sto_focus_areas", Store.str(item, "focus_area_id")) + " / "
                            + typeName(store, "sto_categories", Store.str(item, "category_id")) + ": "
                            + Core.text(item, "content"));
                }
            }
        }
        if (lines.isEmpty()) {
            StubServer.send(exchange, 404, "text/plain", ("No file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.send(exchange, 200, "application/pdf", pdf(lines));
    }

    /** A one-page PDF (A4, Helvetica 12) with one line of text each (CtScan's documents too). */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?")
                    .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    // ------------------------------------------------------------------ helpers

    /** The request's chkl_id, a check of the request's project. */
    private static JsonObject check(Req req) throws ApiException {
        String projectId = Common.project(req);
        String id = req.need("chkl_id");
        JsonObject check = req.store.find("sto_records", "chkl_id", id);
        if (check == null || !projectId.equals(Store.str(check, "project_id"))) {
            throw ApiException.invalid("Unknown STO check: " + id, "STO不存在: " + id);
        }
        return check;
    }

    /** The request's item_id, a form item of the check. */
    private static JsonObject item(Req req, JsonObject check) throws ApiException {
        String id = req.need("item_id");
        JsonObject item = req.store.find("sto_items", "item_id", id);
        if (item == null || !Store.str(check, "chkl_id").equals(Store.str(item, "chkl_id"))) {
            throw ApiException.invalid("Unknown STO form: " + id, "STO表单不存在: " + id);
        }
        return item;
    }

    private static boolean mayCreate(Store store, String projectId, String uid) {
        JsonObject member = memberOf(store, projectId, uid);
        JsonObject company = member == null ? null : store.find("companies", "company_id", Store.str(member, "company_id"));
        return "01".equals(Store.str(company, "company_type"));
    }

    /** The creator may add forms and submit while the check is a draft or was rejected. */
    private static boolean mayCommit(JsonObject check, String uid) {
        return uid.equals(Store.str(check, "creator_id"))
                && (isDraft(check) || "5".equals(Store.str(check, "progress")));
    }

    /** Submitted, verified or approved: waiting for the one it was handed to. */
    private static boolean isHandedOn(String progress) {
        return "1".equals(progress) || "2".equals(progress) || "3".equals(progress);
    }

    private static boolean isDraft(JsonObject check) {
        return "-1".equals(Store.str(check, "status"));
    }

    private static JsonObject memberOf(Store store, String projectId, String uid) {
        for (JsonObject row : store.where("project_members", "project_id", projectId)) {
            if (row.has("user_id") && Store.str(row, "user_id").equals(uid)) {
                return row;
            }
        }
        return null;
    }

    /** The companies of the project's members, each once, in member order. */
    private static List<JsonObject> memberCompanies(Store store, String projectId) {
        Map<String, JsonObject> companies = new LinkedHashMap<>();
        for (JsonObject row : store.where("project_members", "project_id", projectId)) {
            JsonObject company = store.find("companies", "company_id", Store.str(row, "company_id"));
            if (company != null) {
                companies.putIfAbsent(Store.str(company, "company_id"), company);
            }
        }
        return new ArrayList<>(companies.values());
    }

    /** The checks of the request's project whose period month lies in [start_month, end_month]. */
    private static List<JsonObject> inRange(Req req) throws ApiException {
        String projectId = Common.project(req);
        String from = req.need("start_month");
        String to = req.need("end_month");
        List<JsonObject> checks = new ArrayList<>();
        for (JsonObject check : req.store.where("sto_records", "project_id", projectId)) {
            if (inMonths(Store.str(check, "period"), from, to)) {
                checks.add(check);
            }
        }
        return checks;
    }

    /** Whether the period's "yyyy-MM" lies between the given months (an empty one is open). */
    private static boolean inMonths(String period, String from, String to) {
        String month = period == null || period.length() < 7 ? "" : period.substring(0, 7);
        return (from == null || from.isEmpty() || month.compareTo(from) >= 0)
                && (to == null || to.isEmpty() || month.compareTo(to) <= 0);
    }

    private static List<JsonObject> submittedItems(Store store, List<JsonObject> checks) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject check : checks) {
            if (!isDraft(check)) {
                items.addAll(store.where("sto_items", "chkl_id", Store.str(check, "chkl_id")));
            }
        }
        return items;
    }

    /** page is 1-based; a page size of 0 (or none) gives every row. */
    private static <T> List<T> page(List<T> rows, String page, String pagesize) throws ApiException {
        int size;
        int number;
        try {
            size = pagesize == null || pagesize.isEmpty() ? 0 : Integer.parseInt(pagesize);
            number = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        } catch (NumberFormatException e) {
            throw ApiException.invalid("page and pagesize must be numbers", "page 和 pagesize 必须是数字");
        }
        if (size <= 0) {
            return rows;
        }
        int from = Math.max(0, number - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The name of the latest one the check was handed to by an action, or "". */
    private static String handedTo(Store store, JsonObject check, String action) {
        String name = "";
        for (JsonObject step : store.where("sto_steps", "chkl_id", Store.str(check, "chkl_id"))) {
            if (action.equals(Store.str(step, "action"))) {
                name = userName(store, Store.str(step, "to_user_id"));
            }
        }
        return name;
    }

    private static void addStep(Store store, JsonObject check, String action, String uid, String to) {
        JsonObject step = new JsonObject();
        step.addProperty("chkl_id", Store.str(check, "chkl_id"));
        step.addProperty("action", action);
        step.addProperty("user_id", uid);
        step.addProperty("to_user_id", to);
        step.addProperty("create_time", now());
        store.insert("sto_steps", step);
    }

    private static String typeName(Store store, String table, String id) {
        String field = table.equals("sto_focus_areas") ? "focus_area" : "category";
        return Core.text(store.find(table, table.equals("sto_focus_areas") ? "focus_area_id" : "category_id", id), field);
    }

    private static String userName(Store store, String uid) {
        return Core.text(store.find("users", "user_id", uid), "user_name");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
