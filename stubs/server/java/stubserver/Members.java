/* Server stand-in: stands in for the app's back-end, which cannot be had. Members module
 * (f_member): a project's members grouped by company, people joining and leaving a project. */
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
 * Tables: projects (project_id), project_members (project_id, user_id, company_id,
 * project_role), users (user_id, company_id, role_id, ...), companies (company_id,
 * company_name, company_type), roles (role_id, role_name, role_name_en).
 *
 * Every request carries project_id; a missing or unknown one answers errno 7. The join/leave
 * commands also carry company_id, the signed-in user's company (from userInfo; another one
 * answers errno 7). That company decides whose people the user may move: a developer ("00") or
 * main contractor ("01") company may move anyone, a subcontractor ("02") or consultant ("03")
 * only its own company's people.
 *
 * CMSC0201 queryMember {uid, token, project_id}: the members, grouped by company,
 *   [{company_id, company_name, company_type, user_list: [{user_id, user_name, role_name,
 *   role_name_en, phone, face_img}]}].
 * CMSC0202 queryAddMember {.., project_id, company_id}: the people not in the project whom the
 *   user may add, grouped the same way (users: user_id, user_name, role_name, role_name_en).
 * CMSC0203 addMemberSubmit {.., project_id, company_id, user_list: [{user_id, company_id,
 *   project_role}]}: adds them all, or none when one may not be added; result {"count": n}.
 * CMSC0204 queryDelMember {.., project_id, company_id}: the members whom the user may remove.
 * CMSC0205 delMemberSubmit {.., project_id, company_id, user_list: [{user_id}]}: removes them
 *   all, or none when one may not be removed; result {"count": n}.
 */
public class Members {

    static void register(StubServer server) {
        server.on("CMSC0201", Members::queryMember);
        server.on("CMSC0202", Members::queryAddMember);
        server.on("CMSC0203", Members::addMemberSubmit);
        server.on("CMSC0204", Members::queryDelMember);
        server.on("CMSC0205", Members::delMemberSubmit);
    }

    static Object queryMember(Req req) throws ApiException {
        String projectId = Common.project(req);
        return byCompany(req.store, members(req.store, projectId), true);
    }

