/* Server stand-in: stands in for the app's back-end, which cannot be had. BVSC module, part two:
 * the defect cases (a case starts as an appointment, see Bvsc), their defect items with the steps
 * of each, the choices of component, description and location, and the case statistics. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables (bvsc.json): bvsc_cases (see Bvsc; the milestones are inspection_date, access_date,
 * ori_compl_date, est_compl_date, verification_date, act_compl_date, acknowledged_date, "" until
 * reached; close_pic; read_by: "|"-separated ids of those who opened it), bvsc_items (check_id,
 * apply_id, component_group, component_id, component, defect_desc_id, defect_desc, location_id,
 * location, remarks, pic: "|"-separated upload names, status "0" open / "1" repaired / "2"
 * verified, user_ids: "|"-separated persons responsible), bvsc_item_steps (step_id, check_id,
 * record_time, user_id, remarks, pic, deal_type "2" reported, "3" repaired, "4" verified, "5"
 * rejected, "6" renewal), bvsc_components (component_id, component_group, component_name),
 * bvsc_descriptions (defect_id, defect_name), bvsc_locations (location_id, location_name).
 *
 * A case's status: "0" new (items are added, edited and deleted; the joint-inspection date is
 * set) -> CMSC1035 -> "01" awaiting access -> CMSC1036 -> "1" start -> the first repaired item ->
 * "2" in progress -> the last item verified -> "3" completed -> CMSC1037 -> "4" acknowledged.
 * Who may do what depends on the type of the user's company: the developer ("00") and the main
 * contractor ("01") manage the case; the main contractor and subcontractors ("02") repair items;
 * the consultant ("03") verifies or rejects them. Another user, or a case or item in another
 * state, answers errno 7 with the reason.
 *
 * CMSC1032 QueryDefectList {project_id, block, storey, units, status ("" all; "0" takes "01"
 *   too), aid "1": only the cases waiting for the user, page, pagesize}: latest reported first,
 *   [{apply_id, case_sn, unit_sn, owner_name, reported_date, status, ongoing_count,
 *   repaired_count, verified_count}].
 * CMSC1033 QueryDefectDetails {project_id, apply_id}: {unit_id, unit_sn, owner_name, case_sn,
 *   remarks, status, appt_date, appt_start_time, appt_end_time, milestones: {reported_date and
 *   the milestones, "N/A" until reached}, action: {inspect_date_edit, case_edit (new, for a
 *   manager), access_date_edit (awaiting access, manager), case_close (completed, manager)}:
 *   "1"/"0", items: [{check_id, component_group, status}]}; the user has now read it.
 * CMSC1003 QueryComponentAndGroup {project_id, type "group" | "component", group}: the groups, or
 *   the components of a group: [{component_group, component_id, component_name}].
 * CMSC1004 QueryDescription {project_id}: [{defect_id, defect_name}]; CMSC1005 QueryLocation
 *   {project_id}: [{location_id, location_name}].
 * CMSC1038 CreateDefectEvent {project_id, apply_id, unit_id, component_group, component_id,
 *   component, defect_desc_id, defect_desc, location_id, location, remarks, user_list:
 *   [{user_id}] (project members), pic}: a new open item of a new case, with its "reported"
 *   step -> {check_id}. CMSC1044 EditDefectChildList {.., check_id, ..}: the same fields, while
 *   the case is new -> {check_id}. CMSC1045 delDefect {apply_id, check_id} (no project_id):
 *   removes an item of a new case and its steps.
 * CMSC1035 NotifySubCon {project_id, apply_id, inspection_date}: a new case with at least one
 *   item -> awaiting access. CMSC1036 UpdateOwner {project_id, apply_id, access_date (not before
 *   the joint inspection)}: -> start; the completion is due 14 days after access.
 *   CMSC1037 ACKNOWLEDGE {project_id, apply_id, remarks, pic (at least one photo)}: a completed
 *   case -> acknowledged. Each -> {apply_id, status}.
 * CMSC1039 QueryDefectChecklistEvent {project_id, apply_id, check_id}: {unit_id, unit_sn,
 *   owner_name, component_group, component_id, component, defect_desc_id, defect_desc,
 *   location_id, location, remarks, pic, user_list: [{user_id, user_name, company_id,
 *   company_name, role_id, role_name, role_name_en}], action: {reply, repair_btn, verify_btn,
 *   reject_btn}: "1" when the user may do it now, detail: the steps, oldest first,
 *   [{record_time, user_name, role_name, role_name_en, company_name, face_img, remarks, pic,
 *   deal_type}]}.
 * CMSC1040 MainRepairedEvent (open -> repaired), CMSC1041 ConsultantApproval (repaired ->
 *   verified), CMSC1042 ConsultantRejected (repaired -> open; remarks needed), CMSC1043
 *   TheSession (renewal: an unverified item stays as it is and the case's estimated completion
 *   moves 7 days later) {project_id, apply_id, check_id, remarks, user_list, pic}: only after
 *   access, before completion; each adds its step and the persons to the item -> {check_id,
 *   status}.
 * CMSC1062 QueryCasesStatisticsData {project_id}: {totle, not_ack, cases: {new, start,
 *   in_progress, complected, ack}} as numbers. CMSC1064 QueryCasesOngoingStatistics: the cases
 *   started or in progress by days since access (7 or less, 8-10, 11-14, more):
 *   {totle, ongoing_cases: {days1, days2, days3, days4}}. CMSC1065 QueryCasesDefectStatistics:
 *   the items by component group, most first: {totle, defect: [{component_group, cnt}]}.
 */
