/* Server stand-in: stands in for the app's back-end, which cannot be had. BVSC module, part one:
 * the project overview, the flats with their residents, authorised persons and documents, the
 * defect appointments, the owners' feedback, and the statistics page. The defect cases, their
 * items and the case statistics are in BvscCases. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Tables (stubs/server/data/stubserver/bvsc.json; all rows carry project_id):
 * bvsc_units (unit_id, block, storey, units, unit_sn, and the resident: title, name, phone, email,
 *   renovation "0" before / "1" during or after renovation, padlock "0" padlock / "1" number lock,
 *   lock_number, keys_issued "1"/"0");
 * bvsc_owners (owner_id, unit_id, title, name, phone, email): the persons the resident authorised;
 * bvsc_documents (doc_id, unit_id, doc_name, doc_path: a name served by /getfile, doc_type);
 * bvsc_cases (apply_id, unit_id, company_id, user_id: who made it, case_sn, status, reported_date,
 *   appt_date, appt_start_time, appt_end_time, remarks, the milestone dates, read_by): a defect
 *   appointment is a case; see BvscCases for its statuses;
 * bvsc_feedback (apply_id, unit_id, company_id, user_id, source, category, reported_date,
 *   feedback: the owner's words, email, sendmail, status "0" reported / "1" responded / "9"
 *   deleted, reply: the answer or the reason of the deletion, reply_email and reply_sendmail: where
 *   and whether a copy of the reply goes, last_update_date);
 * bvsc_feedback_sources (source_id, source_name), bvsc_feedback_categories (category_id,
 *   category_name).
 *
 * Every command needs the project_id of a project the user is a member of (else errno 7). Dates
 * are "yyyy-MM-dd", times "HH:mm". Lists page by page (1-based) and pagesize (20 when absent);
 * an empty page answers errno 7 ("No data"), which is how the app learns that a list has ended.
 *
 * CMSC1061 QueryGuideDatas {project_id}: needs the DLP-AUTH power (Common's powers table). Result
 *   {project: {company_id, company_name (the user's company), project_id, project_name},
 *   units: {du_no: flats, keys_issued: flats whose keys were handed over}, cases: {totle, new
 *   ("0" and "01"), start, in_progress, complected, ack, not_ack}, feedback: {totle, reported,
 *   responded, deleted}}, every count as text.
 * CMSC1002 QueryBlockStoreyUnits {project_id, type: block|storey|units, block, storey}: the
 *   distinct values of that level among the flats of the chosen block and storey (blank: all),
 *   as [{block, storey, units}] with the levels above it filled.
 * CMSC1001 QueryHouseList {project_id, block, storey, units, page, pagesize}: the flats, by block,
 *   storey and flat: [{unit_id, unit_sn}].
 * CMSC1011 QueryHousingInfo {project_id, unit_id}: {unit_sn, block, storey, units, title, name,
 *   phone, email, renovation, padlock, lock_number}.
 * CMSC1012 EditHousingInfo {project_id, unit_id, title, name, phone, email, renovation, padlock,
 *   lock_number}: a name is needed; the phone is 8 digits, the e-mail an address (when given);
 *   renovation and padlock are "0" or "1"; a number lock needs the 4 digits of its spare code.
 *   Result {unit_id}.
 * CMSC1013 QueryHousingAuthorisation {project_id, unit_id}: [{owner_id, title, name, phone,
 *   email}]. CMSC1014 NewHousingAuthorisation {.., title, name, phone, email} (same checks as
 *   CMSC1012) -> {owner_id}; CMSC1015 EditHousingAuthorisation {.., owner_id, ..} -> {owner_id};
 *   CMSC1016 DelHousingAuthorisation {.., owner_id} -> {owner_id}.
 * CMSC1017 QueryDocumentList {project_id, unit_id}: [{doc_id, doc_name, doc_path}], newest
 *   first. CMSC1018 UpLoadDocument {.., doc_name, doc_path (from /appupload), doc_type: a picture
 *   type} -> {doc_id}. CMSC1019 DelDocument {.., doc_id} -> {doc_id}.
 * CMSC1031 DefectCreate {project_id, unit_id, company_id (the user's), reported_date, appt_date,
 *   appt_start_time, appt_end_time, remarks}: a new case, status "0" -> {apply_id, case_sn}.
 *   The appointment ends after it starts.
 * CMSC1034 DefectEdit {project_id, apply_id, reported_date, appt_date, appt_start_time,
 *   appt_end_time, remarks}: only while the case is new ("0") -> {apply_id}.
 * CMSC1020 QueryApptList {project_id, status "0" upcoming (appointment today or later, soonest
 *   first) | "1" history (earlier, latest first), keywords (in the flat, owner or case number),
 *   page, pagesize}: [{apply_id, unit_id, unit_sn, owner_name, case_sn, appt_date,
 *   appt_start_time, appt_end_time}].
 * CMSC1056 QueryFeedbackSource, CMSC1057 QueryFeedbackCategory {project_id}: [{source_id,
 *   source_name}], [{category_id, category_name}].
 * CMSC1051 CreatFeedback {project_id, company_id, unit_id, source, category, reported_date,
 *   remarks: the feedback, email, sendmail "1" to send a copy (then a valid e-mail is needed)}:
 *   status "0" -> {apply_id}.
 * CMSC1052 QueryFeedbackList {project_id, status "0"|"1"|"9", block, storey, units, page,
 *   pagesize}: [{apply_id, unit_sn, last_update_date}], latest first.
 * CMSC1053 QueryFeedbackDetails {project_id, apply_id}: {unit_id, unit_sn, owner_name, phone,
 *   email, reported_date, feedback, remarks: the reply, action: {response, delete}: "1" while
 *   reported}.
 * CMSC1054 RespondFeedbackDetails {project_id, apply_id, remarks (needed)}: reported -> responded;
 *   CMSC1055 DeleteFeedbackDetails {project_id, apply_id, remarks}: reported -> deleted. Both also
 *   take email and sendmail "1" to send a copy of the reply there, and answer {apply_id}.
 * CMSC1066 QueryCasesFeedbackStatistics {project_id}: {totle, feedback: {reported, responded,
 *   deleted}} as numbers.
 *
 * Page: GET /webchart/Cms.html (NetApi.BvscStatistics) is the chart page the statistics screens
 * load; the app then calls its getData(chartType, json) with the figures to draw.
 */
