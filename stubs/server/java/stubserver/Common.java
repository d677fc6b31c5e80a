/* Server stand-in: stands in for the app's back-end, which cannot be had. Shared commands that
 * several modules call: the module powers of a user in a project, the people of a project who can
 * be put in charge or made responsible, the work location tree, and the two levels of check types. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables (seeded from stubs/server/data/stubserver/common.json, besides seed.json's users,
 * companies, roles, projects and project_members):
 * powers (user_id, project_id, module): the module powers a user holds in a project; the app asks
 *   CTSCAN-CD-APPLY, ENV-CHKL, ENV-VST, ENV-KPI, DLP-AUTH and DLP-CREATE.
 * work_locations (project_id, block, storey, units, area, location): one row a place; the tree's
 *   levels are the columns, in that order.
 * ins_types (type_id, project_id, ins_type, group_name, group_name_en, type_name, type_name_en):
 *   the first level of check types, per project and business type (ins_type A safety,
 *   B environment, C quality, D quality defect).
 * ins_findings (findings_id, type_id, findings_name, findings_name_en): the second level, the
 *   findings of a type; a type without findings has none.
 *
 * Every request but CMSC0509's carries project_id; a missing or unknown one answers errno 7.
 *
 * CMSC0109 QueryPower {uid, token, project_id, module}: {"power": 1} when the powers table gives
 *   the user that module in the project, else {"power": 0}. No module answers errno 7.
 * CMSC0104 queryPersonInCharge {uid, token, project_id[, company_type]}: the project's members
 *   who can be put in charge: the people of its contractor companies (company_type "01" main
 *   contractor, "02" subcontractor), grouped by company.
 * CMSC0105 queryResponsiblePerson {uid, token, project_id[, company_type]}: every member of the
 *   project, grouped by company.
 *   Both answer [{company_id, company_name, user_list: [{company_id, company_name, user_id,
 *   user_name, user_phone, role_id, role_name, role_name_en}]}], companies by type code then
 *   name, people by name; a company_type in the request keeps only companies of that type. The
 *   user must be a member of the project (else errno 7).
 * CMSC0108 getNewWorkLocation08 {uid, token, project_id, block, storey, units, area, type}: the
 *   choices of each level among the project's work_locations rows that match the levels already
 *   chosen (block, storey, units, area; blank ones match all), as [{type, value: [names]}] with
 *   type "A" block, "C" storey, "D" units, "E" area, "F" location. type names the one level
 *   wanted ("block", "storey", "units", "area", "location", or its letter); without it every
 *   level comes, in that order.
 * CMSC0508 queryInsTypeList1 {uid, token, project_id, ins_type}: the project's types of that
 *   business type (all when ins_type is blank), grouped: [{group_name, group_name_en,
 *   type_list: [{type_id, type_name, type_name_en, group_name, group_name_en}]}].
 * CMSC0509 queryInsTypeList2 {uid, token, type_id} (type ids are unique over all projects, and
 *   the app sends no project_id here): the findings of the type,
 *   [{findings_id (a number), findings_name, findings_name_en}]; errno 7 when the type has none
 *   (the app then offers a free-text field) or is unknown.
 */
public class Common {

