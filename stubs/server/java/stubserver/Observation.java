/* Server stand-in: stands in for the app's back-end, which cannot be had. Observation module
 * (f_observation: the OBS tile, and ENV's NCR tile, which is its type B): observation events of
 * one business type, each holding observation forms; a form has its persons in charge, CC persons,
 * library documents, photos and a history of steps (raised, replies, confirmations, rejections,
 * closing). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tables (seeded from stubs/server/data/stubserver/observation.json, besides seed.json's users,
 * companies, roles and project_members and common.json's ins_types):
 * obs_events (apply_id, project_id, obs_type "A" safety, "B" environment, "C" quality, "D" quality
 *   defect, title, deadline "yyyy-MM-dd" or "", apply_user_id, apply_time "yyyy-MM-dd HH:mm:ss",
 *   status "open" or "closed", close_time).
 * obs_items, the forms (check_id, apply_id, project_id, obs_type, title, description, pic: the
 *   "|"-separated /getfile names of its photos, block: the five work location levels
 *   comma-separated with blanks kept, secondary_region: the chosen levels comma-separated, type_id
 *   (an ins_types row), findings_id, findings_name, findings_name_en, level_id (an
 *   obs_safety_levels row), fixed_time, user_id: who raised it, responsible_ids and cc_ids:
 *   "|"-separated user ids, doc_list: the attached library documents [{doc_id, doc_name, doc_path,
 *   doc_type}], status, read_by: "|"-separated ids of those who have seen its latest step,
 *   apply_time, close_time, latitude, longitude). status is "ongoing" (it waits for a person in
 *   charge), "rectified" (a person in charge answered: it waits for the one who raised it),
 *   "rectified_mc" (a main contractor's person confirmed that answer), "rejected" (sent back to the
 *   persons in charge) or "closed". Home's OBS count reads these rows (Home.waiting).
 * obs_steps (step_id, check_id, deal_type "0" raised, "1" reply, "2" closed, "3" confirmed by the
 *   main contractor, "5" rejected; user_id, description, pic, cc_ids: the persons copied in by this
 *   step, record_time, latitude, longitude).
 * obs_safety_levels (project_id, level_id 1 to 6, description, description_en, fixed_time: the
 *   days allowed for the fix).
 *
 * An item's status code in the answers: "0" ongoing ("2" overdue once its event's deadline has
 * passed), "1" closed, "3" rectified_mc, "4" rectified, "5" rejected. An event's: "1" closed, "2"
 * when every one of its items is closed (it may then be closed), else "0".
 * An item waits for a user (the unread counts) while it is not closed, names the user as the one
 * who raised it or as a person in charge, and the user has not read its latest step. Each step
 * leaves the item read by the one who made it only.
 *
 * Every request carries project_id or an id that leads to one; the user must be a member of that
 * project (else errno 7); a missing or unknown id answers errno 7.
 *
 * CMSC0611 queryObsMsgNum {uid, token, project_id, company_id}: [{type, cnt}] for A to D, the items
 *   of that type that wait for the user.
 * CMSC0609 ObsQueryDateList {.., project_id, obs_type, page, pagesize}: the events of that type,
 *   newest first, one page: [{apply_id, title, apply_user_id, apply_user_name, apply_time,
 *   deadline, status, record_status ("5" when one of its items is rejected), msg_num (its items
 *   that wait for the user), cnt (its items), close_item_count (its closed items)}]; a page past
 *   the last answers errno 7 (the app stops paging on it).
 * CMSC0610 ObsQueryListItem {.., project_id, apply_id, type_id, secondary_region}: the event's
 *   items of that type (all when blank) whose work location holds the comma-separated levels of
 *   secondary_region in that order (all when blank): [{check_id, title, secondary_region, status,
 *   msg_num "1" when it waits for the user, else "0"}]; none answers errno 7.
 * CMSC0607 ObsSafetyLeavel {.., project_id}: [{level_id (a number), description, description_en,
 *   fixed_time}].
 * CMSC0612 CreatLargeList {.., project_id, title, deadline, obs_type}: a new open event; result
 *   {apply_id}. The title is needed; a deadline, when given, is "yyyy-MM-dd".
 * CMSC0601 ObsApplyUpLpadData {.., project_id, apply_id, obs_type, title, description, pic,
 *   block, secondary_region, safety_level (a level_id), fixed_time, type_id, findings_id,
 *   findings_name, findings_name_en, person_in_charge: [{user_id}], user_list: [{user_id}],
 *   doc_list: [{doc_id, doc_name, doc_path, doc_type}], latitude, longitude}: a new ongoing item in
 *   the open event apply_id, raised by the user, with its "raised" step. person_in_charge names
 *   the persons in charge (at least one member of the project) and user_list the CC persons; a
 *   type of the project and a safety level are needed too. Without apply_id the item gets an
 *   event of its own (titled as the item, no deadline). Result {check_id, apply_id}.
 * CMSC0613 CloseLargeList {.., apply_id}: closes the event; only the one who created it, and only
 *   when every one of its items is closed. Result [].
 * CMSC0603 queryObsDetails {.., check_id}: the item with its names looked up (title, description,
 *   block_info: its work location, apply_user_id, apply_user_name, company_id, company_name,
 *   apply_time, close_time, status, safety_level, safety_level_en, fixed_time, group_name(_en),
 *   type_id, type_name(_en), findings_id, findings_name(_en), person_in_charge and person_cc: the
 *   names comma-separated, pic, doc_list), the buttons the user may use ("1" or "0": reply,
 *   rectify_btn, verify_btn, reject_btn, close_btn), and detail: its steps, oldest first
 *   [{deal_type, deal_user_id, user_name, role_name, role_name_en, company_id, company_name, face_img,
 *   obs_descriptioin, description, pic, person_cc, record_time, latitude, longitude, address,
 *   deal_result}].
 *   reply: for the one who raised it, its persons in charge and its CC persons, while it is open.
 *   rectify_btn (agree) and reject_btn: for the one who raised it, once rectified or rectified_mc.
 *   verify_btn: for another person of a main contractor company ("01") in the project, once
 *   rectified.
 * CMSC0608 ObsDisappearUnreadMessage {.., check_id}: the user has read the item. Result [].
 * CMSC0604 retransmissionObsList {.., check_id, description, pic, user_list}: a reply step (a
 *   text or a photo is needed); the user_list persons become CC persons. A person in charge's reply
 *   to an ongoing or rejected item makes it rectified. Result [].
 * CMSC0614 RectifyList {.., check_id, description, pic, user_list}: the one who raised it agrees
 *   (the item closes) or a main contractor's person verifies (rectified_mc), as the buttons say;
 *   anyone else answers errno 7. Result [].
 * CMSC0615 RejectList {.., check_id, description, pic, user_list}: the one who raised it sends a
 *   rectified item back (rejected); the reason is needed. Result [].
 */
