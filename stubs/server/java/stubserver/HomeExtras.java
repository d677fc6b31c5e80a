/* Server stand-in: stands in for the app's back-end, which cannot be had. Home extras: the
 * user's electronic signature and a project's VR panoramas with the pages that show them. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Seed: /stubserver/home_extras.json. Tables: vr_panoramas (vr_id, project_id, vr_name,
 * description); from the shared seed users (signature_path: the name of the picture that
 * /getfile serves), projects and project_members.
 *
 * CMSC0007 {uid, token, signature_path}: keeps the uploaded picture's name as the user's
 *   signature_path (CMSC0005 then carries it); result: that name, as a string.
 * CMSC0106 getVRURL {uid, token, project_id}: the project's panoramas in table order,
 *   [{vr_name, vr_url}]: vr_url is this server's page of the panorama, /vr/<vr_id>. A missing or
 *   unknown project, or one the user is not a member of, answers errno 7.
 * GET /vr/<vr_id>: a small HTML page naming the panorama and its project (404 for another id).
 */
public class HomeExtras {

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/home_extras.json");
        server.on("CMSC0007", HomeExtras::saveSignature);
        server.on("CMSC0106", req -> panoramas(req, server.baseUrl()));
        server.route("/vr/", exchange -> servePanorama(exchange, server.store()));
    }

    static Object saveSignature(Req req) throws ApiException {
        JsonObject user = Core.user(req.store, req.uid());
        String path = req.need("signature_path").trim();
        user.addProperty("signature_path", path);
        return path;
    }

    static Object panoramas(Req req, String baseUrl) throws ApiException {
        String projectId = req.need("project_id");
        if (req.store.find("projects", "project_id", projectId) == null) {
            throw ApiException.invalid("Unknown project: " + projectId, "项目不存在: " + projectId);
        }
        boolean member = req.store.where("project_members", "project_id", projectId).stream()
                .anyMatch(m -> req.uid().equals(Store.str(m, "user_id")));
        if (!member) {
            throw ApiException.invalid("You are not a member of project " + projectId, "您不是项目 " + projectId + " 的成员");
        }
        JsonArray result = new JsonArray();
        for (JsonObject vr : req.store.where("vr_panoramas", "project_id", projectId)) {
            JsonObject row = new JsonObject();
            row.addProperty("vr_name", Core.text(vr, "vr_name"));
            row.addProperty("vr_url", baseUrl + "/vr/" + Core.text(vr, "vr_id"));
            result.add(row);
        }
        return result;
    }

    private static void servePanorama(HttpExchange exchange, Store store) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/vr/".length());
        JsonObject vr = store.find("vr_panoramas", "vr_id", id);
        if (vr == null) {
            StubServer.send(exchange, 404, "text/plain", ("No panorama " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject project = store.find("projects", "project_id", Store.str(vr, "project_id"));
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(Core.text(vr, "vr_name"))
                + "</title></head><body><h1>" + html(Core.text(vr, "vr_name")) + "</h1><p>"
                + html(Core.text(project, "project_name")) + "</p><p>" + html(Core.text(vr, "description"))
                + "</p></body></html>";
        StubServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
