/* Server stand-in: stands in for the model portal (NetApi.BIMAXModelGetToken and
 * BIMAXModelDownLoadUrl), which cannot be had: it hands out access tokens to the apps it knows
 * and serves the project's Revit models as zip files that it makes on the fly. Registered by
 * Dfma. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Tables: bim_portal_apps (app_key, app_secret, app_name: the apps the portal knows, dfma.json),
 * bim_portal_tokens (token, app_key: those it handed out; empty after a reset), revit_models and
 * dfma_components (see Dfma).
 *
 * POST /api/v1/token {"appKey", "appSecret"}: for a known pair, 200
 *   {"code": 200, "message": "success", "data": {"token": "<new token>"}}; else 401
 *   {"code": 401, "message": "Invalid appKey or appSecret"} (no data).
 * GET /api/v1/models/MODEL_ID/download with the header x-access-token: a token handed out here.
 *   200 application/zip: one entry, model.yz, a small text standing in for the renderer's model
 *   file (the model's id, name and version and the guids of the units in it, one a line). A
 *   missing or unknown token answers 401, an unknown model 404, both as {"code", "message"}.
 *
 * The app reads its key and secret from the settings (system properties) "bimax.appKey" and
 * "bimax.appSecret" (Config); {@link #pointAppAtSeededKey} sets them to the seeded app's, for a
 * test run.
 */
public class BimPortal {
    private static final String DOWNLOAD = "/api/v1/models/";

    static void register(StubServer server) {
        server.route("/api/v1/token", exchange -> token(server.store(), exchange));
        server.route(DOWNLOAD, exchange -> download(server.store(), exchange));
    }

    /** Points the app's portal settings at the first app of bim_portal_apps. */
    static void pointAppAtSeededKey(StubServer server) {
        JsonObject app = server.store().table("bim_portal_apps").get(0);
        System.setProperty("bimax.appKey", Store.str(app, "app_key"));
        System.setProperty("bimax.appSecret", Store.str(app, "app_secret"));
    }

    private static void token(Store store, HttpExchange exchange) throws IOException {
        String key = null;
        String secret = null;
        try {
            JsonElement body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                key = Store.str(body.getAsJsonObject(), "appKey");
                secret = Store.str(body.getAsJsonObject(), "appSecret");
            }
        } catch (RuntimeException e) {
            // not JSON: no key
        }
        synchronized (store) {
            JsonObject app = store.find("bim_portal_apps", "app_key", key);
            if (!"POST".equals(exchange.getRequestMethod()) || app == null || secret == null
                    || !secret.equals(Store.str(app, "app_secret"))) {
                answer(exchange, 401, "Invalid appKey or appSecret", null);
                return;
            }
            JsonObject row = new JsonObject();
            row.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            row.addProperty("app_key", key);
            store.insert("bim_portal_tokens", row);
            JsonObject data = new JsonObject();
            data.addProperty("token", Store.str(row, "token"));
            answer(exchange, 200, "success", data);
        }
    }

    private static void download(Store store, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String modelId = path.endsWith("/download") ? path.substring(DOWNLOAD.length(), path.length() - "/download".length()) : null;
        byte[] zip;
        synchronized (store) {
            if (store.find("bim_portal_tokens", "token", exchange.getRequestHeaders().getFirst("x-access-token")) == null) {
                answer(exchange, 401, "Invalid or missing x-access-token", null);
                return;
            }
            JsonObject model = store.find("revit_models", "model_id", modelId);
            if (model == null) {
                answer(exchange, 404, "No model " + modelId, null);
                return;
            }
            StringBuilder text = new StringBuilder("YZ model stand-in\n")
                    .append("model_id=").append(modelId).append('\n')
                    .append("model_name=").append(Core.text(model, "model_name")).append('\n')
                    .append("version=").append(Core.text(model, "version")).append('\n');
            for (JsonObject unit : store.where("dfma_components", "model_id", modelId)) {
                text.append(Store.str(unit, "guid")).append('\n');
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                out.putNextEntry(new ZipEntry("model.yz"));
                out.write(text.toString().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            zip = bytes.toByteArray();
        }
        StubServer.send(exchange, 200, "application/zip", zip);
    }

    private static void answer(HttpExchange exchange, int status, String message, JsonObject data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", status);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        StubServer.send(exchange, status, "application/json; charset=utf-8", StubServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}