    static Object queryAddMember(Req req) throws ApiException {
        String projectId = Common.project(req);
        JsonObject scope = scope(req);
        Set<String> inProject = memberIds(req.store, projectId);
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject user : req.store.table("users")) {
            if (!inProject.contains(Store.str(user, "user_id")) && mayMove(scope, user)) {
                candidates.add(user);
            }
        }
        return byCompany(req.store, candidates, false);
    }

    static Object addMemberSubmit(Req req) throws ApiException {
        String projectId = Common.project(req);
        JsonObject scope = scope(req);
        Set<String> inProject = memberIds(req.store, projectId);
        Map<String, JsonObject> adding = new LinkedHashMap<>();
        for (JsonObject entry : chosen(req)) {
            JsonObject user = Core.user(req.store, Store.str(entry, "user_id"));
            String name = Store.str(user, "user_name");
            if (inProject.contains(Store.str(user, "user_id"))) {
                throw ApiException.invalid(name + " is already a member of this project", name + " 已是本项目成员");
            }
            if (!mayMove(scope, user)) {
                throw ApiException.invalid("Your company cannot add " + name, "贵公司不能添加 " + name);
            }
            JsonObject row = new JsonObject();
            row.addProperty("project_id", projectId);
            row.addProperty("user_id", Store.str(user, "user_id"));
            row.addProperty("company_id", Store.str(user, "company_id"));
            row.addProperty("project_role", Core.text(entry, "project_role"));
            adding.put(Store.str(user, "user_id"), row);
        }
        for (JsonObject row : adding.values()) {
            req.store.insert("project_members", row);
        }
        return count(adding.size());
    }

    static Object queryDelMember(Req req) throws ApiException {
        String projectId = Common.project(req);
        JsonObject scope = scope(req);
        List<JsonObject> removable = new ArrayList<>();
        for (JsonObject user : members(req.store, projectId)) {
            if (mayMove(scope, user)) {
                removable.add(user);
            }
        }
        return byCompany(req.store, removable, false);
    }

    static Object delMemberSubmit(Req req) throws ApiException {
        String projectId = Common.project(req);
        JsonObject scope = scope(req);
        Set<String> inProject = memberIds(req.store, projectId);
        Set<String> removing = new LinkedHashSet<>();
        for (JsonObject entry : chosen(req)) {
            JsonObject user = Core.user(req.store, Store.str(entry, "user_id"));
            String name = Store.str(user, "user_name");
            if (!inProject.contains(Store.str(user, "user_id"))) {
                throw ApiException.invalid(name + " is not a member of this project", name + " 不是本项目成员");
            }
            if (!mayMove(scope, user)) {
                throw ApiException.invalid("Your company cannot remove " + name, "贵公司不能移除 " + name);
            }
            removing.add(Store.str(user, "user_id"));
        }
        int removed = req.store.removeIf("project_members", row ->
                projectId.equals(Store.str(row, "project_id")) && removing.contains(Store.str(row, "user_id")));
        return count(removed);
    }

    /** The signed-in user's company, whose rights apply; the request's company_id must be it. */
    private static JsonObject scope(Req req) throws ApiException {
        String companyId = Store.str(Core.user(req.store, req.uid()), "company_id");
        String sent = req.str("company_id");
        if (sent != null && !sent.isEmpty() && !sent.equals(companyId)) {
            throw ApiException.invalid("company_id " + sent + " is not your company", "company_id " + sent + " 不是您的公司");
        }
        JsonObject company = req.store.find("companies", "company_id", companyId);
        if (company == null) {
            throw ApiException.invalid("Unknown company: " + companyId, "公司不存在: " + companyId);
        }
        return company;
    }

    private static boolean mayMove(JsonObject scope, JsonObject user) {
        String type = Store.str(scope, "company_type");
        return "00".equals(type) || "01".equals(type)
                || Store.str(scope, "company_id").equals(Store.str(user, "company_id"));
    }

    /** The request's user_list entries, at least one. */
    private static List<JsonObject> chosen(Req req) throws ApiException {
        JsonArray list = req.list("user_list");
        if (list.size() == 0) {
            throw ApiException.invalid("Choose at least one person", "请至少选择一位人员");
        }
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : list) {
            if (!e.isJsonObject() || Store.str(e.getAsJsonObject(), "user_id") == null) {
                throw ApiException.invalid("Each user_list entry needs a user_id", "user_list 每项都需要 user_id");
            }
            entries.add(e.getAsJsonObject());
        }
        return entries;
    }

    private static Set<String> memberIds(Store store, String projectId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject row : store.where("project_members", "project_id", projectId)) {
            ids.add(Store.str(row, "user_id"));
        }
        return ids;
    }

    /** The users rows of a project's members. */
    private static List<JsonObject> members(Store store, String projectId) {
        List<JsonObject> users = new ArrayList<>();
        for (String uid : memberIds(store, projectId)) {
            JsonObject user = store.find("users", "user_id", uid);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Groups users by company: companies by type code then name, people by name. withContact
     * adds phone and face_img (the member list shows them).
     */
    private static JsonArray byCompany(Store store, List<JsonObject> users, boolean withContact) {
        List<JsonObject> sorted = new ArrayList<>(users);
        sorted.sort(Comparator.comparing(u -> Core.text(u, "user_name")));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject user : sorted) {
            JsonObject role = store.find("roles", "role_id", Store.str(user, "role_id"));
            JsonObject entry = new JsonObject();
            entry.addProperty("user_id", Core.text(user, "user_id"));
            entry.addProperty("user_name", Core.text(user, "user_name"));
            entry.addProperty("role_name", Core.text(role, "role_name"));
            entry.addProperty("role_name_en", Core.text(role, "role_name_en"));
            if (withContact) {
                entry.addProperty("phone", Core.text(user, "phone"));
                entry.addProperty("face_img", Core.text(user, "face_img"));
            }
            groups.computeIfAbsent(Core.text(user, "company_id"), k -> new JsonArray()).add(entry);
        }
        List<JsonObject> companies = new ArrayList<>();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject company = store.find("companies", "company_id", group.getKey());
            JsonObject result = new JsonObject();
            result.addProperty("company_id", group.getKey());
            result.addProperty("company_name", Core.text(company, "company_name"));
            result.addProperty("company_type", Core.text(company, "company_type"));
            result.add("user_list", group.getValue());
            companies.add(result);
        }
        companies.sort(Comparator.comparing((JsonObject c) -> Core.text(c, "company_type"))
                .thenComparing(c -> Core.text(c, "company_name")));
        JsonArray result = new JsonArray();
        companies.forEach(result::add);
        return result;
    }

    private static JsonObject count(int n) {
        JsonObject result = new JsonObject();
        result.addProperty("count", n);
        return result;
    }
}
