/* Server stand-in: stands in for the app's back-end, which cannot be had. Reports module
 * (f_statistics): a project's sub-models with the statistics of their materials by state, the
 * model files, and the report pages that the app shows in a WebView. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Tables (reports.json): rpt_models (project_id, model_id, model_name, model_file), rpt_states
 * (state_id, state, color, sort), rpt_materials (model_id, state_id, uuids "|"-separated, day,
 * week, month: how many reached the state in the last day, week and month). A state's count is
 * the number of its uuids; its percentage is its share of all the counted materials, rounded to
 * two decimals without trailing zeros ("40", "33.33").
 *
 * CMSC0801 QueryMainModelData {uid, token, project_id, bes_project_id}: the materials of all the
 *   project's models by state, [{state, count, percentage}], in state order; errno 7 when the
 *   project has none (the app reads 7 as "no data").
 * CMSC0802 QuerySubModelListData {.., project_id, bes_project_id, page, pagesize}: the project's
 *   models by name, [{model_id, model_name}], one page of them; errno 7 for an empty page.
 * CMSC0803 QuerySubModelData {.., project_id, bes_project_id, model_id: [ids]}: the materials
 *   of the chosen models summed by state, {state_list: [{_id (the state_id), state, color, count,
 *   percentage, day, week, month, uuids: [..]}], model_file: [the models' model_file],
 *   download_url}. Each id must be a model of the project; none chosen answers errno 7.
 *
 * Other paths: GET {download_url}NAME (/rpt/models/NAME) is the model file NAME zipped (the app
 * saves it as NAME.zip and unzips it): one entry "model.yz", made from the tables (the model's
 * id, name and its materials' uuids); an unknown NAME is 404. The report pages that NetApi names
 * under its web host: /csd/htmlapi/show_ch.html and show_en.html (CMS_RPT_DATA_CH/_EN, with the
 * JS function module(list) that RptListActivity calls) and /csd/htmlapi/certificate.html
 * (CMS_Certificate_To_Remind, with module(list) too), from stubserver/pages/.
 */
