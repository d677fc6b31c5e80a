/* Server stand-in: stands in for the app's back-end, which cannot be had. Home module: the
 * password change, the user's projects with their enabled functions, the unread counts per
 * function, and the right to add records in a project. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables: users, companies, projects (project_id, project_name, type_id, bes_project_id,
 * project_pic: "|"-separated names served by /getfile), project_members (project_id, user_id,
 * company_id), project_apps (project_id, app_id: the codes of the functions enabled in the
 * project, as ProjectFragment knows them: INS, OBS, CTC, CLT, CAT, CATTD, BVSC, ENV, AICCTV, STO,
 * "Spoil Disposal", CMS_RPT).
 *
 * CMSC0004 changePassword {uid, token, oldpwd, newpwd1, newpwd2} (MD5 hex, as the app sends
 *   them): the old one must be the user's, the new ones must agree and differ from it; then the
 *   new one is kept and the next login needs it. Result {"user_id"}.
 * CMSC0111V2 {uid, token, company_id}: the projects the user is a member of, in project order,
 *   [{project_id, project_name, company_id, company_name, comp_type (the user's company in the
 *   project and its type code), type_id, bes_project_id, project_pic, is_select "0",
 *   app_id: [{app_id}]}].
 * CMSC0112 {uid, token, project_id, company_id}: for each enabled function that has a count,
 *   [{appno, num}]: the items of that function's module that wait for the user in the project
 *   (see COUNTERS: one small function per code, over its module's table).
 * CMSC0102 queryAddPower {uid, token, project_id, company_id}: "00" when the user is a member
 *   of the project (the add button shows), "01" when not.
 */
public class Home {

    /** Counts the items of one function that wait for the user in a project. */
    public interface Counter {
        int count(Store store, String projectId, String uid);
    }

    /**
     * The unread count of each function code: a small function over its module's table. A table
     * that no module has filled yet is empty, so its count is 0 until the module's rows exist.
     */
    static final Map<String, Counter> COUNTERS = new LinkedHashMap<>();

    static {
        COUNTERS.put("OBS", (store, projectId, uid) -> waiting(store, "obs_items", projectId, uid));
        COUNTERS.put("CTC", (store, projectId, uid) -> waiting(store, "ctscan_records", projectId, uid));
        COUNTERS.put("CLT", (store, projectId, uid) -> waiting(store, "checklists", projectId, uid));
        COUNTERS.put("CAT", (store, projectId, uid) -> waiting(store, "cat_records", projectId, uid));
        COUNTERS.put("STO", (store, projectId, uid) -> waiting(store, "sto_records", projectId, uid));
        COUNTERS.put("AICCTV", (store, projectId, uid) -> waiting(store, "aicctv_events", projectId, uid));
    }

    static void register(StubServer server) {
        server.on("CMSC0004", Home::changePassword);
        server.on("CMSC0111V2", Home::projectList);
        server.on("CMSC0112", Home::functionMsgCount);
        server.on("CMSC0102", Home::queryAddPower);
    }

    static Object changePassword(Req req) throws ApiException {
        JsonObject user = Core.user(req.store, req.uid());
        String oldpwd = req.need("oldpwd").trim();
        String newpwd1 = req.need("newpwd1").trim();
        String newpwd2 = req.need("newpwd2").trim();
        if (!oldpwd.equalsIgnoreCase(Store.str(user, "password_md5"))) {
            throw ApiException.invalid("The old password is wrong", "旧密码错误");
        }
        if (!newpwd1.equalsIgnoreCase(newpwd2)) {
            throw ApiException.invalid("The two new passwords do not agree", "两次输入的新密码不一致");
        }
        if (newpwd1.equalsIgnoreCase(oldpwd)) {
            throw ApiException.invalid("The new password is the same as the old one", "新密码与旧密码相同");
        }
        user.addProperty("password_md5", newpwd1.toLowerCase());
        JsonObject result = new JsonObject();
        result.addProperty("user_id", Store.str(user, "user_id"));
        return result;
    }