public class BvscCases {
    static final String[] MILESTONES = {"inspection_date", "access_date", "ori_compl_date", "est_compl_date",
            "verification_date", "act_compl_date", "acknowledged_date", "close_pic"};
    private static final String[] STATUSES = {"0", "01", "1", "2", "3", "4"};

    static void register(StubServer server) {
        server.on("CMSC1032", BvscCases::cases);
        server.on("CMSC1033", BvscCases::details);
        server.on("CMSC1003", BvscCases::components);
        server.on("CMSC1004", req -> Bvsc.choices(req, "bvsc_descriptions", "defect_id", "defect_name"));
        server.on("CMSC1005", req -> Bvsc.choices(req, "bvsc_locations", "location_id", "location_name"));
        server.on("CMSC1038", BvscCases::createItem);
        server.on("CMSC1044", BvscCases::editItem);
        server.on("CMSC1045", BvscCases::deleteItem);
        server.on("CMSC1035", BvscCases::notifySubcontractor);
        server.on("CMSC1036", BvscCases::accessDate);
        server.on("CMSC1037", BvscCases::acknowledge);
        server.on("CMSC1039", BvscCases::item);
        server.on("CMSC1040", req -> itemStep(req, "3"));
        server.on("CMSC1041", req -> itemStep(req, "4"));
        server.on("CMSC1042", req -> itemStep(req, "5"));
        server.on("CMSC1043", req -> itemStep(req, "6"));
        server.on("CMSC1062", BvscCases::statusStatistics);
        server.on("CMSC1064", BvscCases::ongoingStatistics);
        server.on("CMSC1065", BvscCases::defectStatistics);
    }

    /**
     * Home's BVSC count: the project's cases not yet completed that the user made or is
     * responsible for an item of, and has not opened since.
     */
    static int waiting(Store store, String projectId, String uid) {
        int count = 0;
        for (JsonObject row : store.where("bvsc_cases", "project_id", projectId)) {
            if (waitsFor(store, row, uid) && !Home.listed(Store.str(row, "read_by"), uid)) {
                count++;
            }
        }
        return count;
    }