public class Reports {
    static final String MODELS_PATH = "/rpt/models/";
    /** The time stamp of every served model.yz (2024-01-01 UTC). */
    private static final long FILE_TIME = 1704067200000L;

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/reports.json");
        String downloadUrl = server.baseUrl() + MODELS_PATH;
        server.on("CMSC0801", Reports::mainModelData);
        server.on("CMSC0802", Reports::subModelList);
        server.on("CMSC0803", req -> subModelData(req, downloadUrl));
        server.route(MODELS_PATH, exchange -> serveModel(server.store(), exchange));
        server.route("/csd/htmlapi/show_ch.html", exchange -> servePage(exchange, "rpt_show_ch.html"));
        server.route("/csd/htmlapi/show_en.html", exchange -> servePage(exchange, "rpt_show_en.html"));
        server.route("/csd/htmlapi/certificate.html", exchange -> servePage(exchange, "rpt_certificate.html"));
    }

    static Object mainModelData(Req req) throws ApiException {
        String projectId = Common.project(req);
        List<String> modelIds = new ArrayList<>();
        for (JsonObject model : req.store.where("rpt_models", "project_id", projectId)) {
            modelIds.add(Store.str(model, "model_id"));
        }
        JsonArray result = new JsonArray();
        for (JsonObject state : byState(req.store, modelIds)) {
            JsonObject row = new JsonObject();
            row.add("state", state.get("state"));
            row.add("count", state.get("count"));
            row.add("percentage", state.get("percentage"));
            result.add(row);
        }
        if (result.size() == 0) {
            throw ApiException.invalid("No model statistics in this project", "本项目暂无模型统计数据");
        }
        return result;
    }

    static Object subModelList(Req req) throws ApiException {
        String projectId = Common.project(req);
        List<JsonObject> models = req.store.where("rpt_models", "project_id", projectId);
        models.sort(Comparator.comparing(m -> Core.text(m, "model_name")));
        int size = Env.number(req, "pagesize", 20);
        int from = (Env.number(req, "page", 1) - 1) * size;
        JsonArray result = new JsonArray();
        for (int i = Math.max(from, 0); i < models.size() && i < from + size; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("model_id", Core.text(models.get(i), "model_id"));
            row.addProperty("model_name", Core.text(models.get(i), "model_name"));
            result.add(row);
        }
        if (result.size() == 0) {
            throw ApiException.invalid("No models", "暂无模型");
        }
        return result;
    }

    static Object subModelData(Req req, String downloadUrl) throws ApiException {
        String projectId = Common.project(req);
        JsonElement sent = req.body.get("model_id");
        Set<String> modelIds = new LinkedHashSet<>();
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement id : sent.getAsJsonArray()) {
                modelIds.add(id.getAsString());
            }
        }
        if (modelIds.isEmpty()) {
            throw ApiException.invalid("Choose at least one model", "请至少选择一个模型");
        }
        JsonArray files = new JsonArray();
        for (String modelId : modelIds) {
            JsonObject model = req.store.find("rpt_models", "model_id", modelId);
            if (model == null || !projectId.equals(Store.str(model, "project_id"))) {
                throw ApiException.invalid("Unknown model: " + modelId, "模型不存在: " + modelId);
            }
            files.add(Core.text(model, "model_file"));
        }
        JsonArray states = new JsonArray();
        byState(req.store, new ArrayList<>(modelIds)).forEach(states::add);
        JsonObject result = new JsonObject();
        result.add("state_list", states);
        result.add("model_file", files);
        result.addProperty("download_url", downloadUrl);
        return result;
    }

    /**
     * The materials of the models summed by state, in state order, states without materials
     * left out: {_id, state, color, count, percentage, day, week, month, uuids}.
     */
    private static List<JsonObject> byState(Store store, List<String> modelIds) {
        List<JsonObject> states = new ArrayList<>(store.table("rpt_states"));
        states.sort(Comparator.comparing(s -> Integer.parseInt(Core.text(s, "sort"))));
        Map<String, JsonObject> sums = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject state : states) {
            JsonObject sum = new JsonObject();
            String stateId = Store.str(state, "state_id");
            int day = 0;
            int week = 0;
            int month = 0;
            JsonArray uuids = new JsonArray();
            for (JsonObject material : store.where("rpt_materials", "state_id", stateId)) {
                if (!modelIds.contains(Store.str(material, "model_id"))) {
                    continue;
                }
                for (String uuid : Core.text(material, "uuids").split("\\|")) {
                    if (!uuid.isEmpty()) {
                        uuids.add(uuid);
                    }
                }
                day += Integer.parseInt(Core.text(material, "day"));
                week += Integer.parseInt(Core.text(material, "week"));
                month += Integer.parseInt(Core.text(material, "month"));
            }
            if (uuids.size() == 0) {
                continue;
            }
            sum.addProperty("_id", stateId);
            sum.addProperty("state", Core.text(state, "state"));
            sum.addProperty("color", Core.text(state, "color"));
            sum.addProperty("count", uuids.size());
            sum.addProperty("day", day);
            sum.addProperty("week", week);
            sum.addProperty("month", month);
            sum.add("uuids", uuids);
            sums.put(stateId, sum);
            total += uuids.size();
        }
        for (JsonObject sum : sums.values()) {
            BigDecimal share = BigDecimal.valueOf(sum.get("count").getAsInt() * 100L)
                    .divide(BigDecimal.valueOf(total), 2, RoundingMode.HALF_UP).stripTrailingZeros();
            sum.addProperty("percentage", share.toPlainString());
        }
        return new ArrayList<>(sums.values());
    }

    /** GET /rpt/models/NAME: the model file NAME as a zip with its model.yz. */
    private static void serveModel(Store store, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(MODELS_PATH.length());
        JsonObject model = store.find("rpt_models", "model_file", name);
        if (model == null) {
            StubServer.send(exchange, 404, "text/plain", ("No model file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder yz = new StringBuilder();
        yz.append("model_id=").append(Core.text(model, "model_id")).append('\n');
        yz.append("model_name=").append(Core.text(model, "model_name")).append('\n');
        for (JsonObject material : store.where("rpt_materials", "model_id", Store.str(model, "model_id"))) {
            for (String uuid : Core.text(material, "uuids").split("\\|")) {
                yz.append("component=").append(uuid).append('\n');
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("model.yz");
            entry.setTime(FILE_TIME); // the same bytes at every download
            zip.putNextEntry(entry);
            zip.write(yz.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        StubServer.send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private static void servePage(HttpExchange exchange, String page) throws IOException {
        try (InputStream in = Reports.class.getResourceAsStream("/stubserver/pages/" + page)) {
            StubServer.send(exchange, 200, "text/html; charset=utf-8", in.readAllBytes());
        }
    }
}