    static Object projectList(Req req) throws ApiException {
        JsonObject user = Core.user(req.store, req.uid());
        String sent = req.str("company_id");
        if (sent != null && !sent.isEmpty() && !sent.equals(Store.str(user, "company_id"))) {
            throw ApiException.invalid("company_id " + sent + " is not your company", "company_id " + sent + " 不是您的公司");
        }
        JsonArray result = new JsonArray();
        for (JsonObject project : req.store.table("projects")) {
            String projectId = Store.str(project, "project_id");
            JsonObject membership = membership(req.store, projectId, req.uid());
            if (membership == null) {
                continue;
            }
            JsonObject company = req.store.find("companies", "company_id", Store.str(membership, "company_id"));
            JsonObject row = new JsonObject();
            row.addProperty("project_id", projectId);
            row.addProperty("project_name", Core.text(project, "project_name"));
            row.addProperty("company_id", Core.text(company, "company_id"));
            row.addProperty("company_name", Core.text(company, "company_name"));
            row.addProperty("comp_type", Core.text(company, "company_type"));
            row.addProperty("type_id", Core.text(project, "type_id"));
            row.addProperty("bes_project_id", Core.text(project, "bes_project_id"));
            row.addProperty("project_pic", Core.text(project, "project_pic"));
            row.addProperty("is_select", "0");
            JsonArray apps = new JsonArray();
            for (String code : apps(req.store, projectId)) {
                JsonObject app = new JsonObject();
                app.addProperty("app_id", code);
                apps.add(app);
            }
            row.add("app_id", apps);
            result.add(row);
        }
        return result;
    }

    static Object functionMsgCount(Req req) throws ApiException {
        String projectId = memberProject(req);
        JsonArray result = new JsonArray();
        for (String code : apps(req.store, projectId)) {
            Counter counter = COUNTERS.get(code);
            if (counter == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("appno", code);
            row.addProperty("num", counter.count(req.store, projectId, req.uid()));
            result.add(row);
        }
        return result;
    }

    static Object queryAddPower(Req req) throws ApiException {
        String projectId = Common.project(req);
        return membership(req.store, projectId, req.uid()) != null ? "00" : "01";
    }

    /**
     * The rows of a module's table in the project that wait for the user: those whose status is
     * not closed ("closed"/"completed"/"finished") and that name the user as the one to act
     * (user_id, responsible_id, or one of the "|"-separated ids of responsible_ids), and that the
     * user has not read (read_by holds the "|"-separated ids of those who opened it).
     */
    static int waiting(Store store, String table, String projectId, String uid) {
        int count = 0;
        for (JsonObject row : store.where(table, "project_id", projectId)) {
            String status = Core.text(row, "status").toLowerCase();
            if (status.equals("closed") || status.equals("completed") || status.equals("finished")) {
                continue;
            }
            boolean forUser = uid.equals(Store.str(row, "user_id")) || uid.equals(Store.str(row, "responsible_id"))
                    || listed(Store.str(row, "responsible_ids"), uid);
            if (forUser && !listed(Store.str(row, "read_by"), uid)) {
                count++;
            }
        }
        return count;
    }

    /** The uid is one of the "|"-separated ids. */
    static boolean listed(String ids, String uid) {
        if (ids == null) {
            return false;
        }
        for (String id : ids.split("\\|")) {
            if (id.trim().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** The codes enabled in the project, in the order of the project_apps table. */
    static List<String> apps(Store store, String projectId) {
        List<String> codes = new ArrayList<>();
        for (JsonObject row : store.where("project_apps", "project_id", projectId)) {
            codes.add(Store.str(row, "app_id"));
        }
        return codes;
    }

    /** The user's project_members row of the project, or null. */
    static JsonObject membership(Store store, String projectId, String uid) {
        for (JsonObject row : store.where("project_members", "project_id", projectId)) {
            if (uid.equals(Store.str(row, "user_id"))) {
                return row;
            }
        }
        return null;
    }

    /** The request's project, of which the user must be a member. */
    static String memberProject(Req req) throws ApiException {
        return member(req, Common.project(req));
    }

    /** The project, of which the user must be a member (else errno 7). */
    static String member(Req req, String projectId) throws ApiException {
        if (membership(req.store, projectId, req.uid()) == null) {
            throw ApiException.invalid("You are not a member of project " + projectId, "您不是项目 " + projectId + " 的成员");
        }
        return projectId;
    }
}