    /** CMSC0108's levels: the request's name of each, its letter in the answer, its column. */
    private static final String[][] LEVELS = {
            {"block", "A"}, {"storey", "C"}, {"units", "D"}, {"area", "E"}, {"location", "F"}};

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/common.json");
        server.on("CMSC0109", Common::queryPower);
        server.on("CMSC0104", Common::queryPersonInCharge);
        server.on("CMSC0105", Common::queryResponsiblePerson);
        server.on("CMSC0108", Common::workLocations);
        server.on("CMSC0508", Common::typeList1);
        server.on("CMSC0509", Common::typeList2);
    }

    static Object queryPower(Req req) throws ApiException {
        String projectId = project(req);
        String module = req.need("module");
        boolean has = false;
        for (JsonObject row : req.store.where("powers", "project_id", projectId)) {
            if (req.uid().equals(Store.str(row, "user_id")) && module.equals(Store.str(row, "module"))) {
                has = true;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("power", has ? 1 : 0);
        return result;
    }

    static Object queryPersonInCharge(Req req) throws ApiException {
        return people(req, Set.of("01", "02"));
    }

    static Object queryResponsiblePerson(Req req) throws ApiException {
        return people(req, null);
    }

    /**
     * The project's members grouped by company, of the company types given (null: all) and of the
     * request's company_type when it has one; the user must be a member.
     */
    static JsonArray people(Req req, Set<String> companyTypes) throws ApiException {
        String projectId = project(req);
        String wantedType = req.str("company_type");
        List<JsonObject> members = new ArrayList<>();
        boolean isMember = false;
        for (JsonObject row : req.store.where("project_members", "project_id", projectId)) {
            JsonObject user = req.store.find("users", "user_id", Store.str(row, "user_id"));
            if (user == null) {
                continue;
            }
            isMember |= req.uid().equals(Store.str(user, "user_id"));
            members.add(user);
        }
        if (!isMember) {
            throw ApiException.invalid("You are not a member of project " + projectId, "您不是项目 " + projectId + " 的成员");
        }
        members.sort(Comparator.comparing(u -> Core.text(u, "user_name")));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject user : members) {
            JsonObject company = req.store.find("companies", "company_id", Store.str(user, "company_id"));
            String type = Core.text(company, "company_type");
            if ((companyTypes != null && !companyTypes.contains(type))
                    || (wantedType != null && !wantedType.isEmpty() && !wantedType.equals(type))) {
                continue;
            }
            JsonObject role = req.store.find("roles", "role_id", Store.str(user, "role_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("company_id", Core.text(user, "company_id"));
            entry.addProperty("company_name", Core.text(company, "company_name"));
            entry.addProperty("user_id", Core.text(user, "user_id"));
            entry.addProperty("user_name", Core.text(user, "user_name"));
            entry.addProperty("user_phone", Core.text(user, "phone"));
            entry.addProperty("role_id", Core.text(user, "role_id"));
            entry.addProperty("role_name", Core.text(role, "role_name"));
            entry.addProperty("role_name_en", Core.text(role, "role_name_en"));
            groups.computeIfAbsent(Core.text(user, "company_id"), k -> new JsonArray()).add(entry);
        }
        List<JsonObject> companies = new ArrayList<>();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject company = req.store.find("companies", "company_id", group.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("company_id", group.getKey());
            row.addProperty("company_name", Core.text(company, "company_name"));
            row.addProperty("company_type", Core.text(company, "company_type"));
            row.add("user_list", group.getValue());
            companies.add(row);
        }
        companies.sort(Comparator.comparing((JsonObject c) -> Core.text(c, "company_type"))
                .thenComparing(c -> Core.text(c, "company_name")));
        JsonArray result = new JsonArray();
        for (JsonObject company : companies) {
            company.remove("company_type");
            result.add(company);
        }
        return result;
    }

    static Object workLocations(Req req) throws ApiException {
        String projectId = project(req);
        String type = req.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.store.where("work_locations", "project_id", projectId)) {
            boolean matches = true;
            for (int i = 0; i < LEVELS.length - 1; i++) {
                String chosen = req.str(LEVELS[i][0]);
                if (chosen != null && !chosen.trim().isEmpty() && !chosen.equals(Store.str(row, LEVELS[i][0]))) {
                    matches = false;
                }
            }
            if (matches) {
                rows.add(row);
            }
        }
        JsonArray result = new JsonArray();
        boolean known = false;
        for (String[] level : LEVELS) {
            if (type != null && !type.trim().isEmpty() && !type.equalsIgnoreCase(level[0]) && !type.equalsIgnoreCase(level[1])) {
                continue;
            }
            known = true;
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject row : rows) {
                String name = Store.str(row, level[0]);
                if (name != null && !name.isEmpty()) {
                    names.add(name);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("type", level[1]);
            JsonArray value = new JsonArray();
            names.forEach(value::add);
            group.add("value", value);
            result.add(group);
        }
        if (!known) {
            throw ApiException.invalid("Unknown work location level: " + type, "未知的作业位置级别: " + type);
        }
        return result;
    }

    static Object typeList1(Req req) throws ApiException {
        String projectId = project(req);
        String insType = req.str("ins_type");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject type : req.store.where("ins_types", "project_id", projectId)) {
            if (insType != null && !insType.isEmpty() && !insType.equals(Store.str(type, "ins_type"))) {
                continue;
            }
            String groupName = Core.text(type, "group_name");
            JsonObject group = groups.computeIfAbsent(groupName, k -> {
                JsonObject g = new JsonObject();
                g.addProperty("group_name", groupName);
                g.addProperty("group_name_en", Core.text(type, "group_name_en"));
                g.add("type_list", new JsonArray());
                return g;
            });
            JsonObject entry = new JsonObject();
            for (String field : new String[]{"type_id", "type_name", "type_name_en", "group_name", "group_name_en"}) {
                entry.addProperty(field, Core.text(type, field));
            }
            group.getAsJsonArray("type_list").add(entry);
        }
        JsonArray result = new JsonArray();
        groups.values().forEach(result::add);
        return result;
    }

    static Object typeList2(Req req) throws ApiException {
        String typeId = req.need("type_id");
        if (req.store.find("ins_types", "type_id", typeId) == null) {
            throw ApiException.invalid("Unknown check type: " + typeId, "检查类型不存在: " + typeId);
        }
        JsonArray result = new JsonArray();
        for (JsonObject row : req.store.where("ins_findings", "type_id", typeId)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("findings_id", Long.parseLong(Store.str(row, "findings_id")));
            entry.addProperty("findings_name", Core.text(row, "findings_name"));
            entry.addProperty("findings_name_en", Core.text(row, "findings_name_en"));
            result.add(entry);
        }
        if (result.size() == 0) {
            throw ApiException.invalid("This check type has no findings", "该检查类型没有二级类型");
        }
        return result;
    }

    /** The request's project_id, checked against the projects table. */
    static String project(Req req) throws ApiException {
        String projectId = req.str("project_id");
        if (projectId == null || projectId.trim().isEmpty()) {
            throw ApiException.invalid("No project chosen", "未选择项目");
        }
        if (req.store.find("projects", "project_id", projectId) == null) {
            throw ApiException.invalid("Unknown project: " + projectId, "项目不存在: " + projectId);
        }
        return projectId;
    }
}