public class Observation {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> TYPES = Arrays.asList("A", "B", "C", "D");

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/observation.json");
        server.on("CMSC0611", Observation::unreadCounts);
        server.on("CMSC0609", Observation::events);
        server.on("CMSC0610", Observation::items);
        server.on("CMSC0607", Observation::safetyLevels);
        server.on("CMSC0612", Observation::createEvent);
        server.on("CMSC0601", Observation::createItem);
        server.on("CMSC0613", Observation::closeEvent);
        server.on("CMSC0603", Observation::details);
        server.on("CMSC0608", Observation::markRead);
        server.on("CMSC0604", Observation::reply);
        server.on("CMSC0614", Observation::rectify);
        server.on("CMSC0615", Observation::reject);
    }

    static Object unreadCounts(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        int[] counts = new int[TYPES.size()];
        for (JsonObject item : req.store.where("obs_items", "project_id", projectId)) {
            int type = TYPES.indexOf(Store.str(item, "obs_type"));
            if (type >= 0 && waitsFor(item, req.uid())) {
                counts[type]++;
            }
        }
        JsonArray result = new JsonArray();
        for (int i = 0; i < TYPES.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("type", TYPES.get(i));
            row.addProperty("cnt", counts[i]);
            result.add(row);
        }
        return result;
    }

    static Object events(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String type = obsType(req);
        int page = number(req, "page", 1);
        int pageSize = number(req, "pagesize", 10);
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : req.store.where("obs_events", "project_id", projectId)) {
            if (type.equals(Store.str(event, "obs_type"))) {
                events.add(event);
            }
        }
        events.sort(Comparator.comparing((JsonObject e) -> Core.text(e, "apply_time"))
                .thenComparing(e -> Long.parseLong(Store.str(e, "apply_id"))).reversed());
        int from = (page - 1) * pageSize;
        if (from >= events.size()) {
            throw ApiException.invalid("No more observations", "没有更多数据");
        }
        JsonArray result = new JsonArray();
        for (JsonObject event : events.subList(from, Math.min(events.size(), from + pageSize))) {
            List<JsonObject> items = req.store.where("obs_items", "apply_id", Store.str(event, "apply_id"));
            int closed = 0, waiting = 0;
            boolean rejected = false;
            for (JsonObject item : items) {
                closed += "closed".equals(Store.str(item, "status")) ? 1 : 0;
                waiting += waitsFor(item, req.uid()) ? 1 : 0;
                rejected |= "rejected".equals(Store.str(item, "status"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("apply_id", Store.str(event, "apply_id"));
            row.addProperty("title", Core.text(event, "title"));
            row.addProperty("apply_user_id", Core.text(event, "apply_user_id"));
            row.addProperty("apply_user_name", Core.text(req.store.find("users", "user_id", Store.str(event, "apply_user_id")), "user_name"));
            row.addProperty("apply_time", Core.text(event, "apply_time"));
            row.addProperty("deadline", Core.text(event, "deadline"));
            row.addProperty("status", "closed".equals(Store.str(event, "status")) ? "1"
                    : !items.isEmpty() && closed == items.size() ? "2" : "0");
            row.addProperty("record_status", rejected ? "5" : "0");
            row.addProperty("msg_num", String.valueOf(waiting));
            row.addProperty("cnt", items.size());
            row.addProperty("close_item_count", closed);
            result.add(row);
        }
        return result;
    }

    static Object items(Req req) throws ApiException {
        JsonObject event = event(req.store, req.need("apply_id"));
        Home.member(req, Store.str(event, "project_id"));
        String typeId = req.str("type_id");
        List<String> region = levels(req.str("secondary_region"));
        JsonArray result = new JsonArray();
        for (JsonObject item : req.store.where("obs_items", "apply_id", Store.str(event, "apply_id"))) {
            if (typeId != null && !typeId.isEmpty() && !typeId.equals(Store.str(item, "type_id"))) {
                continue;
            }
            if (!inOrder(region, levels(Store.str(item, "secondary_region")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("check_id", Store.str(item, "check_id"));
            row.addProperty("title", Core.text(item, "title"));
            row.addProperty("secondary_region", Core.text(item, "secondary_region"));
            row.addProperty("status", statusCode(req.store, item));
            row.addProperty("msg_num", waitsFor(item, req.uid()) ? "1" : "0");
            result.add(row);
        }
        if (result.size() == 0) {
            throw ApiException.invalid("No observations found", "没有找到观察项");
        }
        return result;
    }

    static Object safetyLevels(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        List<JsonObject> levels = req.store.where("obs_safety_levels", "project_id", projectId);
        levels.sort(Comparator.comparing(l -> Integer.parseInt(Store.str(l, "level_id"))));
        JsonArray result = new JsonArray();
        for (JsonObject level : levels) {
            JsonObject row = new JsonObject();
            row.addProperty("level_id", Integer.parseInt(Store.str(level, "level_id")));
            row.addProperty("description", Core.text(level, "description"));
            row.addProperty("description_en", Core.text(level, "description_en"));
            row.addProperty("fixed_time", Core.text(level, "fixed_time"));
            result.add(row);
        }
        return result;
    }

    static Object createEvent(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String type = obsType(req);
        String title = req.need("title").trim();
        String deadline = req.str("deadline") == null ? "" : req.str("deadline").trim();
        if (!deadline.isEmpty()) {
            try {
                LocalDate.parse(deadline);
            } catch (DateTimeParseException e) {
                throw ApiException.invalid("The deadline must be yyyy-MM-dd", "截止日期格式须为 yyyy-MM-dd");
            }
        }
        JsonObject event = newEvent(req, projectId, type, title, deadline);
        JsonObject result = new JsonObject();
        result.addProperty("apply_id", Store.str(event, "apply_id"));
        return result;
    }

    static Object createItem(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String type = obsType(req);
        String applyId = req.str("apply_id");
        JsonObject event = null;
        if (applyId != null && !applyId.trim().isEmpty()) {
            event = event(req.store, applyId);
            if (!projectId.equals(Store.str(event, "project_id")) || !type.equals(Store.str(event, "obs_type"))) {
                throw ApiException.invalid("Observation event " + applyId + " is not of this project and type", "观察事件 " + applyId + " 不属于此项目及类型");
            }
            if ("closed".equals(Store.str(event, "status"))) {
                throw ApiException.invalid("Observation event " + applyId + " is closed", "观察事件 " + applyId + " 已关闭");
            }
        }
        String typeId = req.str("type_id");
        JsonObject insType = req.store.find("ins_types", "type_id", typeId);
        if (insType == null || !projectId.equals(Store.str(insType, "project_id"))) {
            throw ApiException.invalid("Choose the type of the observation", "请选择观察类型");
        }
        JsonObject level = level(req.store, projectId, req.str("safety_level"));
        if (level == null) {
            throw ApiException.invalid("Choose the safety level", "请选择安全等级");
        }
        Set<String> responsible = memberIds(req.store, projectId, req.list("person_in_charge"));
        if (responsible.isEmpty()) {
            throw ApiException.invalid("Choose the person in charge", "请选择负责人");
        }
        Set<String> cc = memberIds(req.store, projectId, req.list("user_list"));
        cc.removeAll(responsible);
        String title = req.str("title") == null || req.str("title").trim().isEmpty()
                ? Core.text(insType, "group_name_en") : req.str("title").trim();
        if (event == null) {
            event = newEvent(req, projectId, type, title, "");
        }
        String now = LocalDateTime.now().format(TIME);
        JsonObject item = new JsonObject();
        item.addProperty("check_id", req.store.nextId("obs_items", "check_id"));
        item.addProperty("apply_id", Store.str(event, "apply_id"));
        item.addProperty("project_id", projectId);
        item.addProperty("obs_type", type);
        item.addProperty("title", title);
        item.addProperty("description", text(req, "description"));
        item.addProperty("pic", text(req, "pic"));
        item.addProperty("block", text(req, "block"));
        item.addProperty("secondary_region", text(req, "secondary_region"));
        item.addProperty("type_id", typeId);
        item.addProperty("findings_id", text(req, "findings_id"));
        item.addProperty("findings_name", text(req, "findings_name"));
        item.addProperty("findings_name_en", text(req, "findings_name_en"));
        item.addProperty("level_id", Store.str(level, "level_id"));
        item.addProperty("fixed_time", req.str("fixed_time") == null ? Core.text(level, "fixed_time") : req.str("fixed_time"));
        item.addProperty("user_id", req.uid());
        item.addProperty("responsible_ids", String.join("|", responsible));
        item.addProperty("cc_ids", String.join("|", cc));
        item.add("doc_list", docs(req.list("doc_list")));
        item.addProperty("status", "ongoing");
        item.addProperty("read_by", req.uid());
        item.addProperty("apply_time", now);
        item.addProperty("close_time", "");
        item.addProperty("latitude", text(req, "latitude"));
        item.addProperty("longitude", text(req, "longitude"));
        req.store.insert("obs_items", item);
        addStep(req, item, "0", Core.text(item, "description"), "");
        JsonObject result = new JsonObject();
        result.addProperty("check_id", Store.str(item, "check_id"));
        result.addProperty("apply_id", Store.str(event, "apply_id"));
        return result;
    }

    static Object closeEvent(Req req) throws ApiException {
        JsonObject event = event(req.store, req.need("apply_id"));
        Home.member(req, Store.str(event, "project_id"));
        if ("closed".equals(Store.str(event, "status"))) {
            throw ApiException.invalid("This observation event is already closed", "此观察事件已关闭");
        }
        if (!req.uid().equals(Store.str(event, "apply_user_id"))) {
            throw ApiException.invalid("Only the one who created the event may close it", "只有创建人可以关闭此事件");
        }
        List<JsonObject> items = req.store.where("obs_items", "apply_id", Store.str(event, "apply_id"));
        for (JsonObject item : items) {
            if (!"closed".equals(Store.str(item, "status"))) {
                throw ApiException.invalid("Some observations of this event are still open", "此事件尚有未关闭的观察项");
            }
        }
        if (items.isEmpty()) {
            throw ApiException.invalid("This observation event has no observations", "此观察事件没有观察项");
        }
        event.addProperty("status", "closed");
        event.addProperty("close_time", LocalDateTime.now().format(TIME));
        return new JsonArray();
    }

    static Object details(Req req) throws ApiException {
        JsonObject item = item(req);
        String uid = req.uid();
        JsonObject raiser = req.store.find("users", "user_id", Store.str(item, "user_id"));
        JsonObject company = req.store.find("companies", "company_id", Store.str(raiser, "company_id"));
        JsonObject insType = req.store.find("ins_types", "type_id", Store.str(item, "type_id"));
        JsonObject level = level(req.store, Store.str(item, "project_id"), Store.str(item, "level_id"));
        String status = Core.text(item, "status");
        boolean open = !"closed".equals(status);
        boolean answered = "rectified".equals(status) || "rectified_mc".equals(status);
        boolean raisedIt = uid.equals(Store.str(item, "user_id"));
        boolean inCharge = ids(item, "responsible_ids").contains(uid);

        JsonObject result = new JsonObject();
        result.addProperty("check_id", Store.str(item, "check_id"));
        result.addProperty("project_id", Store.str(item, "project_id"));
        result.addProperty("title", Core.text(item, "title"));
        result.addProperty("description", Core.text(item, "description"));
        result.addProperty("block_info", Core.text(item, "secondary_region"));
        result.addProperty("apply_user_id", Core.text(item, "user_id"));
        result.addProperty("apply_user_name", Core.text(raiser, "user_name"));
        result.addProperty("apply_user_img", Core.text(raiser, "face_img"));
        result.addProperty("company_id", Core.text(raiser, "company_id"));
        result.addProperty("company_name", Core.text(company, "company_name"));
        result.addProperty("apply_time", Core.text(item, "apply_time"));
        result.addProperty("close_time", Core.text(item, "close_time"));
        result.addProperty("status", statusCode(req.store, item));
        result.addProperty("safety_level", Core.text(level, "description"));
        result.addProperty("safety_level_en", Core.text(level, "description_en"));
        result.addProperty("fixed_time", Core.text(item, "fixed_time"));
        result.addProperty("group_name", Core.text(insType, "group_name"));
        result.addProperty("group_name_en", Core.text(insType, "group_name_en"));
        result.addProperty("type_id", Core.text(item, "type_id"));
        result.addProperty("type_name", Core.text(insType, "type_name"));
        result.addProperty("type_name_en", Core.text(insType, "type_name_en"));
        result.addProperty("findings_id", Core.text(item, "findings_id"));
        result.addProperty("findings_name", Core.text(item, "findings_name"));
        result.addProperty("findings_name_en", Core.text(item, "findings_name_en"));
        result.addProperty("person_in_charge", names(req.store, ids(item, "responsible_ids")));
        result.addProperty("person_cc", names(req.store, ids(item, "cc_ids")));
        result.addProperty("next_user_id", Core.text(item, "responsible_ids"));
        result.addProperty("pic", Core.text(item, "pic"));
        result.addProperty("reply", flag(open && (raisedIt || inCharge || ids(item, "cc_ids").contains(uid))));
        result.addProperty("rectify_btn", flag(raisedIt && answered));
        result.addProperty("reject_btn", flag(raisedIt && answered));
        result.addProperty("verify_btn", flag(mayVerify(req.store, item, uid)));
        result.addProperty("close_btn", "0");
        JsonElement docs = item.get("doc_list");
        result.add("doc_list", docs != null && docs.isJsonArray() ? docs : new JsonArray());
        JsonArray detail = new JsonArray();
        List<JsonObject> steps = req.store.where("obs_steps", "check_id", Store.str(item, "check_id"));
        steps.sort(Comparator.comparing(s -> Long.parseLong(Store.str(s, "step_id"))));
        for (JsonObject step : steps) {
            JsonObject user = req.store.find("users", "user_id", Store.str(step, "user_id"));
            JsonObject role = req.store.find("roles", "role_id", Store.str(user, "role_id"));
            JsonObject row = new JsonObject();
            row.addProperty("deal_type", Core.text(step, "deal_type"));
            row.addProperty("deal_user_id", Core.text(step, "user_id"));
            row.addProperty("user_name", Core.text(user, "user_name"));
            row.addProperty("role_name", Core.text(role, "role_name"));
            row.addProperty("role_name_en", Core.text(role, "role_name_en"));
            row.addProperty("company_id", Core.text(user, "company_id"));
            row.addProperty("company_name", Core.text(req.store.find("companies", "company_id", Store.str(user, "company_id")), "company_name"));
            row.addProperty("face_img", Core.text(user, "face_img"));
            row.addProperty("obs_descriptioin", Core.text(item, "description"));
            row.addProperty("description", Core.text(step, "description"));
            row.addProperty("pic", Core.text(step, "pic"));
            row.addProperty("person_cc", names(req.store, ids(step, "cc_ids")));
            row.addProperty("record_time", Core.text(step, "record_time"));
            row.addProperty("latitude", Core.text(step, "latitude"));
            row.addProperty("longitude", Core.text(step, "longitude"));
            row.addProperty("address", "");
            row.addProperty("deal_result", "5".equals(Store.str(step, "deal_type")) ? "1" : "0");
            detail.add(row);
        }
        result.add("detail", detail);
        return result;
    }

    static Object markRead(Req req) throws ApiException {
        JsonObject item = item(req);
        Set<String> readBy = ids(item, "read_by");
        readBy.add(req.uid());
        item.addProperty("read_by", String.join("|", readBy));
        return new JsonArray();
    }

    static Object reply(Req req) throws ApiException {
        JsonObject item = item(req);
        String uid = req.uid();
        boolean inCharge = ids(item, "responsible_ids").contains(uid);
        if ("closed".equals(Store.str(item, "status"))) {
            throw ApiException.invalid("This observation is closed", "此观察项已关闭");
        }
        if (!inCharge && !uid.equals(Store.str(item, "user_id")) && !ids(item, "cc_ids").contains(uid)) {
            throw ApiException.invalid("You are not named in this observation", "您不是此观察项的相关人员");
        }
        if (text(req, "description").isEmpty() && text(req, "pic").isEmpty()) {
            throw ApiException.invalid("Write a reply or add a photo", "请填写回复或添加照片");
        }
        Set<String> added = copyIn(req, item);
        String status = Store.str(item, "status");
        if (inCharge && ("ongoing".equals(status) || "rejected".equals(status))) {
            item.addProperty("status", "rectified");
        }
        addStep(req, item, "1", text(req, "description"), String.join("|", added));
        return new JsonArray();
    }

    static Object rectify(Req req) throws ApiException {
        JsonObject item = item(req);
        String uid = req.uid();
        String status = Store.str(item, "status");
        Set<String> added;
        if (uid.equals(Store.str(item, "user_id")) && ("rectified".equals(status) || "rectified_mc".equals(status))) {
            added = copyIn(req, item);
            item.addProperty("status", "closed");
            item.addProperty("close_time", LocalDateTime.now().format(TIME));
            addStep(req, item, "2", text(req, "description"), String.join("|", added));
        } else if (mayVerify(req.store, item, uid)) {
            added = copyIn(req, item);
            item.addProperty("status", "rectified_mc");
            addStep(req, item, "3", text(req, "description"), String.join("|", added));
        } else {
            throw ApiException.invalid("You cannot confirm this observation now", "您现在不能确认此观察项");
        }
        return new JsonArray();
    }

    static Object reject(Req req) throws ApiException {
        JsonObject item = item(req);
        String status = Store.str(item, "status");
        if (!req.uid().equals(Store.str(item, "user_id")) || !("rectified".equals(status) || "rectified_mc".equals(status))) {
            throw ApiException.invalid("You cannot reject this observation now", "您现在不能驳回此观察项");
        }
        if (text(req, "description").isEmpty()) {
            throw ApiException.invalid("Give the reason for the rejection", "请填写驳回原因");
        }
        Set<String> added = copyIn(req, item);
        item.addProperty("status", "rejected");
        addStep(req, item, "5", text(req, "description"), String.join("|", added));
        return new JsonArray();
    }

    /** Whether the item waits for the user: the rule Home.waiting counts the OBS badge by. */
    static boolean waitsFor(JsonObject item, String uid) {
        return !"closed".equals(Store.str(item, "status"))
                && (uid.equals(Store.str(item, "user_id")) || ids(item, "responsible_ids").contains(uid))
                && !ids(item, "read_by").contains(uid);
    }

    /** A main contractor's person of the project, neither raiser nor in charge, on a rectified item. */
    private static boolean mayVerify(Store store, JsonObject item, String uid) {
        if (!"rectified".equals(Store.str(item, "status")) || uid.equals(Store.str(item, "user_id"))
                || ids(item, "responsible_ids").contains(uid)) {
            return false;
        }
        JsonObject member = Home.membership(store, Store.str(item, "project_id"), uid);
        JsonObject company = store.find("companies", "company_id", Store.str(member, "company_id"));
        return "01".equals(Store.str(company, "company_type"));
    }

    private static String statusCode(Store store, JsonObject item) {
        switch (Core.text(item, "status")) {
            case "closed":
                return "1";
            case "rectified_mc":
                return "3";
            case "rectified":
                return "4";
            case "rejected":
                return "5";
            default:
                String deadline = Core.text(event(store, item), "deadline");
                return !deadline.isEmpty() && LocalDate.parse(deadline).isBefore(LocalDate.now()) ? "2" : "0";
        }
    }

    /** Adds the request's user_list members to the item's CC persons; returns those named. */
    private static Set<String> copyIn(Req req, JsonObject item) throws ApiException {
        Set<String> named = memberIds(req.store, Store.str(item, "project_id"), req.list("user_list"));
        Set<String> cc = ids(item, "cc_ids");
        cc.addAll(named);
        cc.removeAll(ids(item, "responsible_ids"));
        item.addProperty("cc_ids", String.join("|", cc));
        return named;
    }

    /** A step by the user; the item is then read by that user only. */
    private static void addStep(Req req, JsonObject item, String dealType, String description, String ccIds) {
        JsonObject step = new JsonObject();
        step.addProperty("step_id", req.store.nextId("obs_steps", "step_id"));
        step.addProperty("check_id", Store.str(item, "check_id"));
        step.addProperty("deal_type", dealType);
        step.addProperty("user_id", req.uid());
        step.addProperty("description", description);
        step.addProperty("pic", text(req, "pic"));
        step.addProperty("cc_ids", ccIds);
        step.addProperty("record_time", LocalDateTime.now().format(TIME));
        step.addProperty("latitude", text(req, "latitude"));
        step.addProperty("longitude", text(req, "longitude"));
        req.store.insert("obs_steps", step);
        item.addProperty("read_by", req.uid());
    }

    private static JsonObject newEvent(Req req, String projectId, String type, String title, String deadline) {
        JsonObject event = new JsonObject();
        event.addProperty("apply_id", req.store.nextId("obs_events", "apply_id"));
        event.addProperty("project_id", projectId);
        event.addProperty("obs_type", type);
        event.addProperty("title", title);
        event.addProperty("deadline", deadline);
        event.addProperty("apply_user_id", req.uid());
        event.addProperty("apply_time", LocalDateTime.now().format(TIME));
        event.addProperty("status", "open");
        event.addProperty("close_time", "");
        req.store.insert("obs_events", event);
        return event;
    }

    /** The request's item (check_id), of a project the user is a member of. */
    private static JsonObject item(Req req) throws ApiException {
        String checkId = req.need("check_id");
        JsonObject item = req.store.find("obs_items", "check_id", checkId);
        if (item == null) {
            throw ApiException.invalid("Unknown observation: " + checkId, "观察项不存在: " + checkId);
        }
        Home.member(req, Store.str(item, "project_id"));
        return item;
    }

    private static JsonObject event(Store store, String applyId) throws ApiException {
        JsonObject event = store.find("obs_events", "apply_id", applyId);
        if (event == null) {
            throw ApiException.invalid("Unknown observation event: " + applyId, "观察事件不存在: " + applyId);
        }
        return event;
    }

    private static JsonObject event(Store store, JsonObject item) {
        return store.find("obs_events", "apply_id", Store.str(item, "apply_id"));
    }

    private static JsonObject level(Store store, String projectId, String levelId) {
        for (JsonObject level : store.where("obs_safety_levels", "project_id", projectId)) {
            if (Store.str(level, "level_id").equals(levelId)) {
                return level;
            }
        }
        return null;
    }

    private static String obsType(Req req) throws ApiException {
        String type = req.need("obs_type");
        if (!TYPES.contains(type)) {
            throw ApiException.invalid("Unknown observation type: " + type, "观察类型不存在: " + type);
        }
        return type;
    }

    private static int number(Req req, String field, int otherwise) throws ApiException {
        String value = req.str(field);
        if (value == null || value.trim().isEmpty()) {
            return otherwise;
        }
        try {
            int n = Integer.parseInt(value.trim());
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw ApiException.invalid(field + " must be a positive number", field + " 须为正整数");
    }

    /** The project's member ids among the user_id of the entries (others are left out). */
    private static Set<String> memberIds(Store store, String projectId, JsonArray entries) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : entries) {
            String id = e.isJsonObject() ? Store.str(e.getAsJsonObject(), "user_id") : null;
            if (id != null && Home.membership(store, projectId, id) != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The documents as kept: doc_id, doc_name, doc_path and doc_type of each. */
    private static JsonArray docs(JsonArray entries) {
        JsonArray docs = new JsonArray();
        for (JsonElement e : entries) {
            if (e.isJsonObject()) {
                JsonObject doc = new JsonObject();
                for (String field : new String[]{"doc_id", "doc_name", "doc_path", "doc_type"}) {
                    doc.addProperty(field, Core.text(e.getAsJsonObject(), field));
                }
                docs.add(doc);
            }
        }
        return docs;
    }

    private static List<String> levels(String region) {
        List<String> levels = new ArrayList<>();
        if (region != null) {
            for (String level : region.split(",")) {
                if (!level.trim().isEmpty()) {
                    levels.add(level.trim());
                }
            }
        }
        return levels;
    }

    /** Whether every wanted level is among the item's, in the same order. */
    private static boolean inOrder(List<String> wanted, List<String> levels) {
        int at = 0;
        for (String level : wanted) {
            int found = levels.subList(at, levels.size()).indexOf(level);
            if (found < 0) {
                return false;
            }
            at += found + 1;
        }
        return true;
    }

    private static Set<String> ids(JsonObject row, String field) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : Core.text(row, field).split("\\|")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String names(Store store, Set<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            names.add(Core.text(store.find("users", "user_id", id), "user_name"));
        }
        return String.join(", ", names);
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static String text(Req req, String field) {
        String value = req.str(field);
        return value == null ? "" : value.trim();
    }

}