    private static boolean waitsFor(Store store, JsonObject row, String uid) {
        String status = Core.text(row, "status");
        if (status.equals("3") || status.equals("4")) {
            return false;
        }
        if (uid.equals(Store.str(row, "user_id"))) {
            return true;
        }
        for (JsonObject item : store.where("bvsc_items", "apply_id", Store.str(row, "apply_id"))) {
            if (Home.listed(Store.str(item, "user_ids"), uid)) {
                return true;
            }
        }
        return false;
    }

    /** The number of the project's cases of each status (every status present, 0 when none). */
    static Map<String, Integer> casesByStatus(Store store, String projectId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String status : STATUSES) {
            counts.put(status, 0);
        }
        for (JsonObject row : store.where("bvsc_cases", "project_id", projectId)) {
            counts.computeIfPresent(Core.text(row, "status"), (k, n) -> n + 1);
        }
        return counts;
    }

    // ----- cases -----

    static Object cases(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String status = Core.text(req.body, "status").trim();
        boolean mine = "1".equals(req.str("aid"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : req.store.where("bvsc_cases", "project_id", projectId)) {
            JsonObject unit = req.store.find("bvsc_units", "unit_id", Store.str(row, "unit_id"));
            String rowStatus = Core.text(row, "status");
            boolean statusMatches = status.isEmpty() || status.equals(rowStatus) || (status.equals("0") && rowStatus.equals("01"));
            if (unit != null && Bvsc.matches(req, unit, 3) && statusMatches && (!mine || waitsFor(req.store, row, req.uid()))) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparing((JsonObject r) -> Core.text(r, "reported_date"))
                .thenComparing(r -> Long.parseLong(Store.str(r, "apply_id"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject row : Bvsc.page(req, found)) {
            JsonObject unit = req.store.find("bvsc_units", "unit_id", Store.str(row, "unit_id"));
            int[] counts = new int[3];
            for (JsonObject item : req.store.where("bvsc_items", "apply_id", Store.str(row, "apply_id"))) {
                counts[Integer.parseInt(Core.text(item, "status"))]++;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("apply_id", Core.text(row, "apply_id"));
            entry.addProperty("case_sn", Core.text(row, "case_sn"));
            entry.addProperty("unit_sn", Core.text(unit, "unit_sn"));
            entry.addProperty("owner_name", Bvsc.ownerName(unit));
            entry.addProperty("reported_date", Core.text(row, "reported_date"));
            entry.addProperty("status", Core.text(row, "status"));
            entry.addProperty("ongoing_count", counts[0]);
            entry.addProperty("repaired_count", counts[1]);
            entry.addProperty("verified_count", counts[2]);
            result.add(entry);
        }
        return result;
    }

    static Object details(Req req) throws ApiException {
        JsonObject row = findCase(req, Home.memberProject(req));
        JsonObject unit = req.store.find("bvsc_units", "unit_id", Store.str(row, "unit_id"));
        String status = Core.text(row, "status");
        boolean manager = manager(req);
        JsonObject result = new JsonObject();
        result.addProperty("unit_id", Core.text(row, "unit_id"));
        result.addProperty("unit_sn", Core.text(unit, "unit_sn"));
        result.addProperty("owner_name", Bvsc.ownerName(unit));
        for (String field : new String[]{"case_sn", "remarks", "status", "appt_date", "appt_start_time", "appt_end_time"}) {
            result.addProperty(field, Core.text(row, field));
        }
        JsonObject milestones = new JsonObject();
        for (String field : new String[]{"reported_date", "inspection_date", "access_date", "ori_compl_date",
                "est_compl_date", "verification_date", "act_compl_date", "acknowledged_date"}) {
            String value = Core.text(row, field);
            milestones.addProperty(field, value.isEmpty() ? "N/A" : value);
        }
        result.add("milestones", milestones);
        JsonObject action = new JsonObject();
        action.addProperty("inspect_date_edit", flag(manager && status.equals("0")));
        action.addProperty("case_edit", flag(manager && status.equals("0")));
        action.addProperty("access_date_edit", flag(manager && status.equals("01")));
        action.addProperty("case_close", flag(manager && status.equals("3")));
        result.add("action", action);
        JsonArray items = new JsonArray();
        for (JsonObject item : req.store.where("bvsc_items", "apply_id", Store.str(row, "apply_id"))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("check_id", Core.text(item, "check_id"));
            entry.addProperty("component_group", Core.text(item, "component_group"));
            entry.addProperty("status", Core.text(item, "status"));
            items.add(entry);
        }
        result.add("items", items);
        if (!Home.listed(Store.str(row, "read_by"), req.uid())) {
            String readBy = Core.text(row, "read_by");
            row.addProperty("read_by", readBy.isEmpty() ? req.uid() : readBy + "|" + req.uid());
        }
        return result;
    }

    static Object notifySubcontractor(Req req) throws ApiException {
        JsonObject row = managedCase(req, "0", "Only a new case can be sent to the subcontractor", "只有新案件可以通知分包");
        String date = Bvsc.date(req, "inspection_date");
        if (req.store.where("bvsc_items", "apply_id", Store.str(row, "apply_id")).isEmpty()) {
            throw ApiException.invalid("Add at least one defect item first", "请先添加至少一项缺陷");
        }
        row.addProperty("inspection_date", date);
        return moved(row, "01");
    }

    static Object accessDate(Req req) throws ApiException {
        JsonObject row = managedCase(req, "01", "The case is not waiting for access", "案件不在等待进入状态");
        String date = Bvsc.date(req, "access_date");
        if (date.compareTo(Core.text(row, "inspection_date")) < 0) {
            throw ApiException.invalid("The access date cannot be before the joint inspection", "进入日期不能早于联合检查日期");
        }
        String due = LocalDate.parse(date, Bvsc.DATE).plusDays(14).format(Bvsc.DATE);
        row.addProperty("access_date", date);
        row.addProperty("ori_compl_date", due);
        row.addProperty("est_compl_date", due);
        return moved(row, "1");
    }

    static Object acknowledge(Req req) throws ApiException {
        JsonObject row = managedCase(req, "3", "Only a completed case can be acknowledged", "只有已完成的案件可以确认");
        String pic = Core.text(req.body, "pic").trim();
        if (pic.isEmpty()) {
            throw ApiException.invalid("Add a photo of the owner's acknowledgement", "请添加业主确认的照片");
        }
        row.addProperty("close_pic", pic);
        row.addProperty("acknowledged_date", Bvsc.today());
        return moved(row, "4");
    }

    /** A case of the project that the request names, in the given status, for a manager. */
    private static JsonObject managedCase(Req req, String status, String refused, String refusedCn) throws ApiException {
        JsonObject row = findCase(req, Home.memberProject(req));
        if (!manager(req)) {
            throw ApiException.invalid("Only the developer or the main contractor can do this", "只有发展商或总承包商可以执行此操作");
        }
        if (!status.equals(Store.str(row, "status"))) {
            throw ApiException.invalid(refused, refusedCn);
        }
        return row;
    }

    private static JsonObject moved(JsonObject row, String status) {
        row.addProperty("status", status);
        JsonObject result = Bvsc.idResult("apply_id", Store.str(row, "apply_id"));
        result.addProperty("status", status);
        return result;
    }

    /** The request's apply_id, a case of the project. */
    static JsonObject findCase(Req req, String projectId) throws ApiException {
        String applyId = req.need("apply_id");
        JsonObject row = req.store.find("bvsc_cases", "apply_id", applyId);
        if (row == null || !projectId.equals(Store.str(row, "project_id"))) {
            throw ApiException.invalid("Unknown case: " + applyId, "案件不存在: " + applyId);
        }
        return row;
    }

    // ----- choices -----

    static Object components(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String type = req.need("type");
        String group = Core.text(req.body, "group");
        if (!type.equals("group") && !type.equals("component")) {
            throw ApiException.invalid("Unknown type: " + type, "未知的类型: " + type);
        }
        if (type.equals("component") && group.isEmpty()) {
            throw ApiException.invalid("Choose the component group first", "请先选择组件组");
        }
        Set<String> groups = new LinkedHashSet<>();
        JsonArray result = new JsonArray();
        for (JsonObject row : req.store.where("bvsc_components", "project_id", projectId)) {
            String rowGroup = Core.text(row, "component_group");
            JsonObject entry = new JsonObject();
            entry.addProperty("component_group", rowGroup);
            if (type.equals("group") && groups.add(rowGroup)) {
                entry.addProperty("component_id", "");
                entry.addProperty("component_name", "");
                result.add(entry);
            } else if (type.equals("component") && group.equals(rowGroup)) {
                entry.addProperty("component_id", Core.text(row, "component_id"));
                entry.addProperty("component_name", Core.text(row, "component_name"));
                result.add(entry);
            }
        }
        return result;
    }

    // ----- items -----

    static Object createItem(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject row = editableCase(req, projectId);
        JsonObject item = new JsonObject();
        item.addProperty("check_id", req.store.nextId("bvsc_items", "check_id"));
        item.addProperty("apply_id", Store.str(row, "apply_id"));
        item.addProperty("project_id", projectId);
        fillItem(req, projectId, item);
        item.addProperty("status", "0");
        req.store.insert("bvsc_items", item);
        addStep(req, item, "2");
        return Bvsc.idResult("check_id", Store.str(item, "check_id"));
    }

    static Object editItem(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject row = editableCase(req, projectId);
        JsonObject item = findItem(req, row);
        fillItem(req, projectId, item);
        return Bvsc.idResult("check_id", Store.str(item, "check_id"));
    }

    static Object deleteItem(Req req) throws ApiException {
        String applyId = req.need("apply_id");
        JsonObject row = req.store.find("bvsc_cases", "apply_id", applyId);
        if (row == null) {
            throw ApiException.invalid("Unknown case: " + applyId, "案件不存在: " + applyId);
        }
        Home.member(req, Store.str(row, "project_id"));
        editableCase(req, Store.str(row, "project_id"));
        JsonObject item = findItem(req, row);
        String checkId = Store.str(item, "check_id");
        req.store.removeIf("bvsc_items", r -> r == item);
        req.store.removeIf("bvsc_item_steps", r -> checkId.equals(Store.str(r, "check_id")));
        return Bvsc.idResult("check_id", checkId);
    }

    /** The request's case, still new, for a manager: its items may change. */
    private static JsonObject editableCase(Req req, String projectId) throws ApiException {
        JsonObject row = findCase(req, projectId);
        if (!manager(req)) {
            throw ApiException.invalid("Only the developer or the main contractor can change the defect items", "只有发展商或总承包商可以修改缺陷项目");
        }
        if (!"0".equals(Store.str(row, "status"))) {
            throw ApiException.invalid("The defect items of this case can no longer change", "该案件的缺陷项目已不能修改");
        }
        return row;
    }

    /** Checks the item's choices and persons and copies them into the item. */
    private static void fillItem(Req req, String projectId, JsonObject item) throws ApiException {
        String componentId = req.need("component_id");
        JsonObject component = req.store.find("bvsc_components", "component_id", componentId);
        if (component == null || !projectId.equals(Store.str(component, "project_id"))
                || !Core.text(component, "component_group").equals(Core.text(req.body, "component_group"))) {
            throw ApiException.invalid("Unknown component: " + componentId, "组件不存在: " + componentId);
        }
        JsonObject description = choice(req, projectId, "bvsc_descriptions", "defect_id", "defect_desc_id", "description");
        JsonObject location = choice(req, projectId, "bvsc_locations", "location_id", "location_id", "location");
        item.addProperty("component_group", Core.text(component, "component_group"));
        item.addProperty("component_id", componentId);
        item.addProperty("component", Core.text(component, "component_name"));
        item.addProperty("defect_desc_id", Core.text(description, "defect_id"));
        item.addProperty("defect_desc", Core.text(description, "defect_name"));
        item.addProperty("location_id", Core.text(location, "location_id"));
        item.addProperty("location", Core.text(location, "location_name"));
        item.addProperty("remarks", Core.text(req.body, "remarks").trim());
        item.addProperty("pic", Core.text(req.body, "pic").trim());
        item.addProperty("user_ids", String.join("|", persons(req, projectId)));
    }

    private static JsonObject choice(Req req, String projectId, String table, String idField, String field, String what)
            throws ApiException {
        String id = req.need(field);
        JsonObject row = req.store.find(table, idField, id);
        if (row == null || !projectId.equals(Store.str(row, "project_id"))) {
            throw ApiException.invalid("Unknown " + what + ": " + id, "不存在的" + what + ": " + id);
        }
        return row;
    }

    /** The user_list's ids, each a member of the project. */
    private static Set<String> persons(Req req, String projectId) throws ApiException {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : req.list("user_list")) {
            String id = e.isJsonObject() ? Store.str(e.getAsJsonObject(), "user_id") : null;
            boolean member = id != null && req.store.where("project_members", "project_id", projectId).stream()
                    .anyMatch(m -> id.equals(Store.str(m, "user_id")));
            if (!member) {
                throw ApiException.invalid("Not a member of the project: " + id, "不是项目成员: " + id);
            }
            ids.add(id);
        }
        return ids;
    }

    private static JsonObject findItem(Req req, JsonObject row) throws ApiException {
        String checkId = req.need("check_id");
        JsonObject item = req.store.find("bvsc_items", "check_id", checkId);
        if (item == null || !Store.str(row, "apply_id").equals(Store.str(item, "apply_id"))) {
            throw ApiException.invalid("Unknown defect item: " + checkId, "缺陷项目不存在: " + checkId);
        }
        return item;
    }

    static Object item(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject row = findCase(req, projectId);
        JsonObject item = findItem(req, row);
        JsonObject unit = req.store.find("bvsc_units", "unit_id", Store.str(row, "unit_id"));
        JsonObject result = new JsonObject();
        result.addProperty("unit_id", Core.text(row, "unit_id"));
        result.addProperty("unit_sn", Core.text(unit, "unit_sn"));
        result.addProperty("owner_name", Bvsc.ownerName(unit));
        for (String field : new String[]{"component_group", "component_id", "component", "defect_desc_id", "defect_desc",
                "location_id", "location", "remarks", "pic"}) {
            result.addProperty(field, Core.text(item, field));
        }
        JsonArray users = new JsonArray();
        for (String uid : Core.text(item, "user_ids").split("\\|")) {
            JsonObject user = req.store.find("users", "user_id", uid);
            if (user != null) {
                JsonObject entry = person(req.store, user);
                entry.addProperty("company_id", Core.text(user, "company_id"));
                entry.addProperty("role_id", Core.text(user, "role_id"));
                entry.addProperty("user_id", uid);
                users.add(entry);
            }
        }
        result.add("user_list", users);
        String type = companyType(req);
        String itemStatus = Core.text(item, "status");
        boolean open = started(row);
        JsonObject action = new JsonObject();
        action.addProperty("reply", flag(open && !itemStatus.equals("2")));
        action.addProperty("repair_btn", flag(open && itemStatus.equals("0") && (type.equals("01") || type.equals("02"))));
        action.addProperty("verify_btn", flag(open && itemStatus.equals("1") && type.equals("03")));
        action.addProperty("reject_btn", flag(open && itemStatus.equals("1") && type.equals("03")));
        result.add("action", action);
        JsonArray detail = new JsonArray();
        List<JsonObject> steps = req.store.where("bvsc_item_steps", "check_id", Store.str(item, "check_id"));
        steps.sort(Comparator.comparing((JsonObject s) -> Core.text(s, "record_time"))
                .thenComparing(s -> Long.parseLong(Store.str(s, "step_id"))));
        for (JsonObject step : steps) {
            JsonObject entry = person(req.store, req.store.find("users", "user_id", Store.str(step, "user_id")));
            entry.addProperty("record_time", Core.text(step, "record_time"));
            entry.addProperty("remarks", Core.text(step, "remarks"));
            entry.addProperty("pic", Core.text(step, "pic"));
            entry.addProperty("deal_type", Core.text(step, "deal_type"));
            detail.add(entry);
        }
        result.add("detail", detail);
        return result;
    }

    /** A step on an item: "3" repaired, "4" verified, "5" rejected, "6" renewal. */
    static Object itemStep(Req req, String dealType) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject row = findCase(req, projectId);
        JsonObject item = findItem(req, row);
        String type = companyType(req);
        String itemStatus = Core.text(item, "status");
        if (!started(row)) {
            throw ApiException.invalid("The repairs of this case have not started or are finished", "该案件的维修尚未开始或已完成");
        }
        String next;
        if (dealType.equals("3")) {
            require(type.equals("01") || type.equals("02"), "Only a contractor can report a repair", "只有承包商可以报告维修");
            require(itemStatus.equals("0"), "Only an open defect can be repaired", "只有未修复的缺陷可以报告维修");
            next = "1";
        } else if (dealType.equals("4") || dealType.equals("5")) {
            require(type.equals("03"), "Only the consultant can verify or reject a repair", "只有顾问可以核实或退回维修");
            require(itemStatus.equals("1"), "The defect has not been repaired", "该缺陷尚未修复");
            require(dealType.equals("4") || !Core.text(req.body, "remarks").trim().isEmpty(),
                    "Give the reason for the rejection", "请填写退回原因");
            next = dealType.equals("4") ? "2" : "0";
        } else {
            require(!itemStatus.equals("2"), "The defect is already verified", "该缺陷已核实");
            next = itemStatus;
            LocalDate due = Core.text(row, "est_compl_date").isEmpty() ? LocalDate.now()
                    : LocalDate.parse(Core.text(row, "est_compl_date"), Bvsc.DATE);
            row.addProperty("est_compl_date", due.plusDays(7).format(Bvsc.DATE));
        }
        Set<String> users = new LinkedHashSet<>(List.of(Core.text(item, "user_ids").split("\\|")));
        users.remove("");
        users.addAll(persons(req, projectId));
        item.addProperty("user_ids", String.join("|", users));
        item.addProperty("status", next);
        addStep(req, item, dealType);
        if (next.equals("1") && "1".equals(Store.str(row, "status"))) {
            row.addProperty("status", "2");
        }
        boolean allVerified = req.store.where("bvsc_items", "apply_id", Store.str(row, "apply_id")).stream()
                .allMatch(i -> "2".equals(Store.str(i, "status")));
        if (allVerified) {
            row.addProperty("status", "3");
            row.addProperty("verification_date", Bvsc.today());
            row.addProperty("act_compl_date", Bvsc.today());
        }
        JsonObject result = Bvsc.idResult("check_id", Store.str(item, "check_id"));
        result.addProperty("status", next);
        return result;
    }

    private static void require(boolean ok, String refused, String refusedCn) throws ApiException {
        if (!ok) {
            throw ApiException.invalid(refused, refusedCn);
        }
    }

    private static void addStep(Req req, JsonObject item, String dealType) {
        JsonObject step = new JsonObject();
        step.addProperty("step_id", req.store.nextId("bvsc_item_steps", "step_id"));
        step.addProperty("check_id", Store.str(item, "check_id"));
        step.addProperty("record_time", Bvsc.now());
        step.addProperty("user_id", req.uid());
        step.addProperty("remarks", Core.text(req.body, "remarks").trim());
        step.addProperty("pic", Core.text(req.body, "pic").trim());
        step.addProperty("deal_type", dealType);
        req.store.insert("bvsc_item_steps", step);
    }

    /** A person's name, role and company as the item details show them. */
    private static JsonObject person(Store store, JsonObject user) {
        JsonObject role = store.find("roles", "role_id", Store.str(user, "role_id"));
        JsonObject company = store.find("companies", "company_id", Store.str(user, "company_id"));
        JsonObject entry = new JsonObject();
        entry.addProperty("user_name", Core.text(user, "user_name"));
        entry.addProperty("role_name", Core.text(role, "role_name"));
        entry.addProperty("role_name_en", Core.text(role, "role_name_en"));
        entry.addProperty("company_name", Core.text(company, "company_name"));
        entry.addProperty("face_img", Core.text(user, "face_img"));
        return entry;
    }

    // ----- statistics -----

    static Object statusStatistics(Req req) throws ApiException {
        Map<String, Integer> byStatus = casesByStatus(req.store, Home.memberProject(req));
        int total = byStatus.values().stream().mapToInt(Integer::intValue).sum();
        JsonObject cases = new JsonObject();
        cases.addProperty("new", byStatus.get("0") + byStatus.get("01"));
        cases.addProperty("start", byStatus.get("1"));
        cases.addProperty("in_progress", byStatus.get("2"));
        cases.addProperty("complected", byStatus.get("3"));
        cases.addProperty("ack", byStatus.get("4"));
        JsonObject result = new JsonObject();
        result.addProperty("totle", total);
        result.addProperty("not_ack", total - byStatus.get("4"));
        result.add("cases", cases);
        return result;
    }

    static Object ongoingStatistics(Req req) throws ApiException {
        int[] days = new int[4];
        LocalDate today = LocalDate.now();
        for (JsonObject row : req.store.where("bvsc_cases", "project_id", Home.memberProject(req))) {
            if (!started(row)) {
                continue;
            }
            String from = Core.text(row, "access_date").isEmpty() ? Core.text(row, "reported_date") : Core.text(row, "access_date");
            long since = ChronoUnit.DAYS.between(LocalDate.parse(from, Bvsc.DATE), today);
            days[since <= 7 ? 0 : since <= 10 ? 1 : since <= 14 ? 2 : 3]++;
        }
        JsonObject ongoing = new JsonObject();
        for (int i = 0; i < days.length; i++) {
            ongoing.addProperty("days" + (i + 1), days[i]);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totle", days[0] + days[1] + days[2] + days[3]);
        result.add("ongoing_cases", ongoing);
        return result;
    }

    static Object defectStatistics(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        Map<String, Integer> byGroup = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject item : req.store.where("bvsc_items", "project_id", projectId)) {
            byGroup.merge(Core.text(item, "component_group"), 1, Integer::sum);
            total++;
        }
        List<Map.Entry<String, Integer>> groups = new ArrayList<>(byGroup.entrySet());
        groups.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray defect = new JsonArray();
        for (Map.Entry<String, Integer> group : groups) {
            JsonObject entry = new JsonObject();
            entry.addProperty("component_group", group.getKey());
            entry.addProperty("cnt", String.valueOf(group.getValue()));
            defect.add(entry);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totle", total);
        result.add("defect", defect);
        return result;
    }

    // ----- helpers -----

    /** Started or in progress: the repairs of the case are under way. */
    private static boolean started(JsonObject row) {
        String status = Core.text(row, "status");
        return status.equals("1") || status.equals("2");
    }

    /** The type code of the user's company ("00" developer .. "03" consultant). */
    private static String companyType(Req req) throws ApiException {
        JsonObject user = Core.user(req.store, req.uid());
        return Core.text(req.store.find("companies", "company_id", Store.str(user, "company_id")), "company_type");
    }

    private static boolean manager(Req req) throws ApiException {
        String type = companyType(req);
        return type.equals("00") || type.equals("01");
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }
}