public class Bvsc {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\d{8}");
    private static final Pattern LOCK = Pattern.compile("\\d{4}");
    private static final String[] PICTURE_TYPES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    /** CMSC1002's levels, top down. */
    private static final String[] LEVELS = {"block", "storey", "units"};

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/bvsc.json");
        Home.COUNTERS.put("BVSC", BvscCases::waiting);
        server.on("CMSC1061", Bvsc::guide);
        server.on("CMSC1002", Bvsc::levels);
        server.on("CMSC1001", Bvsc::flats);
        server.on("CMSC1011", Bvsc::housingInfo);
        server.on("CMSC1012", Bvsc::editHousingInfo);
        server.on("CMSC1013", Bvsc::authorised);
        server.on("CMSC1014", Bvsc::addAuthorised);
        server.on("CMSC1015", Bvsc::editAuthorised);
        server.on("CMSC1016", Bvsc::deleteAuthorised);
        server.on("CMSC1017", Bvsc::documents);
        server.on("CMSC1018", Bvsc::addDocument);
        server.on("CMSC1019", Bvsc::deleteDocument);
        server.on("CMSC1031", Bvsc::createAppointment);
        server.on("CMSC1034", Bvsc::editAppointment);
        server.on("CMSC1020", Bvsc::appointments);
        server.on("CMSC1056", req -> choices(req, "bvsc_feedback_sources", "source_id", "source_name"));
        server.on("CMSC1057", req -> choices(req, "bvsc_feedback_categories", "category_id", "category_name"));
        server.on("CMSC1051", Bvsc::createFeedback);
        server.on("CMSC1052", Bvsc::feedbackList);
        server.on("CMSC1053", Bvsc::feedbackDetails);
        server.on("CMSC1054", req -> closeFeedback(req, "1"));
        server.on("CMSC1055", req -> closeFeedback(req, "9"));
        server.on("CMSC1066", Bvsc::feedbackStatistics);
        server.route("/webchart/Cms.html", Bvsc::chartPage);
        BvscCases.register(server);
    }

    // ----- overview -----

    static Object guide(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        if (req.store.where("powers", "project_id", projectId).stream().noneMatch(row ->
                req.uid().equals(Store.str(row, "user_id")) && "DLP-AUTH".equals(Store.str(row, "module")))) {
            throw ApiException.invalid("You have no right to the BVSC overview", "您没有查看BVSC总览的权限");
        }
        JsonObject user = Core.user(req.store, req.uid());
        JsonObject company = req.store.find("companies", "company_id", Store.str(user, "company_id"));
        JsonObject project = new JsonObject();
        project.addProperty("company_id", Core.text(company, "company_id"));
        project.addProperty("company_name", Core.text(company, "company_name"));
        project.addProperty("project_id", projectId);
        project.addProperty("project_name", Core.text(req.store.find("projects", "project_id", projectId), "project_name"));

        List<JsonObject> flats = req.store.where("bvsc_units", "project_id", projectId);
        JsonObject units = new JsonObject();
        units.addProperty("du_no", String.valueOf(flats.size()));
        units.addProperty("keys_issued", String.valueOf(flats.stream().filter(u -> "1".equals(Store.str(u, "keys_issued"))).count()));

        Map<String, Integer> byStatus = BvscCases.casesByStatus(req.store, projectId);
        int total = byStatus.values().stream().mapToInt(Integer::intValue).sum();
        JsonObject cases = new JsonObject();
        cases.addProperty("totle", String.valueOf(total));
        cases.addProperty("new", String.valueOf(byStatus.get("0") + byStatus.get("01")));
        cases.addProperty("start", String.valueOf(byStatus.get("1")));
        cases.addProperty("in_progress", String.valueOf(byStatus.get("2")));
        cases.addProperty("complected", String.valueOf(byStatus.get("3")));
        cases.addProperty("ack", String.valueOf(byStatus.get("4")));
        cases.addProperty("not_ack", String.valueOf(total - byStatus.get("4")));

        int[] fb = feedbackCounts(req.store, projectId);
        JsonObject feedback = new JsonObject();
        feedback.addProperty("totle", String.valueOf(fb[0] + fb[1] + fb[2]));
        feedback.addProperty("reported", String.valueOf(fb[0]));
        feedback.addProperty("responded", String.valueOf(fb[1]));
        feedback.addProperty("deleted", String.valueOf(fb[2]));

        JsonObject result = new JsonObject();
        result.add("project", project);
        result.add("units", units);
        result.add("cases", cases);
        result.add("feedback", feedback);
        return result;
    }

    // ----- flats -----

    static Object levels(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String type = req.need("type");
        int level = List.of(LEVELS).indexOf(type);
        if (level < 0) {
            throw ApiException.invalid("Unknown level: " + type, "未知的级别: " + type);
        }
        Map<String, JsonObject> values = new LinkedHashMap<>();
        for (JsonObject unit : sortedUnits(req.store, projectId)) {
            if (!matches(req, unit, level)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (int i = 0; i < LEVELS.length; i++) {
                row.addProperty(LEVELS[i], i <= level ? Core.text(unit, LEVELS[i]) : "");
            }
            values.putIfAbsent(Core.text(unit, type), row);
        }
        JsonArray result = new JsonArray();
        values.values().forEach(result::add);
        return result;
    }

    static Object flats(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject unit : sortedUnits(req.store, projectId)) {
            if (matches(req, unit, LEVELS.length)) {
                found.add(unit);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject unit : page(req, found)) {
            JsonObject row = new JsonObject();
            row.addProperty("unit_id", Core.text(unit, "unit_id"));
            row.addProperty("unit_sn", Core.text(unit, "unit_sn"));
            result.add(row);
        }
        return result;
    }

    static Object housingInfo(Req req) throws ApiException {
        JsonObject unit = unit(req, Home.memberProject(req));
        JsonObject result = new JsonObject();
        for (String field : new String[]{"unit_sn", "block", "storey", "units", "title", "name", "phone", "email",
                "renovation", "padlock", "lock_number"}) {
            result.addProperty(field, Core.text(unit, field));
        }
        return result;
    }

    static Object editHousingInfo(Req req) throws ApiException {
        JsonObject unit = unit(req, Home.memberProject(req));
        String renovation = Core.text(req.body, "renovation");
        String padlock = Core.text(req.body, "padlock");
        String lockNumber = Core.text(req.body, "lock_number").trim();
        checkPerson(req);
        if (!renovation.equals("0") && !renovation.equals("1")) {
            throw ApiException.invalid("Choose before or after renovation", "请选择装修前或装修后");
        }
        if (!padlock.equals("0") && !padlock.equals("1")) {
            throw ApiException.invalid("Choose the lock type", "请选择门锁类型");
        }
        if (padlock.equals("1") && !LOCK.matcher(lockNumber).matches()) {
            throw ApiException.invalid("A number lock needs the 4 digits of its spare code", "密码锁需要4位备用密码");
        }
        copy(req.body, unit, "title", "name", "phone", "email", "renovation", "padlock");
        unit.addProperty("lock_number", padlock.equals("1") ? lockNumber : "");
        return idResult("unit_id", Store.str(unit, "unit_id"));
    }

    // ----- authorised persons -----

    static Object authorised(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject unit = unit(req, projectId);
        JsonArray result = new JsonArray();
        for (JsonObject owner : req.store.where("bvsc_owners", "unit_id", Store.str(unit, "unit_id"))) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"owner_id", "title", "name", "phone", "email"}) {
                row.addProperty(field, Core.text(owner, field));
            }
            result.add(row);
        }
        if (result.size() == 0) {
            throw ApiException.invalid("No authorised persons", "没有授权人");
        }
        return result;
    }

    static Object addAuthorised(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject unit = unit(req, projectId);
        checkPerson(req);
        JsonObject owner = new JsonObject();
        owner.addProperty("owner_id", req.store.nextId("bvsc_owners", "owner_id"));
        owner.addProperty("project_id", projectId);
        owner.addProperty("unit_id", Store.str(unit, "unit_id"));
        copy(req.body, owner, "title", "name", "phone", "email");
        req.store.insert("bvsc_owners", owner);
        return idResult("owner_id", Store.str(owner, "owner_id"));
    }

    static Object editAuthorised(Req req) throws ApiException {
        JsonObject owner = authorisedPerson(req);
        checkPerson(req);
        copy(req.body, owner, "title", "name", "phone", "email");
        return idResult("owner_id", Store.str(owner, "owner_id"));
    }

    static Object deleteAuthorised(Req req) throws ApiException {
        JsonObject owner = authorisedPerson(req);
        req.store.removeIf("bvsc_owners", row -> row == owner);
        return idResult("owner_id", Store.str(owner, "owner_id"));
    }

    private static JsonObject authorisedPerson(Req req) throws ApiException {
        JsonObject unit = unit(req, Home.memberProject(req));
        String ownerId = req.need("owner_id");
        JsonObject owner = req.store.find("bvsc_owners", "owner_id", ownerId);
        if (owner == null || !Store.str(unit, "unit_id").equals(Store.str(owner, "unit_id"))) {
            throw ApiException.invalid("Unknown authorised person: " + ownerId, "授权人不存在: " + ownerId);
        }
        return owner;
    }

    /** The resident's or an authorised person's name, phone and e-mail as the request gives them. */
    private static void checkPerson(Req req) throws ApiException {
        if (Core.text(req.body, "name").trim().isEmpty()) {
            throw ApiException.invalid("Enter the name", "请输入姓名");
        }
        String phone = Core.text(req.body, "phone").trim();
        if (!phone.isEmpty() && !PHONE.matcher(phone).matches()) {
            throw ApiException.invalid("The phone number needs 8 digits", "电话号码需要8位数字");
        }
        String email = Core.text(req.body, "email").trim();
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
            throw ApiException.invalid("The e-mail address is not valid", "电邮地址无效");
        }
    }

    // ----- documents -----

    static Object documents(Req req) throws ApiException {
        JsonObject unit = unit(req, Home.memberProject(req));
        List<JsonObject> docs = req.store.where("bvsc_documents", "unit_id", Store.str(unit, "unit_id"));
        docs.sort(Comparator.comparing((JsonObject d) -> Long.parseLong(Store.str(d, "doc_id"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject doc : docs) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"doc_id", "doc_name", "doc_path"}) {
                row.addProperty(field, Core.text(doc, field));
            }
            result.add(row);
        }
        if (result.size() == 0) {
            throw ApiException.invalid("No documents", "没有文档");
        }
        return result;
    }

    static Object addDocument(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject unit = unit(req, projectId);
        String path = req.need("doc_path");
        String type = Core.text(req.body, "doc_type").toLowerCase();
        if (!List.of(PICTURE_TYPES).contains(type)) {
            throw ApiException.invalid("A document is kept as a picture, not as ." + type, "文档须为图片，不能是 ." + type);
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("doc_id", req.store.nextId("bvsc_documents", "doc_id"));
        doc.addProperty("project_id", projectId);
        doc.addProperty("unit_id", Store.str(unit, "unit_id"));
        doc.addProperty("doc_name", Core.text(req.body, "doc_name").isEmpty() ? "Document" : Core.text(req.body, "doc_name"));
        doc.addProperty("doc_path", path);
        doc.addProperty("doc_type", type);
        req.store.insert("bvsc_documents", doc);
        return idResult("doc_id", Store.str(doc, "doc_id"));
    }

    static Object deleteDocument(Req req) throws ApiException {
        JsonObject unit = unit(req, Home.memberProject(req));
        String docId = req.need("doc_id");
        JsonObject doc = req.store.find("bvsc_documents", "doc_id", docId);
        if (doc == null || !Store.str(unit, "unit_id").equals(Store.str(doc, "unit_id"))) {
            throw ApiException.invalid("Unknown document: " + docId, "文档不存在: " + docId);
        }
        req.store.removeIf("bvsc_documents", row -> row == doc);
        return idResult("doc_id", docId);
    }

    // ----- appointments -----

    static Object createAppointment(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject unit = unit(req, projectId);
        String companyId = Store.str(Core.user(req.store, req.uid()), "company_id");
        String sent = req.str("company_id");
        if (sent != null && !sent.isEmpty() && !sent.equals(companyId)) {
            throw ApiException.invalid("company_id " + sent + " is not your company", "company_id " + sent + " 不是您的公司");
        }
        JsonObject row = new JsonObject();
        String applyId = req.store.nextId("bvsc_cases", "apply_id");
        row.addProperty("apply_id", applyId);
        row.addProperty("project_id", projectId);
        row.addProperty("unit_id", Store.str(unit, "unit_id"));
        row.addProperty("company_id", companyId);
        row.addProperty("user_id", req.uid());
        row.addProperty("case_sn", String.format("DLP-%s-%04d", projectId, Long.parseLong(applyId)));
        row.addProperty("status", "0");
        appointment(req, row);
        for (String milestone : BvscCases.MILESTONES) {
            row.addProperty(milestone, "");
        }
        row.addProperty("read_by", "");
        req.store.insert("bvsc_cases", row);
        JsonObject result = idResult("apply_id", applyId);
        result.addProperty("case_sn", Store.str(row, "case_sn"));
        return result;
    }

    static Object editAppointment(Req req) throws ApiException {
        JsonObject row = BvscCases.findCase(req, Home.memberProject(req));
        if (!"0".equals(Store.str(row, "status"))) {
            throw ApiException.invalid("The appointment can no longer be changed", "预约已不能修改");
        }
        appointment(req, row);
        return idResult("apply_id", Store.str(row, "apply_id"));
    }

    /** Checks the request's dates and times and copies them with the remarks into the case. */
    private static void appointment(Req req, JsonObject row) throws ApiException {
        String reported = date(req, "reported_date");
        String appt = date(req, "appt_date");
        LocalTime start = time(req, "appt_start_time");
        LocalTime end = time(req, "appt_end_time");
        if (!end.isAfter(start)) {
            throw ApiException.invalid("The appointment must end after it starts", "预约结束时间须晚于开始时间");
        }
        row.addProperty("reported_date", reported);
        row.addProperty("appt_date", appt);
        row.addProperty("appt_start_time", req.str("appt_start_time").trim());
        row.addProperty("appt_end_time", req.str("appt_end_time").trim());
        row.addProperty("remarks", Core.text(req.body, "remarks").trim());
    }

    static Object appointments(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String status = req.need("status");
        if (!status.equals("0") && !status.equals("1")) {
            throw ApiException.invalid("Unknown appointment list: " + status, "未知的预约列表: " + status);
        }
        boolean upcoming = status.equals("0");
        String today = today();
        String keywords = Core.text(req.body, "keywords").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : req.store.where("bvsc_cases", "project_id", projectId)) {
            boolean future = Core.text(row, "appt_date").compareTo(today) >= 0;
            JsonObject unit = req.store.find("bvsc_units", "unit_id", Store.str(row, "unit_id"));
            String text = (Core.text(unit, "unit_sn") + " " + ownerName(unit) + " " + Core.text(row, "case_sn")).toLowerCase();
            if (future == upcoming && text.contains(keywords)) {
                found.add(row);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject r) -> Core.text(r, "appt_date"))
                .thenComparing(r -> Core.text(r, "appt_start_time"));
        found.sort(upcoming ? byTime : byTime.reversed());
        JsonArray result = new JsonArray();
        for (JsonObject row : page(req, found)) {
            JsonObject unit = req.store.find("bvsc_units", "unit_id", Store.str(row, "unit_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("apply_id", Core.text(row, "apply_id"));
            entry.addProperty("unit_id", Core.text(row, "unit_id"));
            entry.addProperty("unit_sn", Core.text(unit, "unit_sn"));
            entry.addProperty("owner_name", ownerName(unit));
            for (String field : new String[]{"case_sn", "appt_date", "appt_start_time", "appt_end_time"}) {
                entry.addProperty(field, Core.text(row, field));
            }
            result.add(entry);
        }
        return result;
    }

    // ----- feedback -----

    static Object choices(Req req, String table, String idField, String nameField) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonArray result = new JsonArray();
        for (JsonObject row : req.store.where(table, "project_id", projectId)) {
            JsonObject entry = new JsonObject();
            entry.addProperty(idField, Core.text(row, idField));
            entry.addProperty(nameField, Core.text(row, nameField));
            result.add(entry);
        }
        return result;
    }

    static Object createFeedback(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        JsonObject unit = unit(req, projectId);
        String source = req.need("source");
        String category = req.need("category");
        if (!inProject(req.store, "bvsc_feedback_sources", "source_id", source, projectId)) {
            throw ApiException.invalid("Unknown source: " + source, "来源不存在: " + source);
        }
        if (!inProject(req.store, "bvsc_feedback_categories", "category_id", category, projectId)) {
            throw ApiException.invalid("Unknown category: " + category, "类别不存在: " + category);
        }
        String reported = date(req, "reported_date");
        String text = Core.text(req.body, "remarks").trim();
        if (text.isEmpty()) {
            throw ApiException.invalid("Write the feedback", "请填写反馈内容");
        }
        String sendmail = "1".equals(req.str("sendmail")) ? "1" : "0";
        String email = Core.text(req.body, "email").trim();
        if (sendmail.equals("1") && !EMAIL.matcher(email).matches()) {
            throw ApiException.invalid("Give a valid e-mail address for the copy", "请提供有效的电邮地址以发送副本");
        }
        JsonObject row = new JsonObject();
        row.addProperty("apply_id", req.store.nextId("bvsc_feedback", "apply_id"));
        row.addProperty("project_id", projectId);
        row.addProperty("unit_id", Store.str(unit, "unit_id"));
        row.addProperty("company_id", Store.str(Core.user(req.store, req.uid()), "company_id"));
        row.addProperty("user_id", req.uid());
        row.addProperty("source", source);
        row.addProperty("category", category);
        row.addProperty("reported_date", reported);
        row.addProperty("feedback", text);
        row.addProperty("email", email);
        row.addProperty("sendmail", sendmail);
        row.addProperty("status", "0");
        row.addProperty("reply", "");
        row.addProperty("last_update_date", today());
        req.store.insert("bvsc_feedback", row);
        return idResult("apply_id", Store.str(row, "apply_id"));
    }

    static Object feedbackList(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String status = req.need("status");
        if (!List.of("0", "1", "9").contains(status)) {
            throw ApiException.invalid("Unknown feedback list: " + status, "未知的反馈列表: " + status);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : req.store.where("bvsc_feedback", "project_id", projectId)) {
            JsonObject unit = req.store.find("bvsc_units", "unit_id", Store.str(row, "unit_id"));
            if (status.equals(Store.str(row, "status")) && unit != null && matches(req, unit, LEVELS.length)) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparing((JsonObject r) -> Core.text(r, "last_update_date"))
                .thenComparing(r -> Long.parseLong(Store.str(r, "apply_id"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject row : page(req, found)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("apply_id", Core.text(row, "apply_id"));
            entry.addProperty("unit_sn", Core.text(req.store.find("bvsc_units", "unit_id", Store.str(row, "unit_id")), "unit_sn"));
            entry.addProperty("last_update_date", Core.text(row, "last_update_date"));
            result.add(entry);
        }
        return result;
    }

    static Object feedbackDetails(Req req) throws ApiException {
        JsonObject row = feedback(req);
        JsonObject unit = req.store.find("bvsc_units", "unit_id", Store.str(row, "unit_id"));
        boolean open = "0".equals(Store.str(row, "status"));
        JsonObject result = new JsonObject();
        result.addProperty("unit_id", Core.text(row, "unit_id"));
        result.addProperty("unit_sn", Core.text(unit, "unit_sn"));
        result.addProperty("owner_name", ownerName(unit));
        result.addProperty("phone", Core.text(unit, "phone"));
        result.addProperty("email", Core.text(unit, "email"));
        result.addProperty("reported_date", Core.text(row, "reported_date"));
        result.addProperty("feedback", Core.text(row, "feedback"));
        result.addProperty("remarks", Core.text(row, "reply"));
        JsonObject action = new JsonObject();
        action.addProperty("response", open ? "1" : "0");
        action.addProperty("delete", open ? "1" : "0");
        result.add("action", action);
        return result;
    }

    /** Respond ("1") or delete ("9") a reported feedback. */
    static Object closeFeedback(Req req, String status) throws ApiException {
        JsonObject row = feedback(req);
        if (!"0".equals(Store.str(row, "status"))) {
            throw ApiException.invalid("This feedback has already been dealt with", "该反馈已处理");
        }
        String remarks = Core.text(req.body, "remarks").trim();
        if (status.equals("1") && remarks.isEmpty()) {
            throw ApiException.invalid("Write the response", "请填写回复");
        }
        row.addProperty("reply_email", Core.text(req.body, "email").trim());
        row.addProperty("reply_sendmail", "1".equals(req.str("sendmail")) ? "1" : "0");
        row.addProperty("status", status);
        row.addProperty("reply", remarks);
        row.addProperty("last_update_date", today());
        return idResult("apply_id", Store.str(row, "apply_id"));
    }

    private static JsonObject feedback(Req req) throws ApiException {
        String projectId = Home.memberProject(req);
        String applyId = req.need("apply_id");
        JsonObject row = req.store.find("bvsc_feedback", "apply_id", applyId);
        if (row == null || !projectId.equals(Store.str(row, "project_id"))) {
            throw ApiException.invalid("Unknown feedback: " + applyId, "反馈不存在: " + applyId);
        }
        return row;
    }

    static Object feedbackStatistics(Req req) throws ApiException {
        int[] counts = feedbackCounts(req.store, Home.memberProject(req));
        JsonObject feedback = new JsonObject();
        feedback.addProperty("reported", counts[0]);
        feedback.addProperty("responded", counts[1]);
        feedback.addProperty("deleted", counts[2]);
        JsonObject result = new JsonObject();
        result.addProperty("totle", counts[0] + counts[1] + counts[2]);
        result.add("feedback", feedback);
        return result;
    }

    /** Reported, responded and deleted feedback of the project. */
    private static int[] feedbackCounts(Store store, String projectId) {
        int[] counts = new int[3];
        for (JsonObject row : store.where("bvsc_feedback", "project_id", projectId)) {
            int at = List.of("0", "1", "9").indexOf(Core.text(row, "status"));
            if (at >= 0) {
                counts[at]++;
            }
        }
        return counts;
    }

    // ----- the chart page -----

    static void chartPage(HttpExchange exchange) throws IOException {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Statistics</title>\n"
                + "<style>body{font-family:sans-serif;margin:8px}.row{margin:6px 0}"
                + ".bar{background:#2e7bd6;color:#fff;padding:2px 4px;min-width:2em;display:inline-block}</style>\n"
                + "</head><body><div id=\"chart\">No data yet</div>\n<script>\n"
                + "// The app calls getData(chartType, json) once it has the figures:\n"
                + "// json = {title, statistics_list: [{xlist: label, ylist: count}], ...}\n"
                + "function getData(type, json) {\n"
                + "  var data = JSON.parse(json), list = data.statistics_list || [], max = 1, html = '';\n"
                + "  list.forEach(function (p) { max = Math.max(max, p.ylist); });\n"
                + "  list.forEach(function (p) {\n"
                + "    html += '<div class=\"row\">' + p.xlist + '<br><span class=\"bar\" style=\"width:'\n"
                + "      + Math.round(80 * p.ylist / max) + '%\">' + p.ylist + '</span></div>';\n"
                + "  });\n"
                + "  document.getElementById('chart').innerHTML = html || 'No data';\n"
                + "  return list.length;\n"
                + "}\n</script></body></html>\n";
        StubServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ----- shared helpers (BvscCases uses them too) -----

    /** The request's unit_id, a flat of the project. */
    static JsonObject unit(Req req, String projectId) throws ApiException {
        String unitId = req.need("unit_id");
        JsonObject unit = req.store.find("bvsc_units", "unit_id", unitId);
        if (unit == null || !projectId.equals(Store.str(unit, "project_id"))) {
            throw ApiException.invalid("Unknown flat: " + unitId, "单位不存在: " + unitId);
        }
        return unit;
    }

    /** The project's flats by block, storey and flat. */
    static List<JsonObject> sortedUnits(Store store, String projectId) {
        List<JsonObject> units = store.where("bvsc_units", "project_id", projectId);
        units.sort(Comparator.comparing((JsonObject u) -> Core.text(u, "block"))
                .thenComparing(u -> Core.text(u, "storey")).thenComparing(u -> Core.text(u, "units")));
        return units;
    }

    /** Whether the flat matches the request's block, storey and units of the first levels (blank: any). */
    static boolean matches(Req req, JsonObject unit, int levels) {
        for (int i = 0; i < levels; i++) {
            String chosen = Core.text(req.body, LEVELS[i]).trim();
            if (!chosen.isEmpty() && !chosen.equals(Core.text(unit, LEVELS[i]))) {
                return false;
            }
        }
        return true;
    }

    /** The rows of the request's page (page from 1, pagesize 20 when absent); none: errno 7. */
    static List<JsonObject> page(Req req, List<JsonObject> rows) throws ApiException {
        int page = Env.number(req, "page", 1);
        int size = Env.number(req, "pagesize", 20);
        int from = (page - 1) * size;
        if (from >= rows.size()) {
            throw page == 1 ? ApiException.invalid("No data", "暂无数据") : ApiException.invalid("No more data", "没有更多数据");
        }
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** A needed date field, "yyyy-MM-dd". */
    static String date(Req req, String field) throws ApiException {
        String value = req.need(field).trim();
        try {
            return LocalDate.parse(value, DATE).format(DATE);
        } catch (DateTimeParseException e) {
            throw ApiException.invalid(field + " is not a date (yyyy-MM-dd): " + value, field + " 不是日期 (yyyy-MM-dd): " + value);
        }
    }

    private static LocalTime time(Req req, String field) throws ApiException {
        String value = req.need(field).trim();
        try {
            return LocalTime.parse(value, DateTimeFormatter.ofPattern("HH:mm"));
        } catch (DateTimeParseException e) {
            throw ApiException.invalid(field + " is not a time (HH:mm): " + value, field + " 不是时间 (HH:mm): " + value);
        }
    }

    static String today() {
        return LocalDate.now().format(DATE);
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    /** "Mr Chan Tai Man": the resident's title and name. */
    static String ownerName(JsonObject unit) {
        return (Core.text(unit, "title") + " " + Core.text(unit, "name")).trim();
    }

    static JsonObject idResult(String field, String id) {
        JsonObject result = new JsonObject();
        result.addProperty(field, id);
        return result;
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            JsonElement value = from.get(field);
            to.addProperty(field, value == null || value.isJsonNull() ? "" : value.getAsString().trim());
        }
    }

    private static boolean inProject(Store store, String table, String idField, String id, String projectId) {
        JsonObject row = store.find(table, idField, id);
        return row != null && projectId.equals(Store.str(row, "project_id"));
    }
}
