/* Server stand-in: stands in for the app's back-end, which cannot be had. DFMA module
 * (bes_vision/dfma and f_statistics/DFMABIMActivity): the cms_qa, cms_dashb and cms_bim services
 * that the DFMA dashboard and the BIM view ask, the block chart page, and (BimPortal) the model
 * portal. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Tables (dfma.json): dfma_stages (stage_id, stage_name, stage_color, dashboard_flag, seq: the
 * milestones in order), dfma_templates (project_id, template_id, template_name, type: "1" element
 * ids, "2" model ids), dfma_components (guid, project_id, template_id, model_id, block, level: the
 * prefabricated units tracked under a template), dfma_deliveries (guid, stage_id, months_ago: a
 * unit reaching a milestone, 0 in the current month, 1 the month before, ...), revit_models
 * (model_id, project_id, model_name, model_file, version, status, user_id, id, record_time,
 * group_name). A unit's status is the last milestone (by seq) it reached; a unit that reached
 * none has no status.
 *
 * These services do not know the login token. The app sends the current date as the token,
 * "yyyyMMddEEE" with the English day name (e.g. "20260801Sat"; the day before is taken too, for a
 * request sent just before midnight), and the user in uid (cms_qa, cms_bim) or user (cms_dashb):
 * another token or an unknown user answers errno 2. project_id must be a project and
 * bes_project_id, when sent, that project's; else errno 7. An unknown template_id, block or
 * model_id answers errno 7.
 *
 * cms_qa CMSC0411 {uid, token, project_id, bes_project_id}: the project's templates by id,
 *   [{template_id (a number), template_name, type}].
 * cms_dashb DBProjBlocks {user, token, project_id, bes_project_id, template_id}: the blocks of the
 *   template's units, sorted: ["Tower A", "Tower B"].
 * cms_dashb DBProjLevels {.., template_id, block}: the levels of the template's units in that
 *   block, sorted: ["L1", "L2"].
 * cms_dashb DBProjMilestones_T2 {.., template_id, block, level} (block and level "" = all): over
 *   the template's units in that block and level, {pbu_count (the number of units),
 *   data: [{block, total (units), stage: [{stage_id, stage_name, stage_color, dashboard_flag,
 *   cnt (units whose status it is)}]}], stage_list: [{stage_id, stage_name, stage_color,
 *   dashboard_flag, total (units that reached it), month_cnt: [{month "yyyy-MM", cnt (units that
 *   reached it in that month)}]: the last twelve months, oldest first, the current month last}]}.
 * cms_dashb DBProjModelsCopy {.., template_id, model_list: [{model_id}]}: the template's units in
 *   those models by status, in milestone order: [{color (the stage_color), guid_list}]; units
 *   without a status are left out.
 * cms_bim ProjRevitModelList {uid, token, project_id, bes_project_id, page, pagesize}: the
 *   project's models by id, one page: [{model_id, model_name, model_file, version, status,
 *   user_id, user_name, project_id, id, record_time, group_name, is_in: false}].
 *
 * Page GET /blchart/index.html#/?proj_id=P001 (NetApi.DFMABlockChartUrl): the block chart; its
 * script reads proj_id from the fragment and draws GET /blchart/data?proj_id=P001, each block's
 * units by status: [{block, total, stages: [{stage_name, stage_color, cnt}]}] over all templates.
 */
public class Dfma {

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/dfma.json");
        server.open("cms_qa", "CMSC0411", Dfma::templates);
        server.open("cms_dashb", "DBProjBlocks", Dfma::blocks);
        server.open("cms_dashb", "DBProjLevels", Dfma::levels);
        server.open("cms_dashb", "DBProjMilestones_T2", Dfma::milestones);
        server.open("cms_dashb", "DBProjModelsCopy", Dfma::modelColours);
        server.open("cms_bim", "ProjRevitModelList", Dfma::revitModels);
        server.route("/blchart/", exchange -> blockChart(server, exchange));
        BimPortal.register(server);
    }

    static Object templates(Req req) throws ApiException {
        String projectId = signedProject(req, "uid");
        JsonArray result = new JsonArray();
        List<JsonObject> rows = req.store.where("dfma_templates", "project_id", projectId);
        rows.sort(Comparator.comparingInt(t -> Integer.parseInt(Store.str(t, "template_id"))));
        for (JsonObject template : rows) {
            JsonObject row = new JsonObject();
            row.addProperty("template_id", Integer.parseInt(Store.str(template, "template_id")));
            row.addProperty("template_name", Core.text(template, "template_name"));
            row.addProperty("type", Core.text(template, "type"));
            result.add(row);
        }
        return result;
    }

    static Object blocks(Req req) throws ApiException {
        String projectId = signedProject(req, "user");
        TreeSet<String> blocks = new TreeSet<>();
        for (JsonObject unit : units(req, projectId, "", "")) {
            blocks.add(Core.text(unit, "block"));
        }
        return names(blocks);
    }

    static Object levels(Req req) throws ApiException {
        String projectId = signedProject(req, "user");
        TreeSet<String> levels = new TreeSet<>();
        for (JsonObject unit : units(req, projectId, req.need("block"), "")) {
            levels.add(Core.text(unit, "level"));
        }
        return names(levels);
    }

    static Object milestones(Req req) throws ApiException {
        String projectId = signedProject(req, "user");
        List<JsonObject> units = units(req, projectId, Core.text(req.body, "block"), Core.text(req.body, "level"));
        List<JsonObject> stages = stages(req.store);
        String[] months = lastMonths(12);

        Map<String, List<JsonObject>> byBlock = new LinkedHashMap<>();
        units.stream().sorted(Comparator.comparing(u -> Core.text(u, "block")))
                .forEach(u -> byBlock.computeIfAbsent(Core.text(u, "block"), k -> new ArrayList<>()).add(u));
        JsonArray data = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> block : byBlock.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("block", block.getKey());
            row.addProperty("total", block.getValue().size());
            JsonArray counts = new JsonArray();
            for (JsonObject stage : stages) {
                JsonObject count = stageFields(stage);
                count.addProperty("cnt", block.getValue().stream()
                        .filter(u -> Store.str(stage, "stage_id").equals(status(req.store, u))).count());
                counts.add(count);
            }
            row.add("stage", counts);
            data.add(row);
        }

        JsonArray stageList = new JsonArray();
        for (JsonObject stage : stages) {
            int total = 0;
            int[] perMonth = new int[months.length];
            for (JsonObject unit : units) {
                JsonObject delivery = delivery(req.store, Store.str(unit, "guid"), Store.str(stage, "stage_id"));
                if (delivery == null) {
                    continue;
                }
                total++;
                int ago = Integer.parseInt(Store.str(delivery, "months_ago"));
                if (ago < months.length) {
                    perMonth[months.length - 1 - ago]++;
                }
            }
            JsonObject row = stageFields(stage);
            row.addProperty("total", total);
            JsonArray monthCnt = new JsonArray();
            for (int i = 0; i < months.length; i++) {
                JsonObject month = new JsonObject();
                month.addProperty("month", months[i]);
                month.addProperty("cnt", perMonth[i]);
                monthCnt.add(month);
            }
            row.add("month_cnt", monthCnt);
            stageList.add(row);
        }

        JsonObject result = new JsonObject();
        result.addProperty("pbu_count", String.valueOf(units.size()));
        result.add("data", data);
        result.add("stage_list", stageList);
        return result;
    }

    static Object modelColours(Req req) throws ApiException {
        String projectId = signedProject(req, "user");
        List<String> models = new ArrayList<>();
        for (JsonElement e : req.list("model_list")) {
            String modelId = e.isJsonObject() ? Store.str(e.getAsJsonObject(), "model_id") : null;
            JsonObject model = req.store.find("revit_models", "model_id", modelId);
            if (model == null || !projectId.equals(Store.str(model, "project_id"))) {
                throw ApiException.invalid("Unknown model: " + modelId, "模型不存在: " + modelId);
            }
            models.add(modelId);
        }
        List<JsonObject> units = units(req, projectId, "", "");
        JsonArray result = new JsonArray();
        for (JsonObject stage : stages(req.store)) {
            JsonArray guids = new JsonArray();
            for (JsonObject unit : units) {
                if (models.contains(Store.str(unit, "model_id"))
                        && Store.str(stage, "stage_id").equals(status(req.store, unit))) {
                    guids.add(Store.str(unit, "guid"));
                }
            }
            if (guids.size() > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("color", Store.str(stage, "stage_color"));
                row.add("guid_list", guids);
                result.add(row);
            }
        }
        return result;
    }

    static Object revitModels(Req req) throws ApiException {
        String projectId = signedProject(req, "uid");
        List<JsonObject> models = req.store.where("revit_models", "project_id", projectId);
        models.sort(Comparator.comparingInt(m -> Integer.parseInt(Store.str(m, "id"))));
        int page = Math.max(1, number(req.str("page"), 1));
        int size = Math.max(1, number(req.str("pagesize"), 20));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(models.size(), page * size); i++) {
            JsonObject model = models.get(i);
            JsonObject row = new JsonObject();
            for (String field : new String[]{"model_id", "model_name", "model_file", "version", "status", "user_id",
                    "project_id", "record_time", "group_name"}) {
                row.addProperty(field, Core.text(model, field));
            }
            row.addProperty("user_name", Core.text(req.store.find("users", "user_id", Store.str(model, "user_id")), "user_name"));
            row.addProperty("id", Integer.parseInt(Store.str(model, "id")));
            row.addProperty("is_in", false);
            result.add(row);
        }
        return result;
    }

    /** Serves the block chart page and its data (see the class comment). */
    private static void blockChart(StubServer server, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/blchart/index.html")) {
            StubServer.send(exchange, 200, "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String projectId = StubServer.queryParam(exchange.getRequestURI().getRawQuery(), "proj_id");
        JsonObject project = server.store().find("projects", "project_id", projectId);
        if (!path.equals("/blchart/data") || project == null) {
            StubServer.send(exchange, 404, "text/plain", ("No page " + path + " for " + projectId).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray result = new JsonArray();
        synchronized (server.store()) {
            Store store = server.store();
            Map<String, List<JsonObject>> byBlock = new LinkedHashMap<>();
            store.where("dfma_components", "project_id", projectId).stream()
                    .sorted(Comparator.comparing(u -> Core.text(u, "block")))
                    .forEach(u -> byBlock.computeIfAbsent(Core.text(u, "block"), k -> new ArrayList<>()).add(u));
            for (Map.Entry<String, List<JsonObject>> block : byBlock.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("block", block.getKey());
                row.addProperty("total", block.getValue().size());
                JsonArray counts = new JsonArray();
                for (JsonObject stage : stages(store)) {
                    JsonObject count = new JsonObject();
                    count.addProperty("stage_name", Store.str(stage, "stage_name"));
                    count.addProperty("stage_color", Store.str(stage, "stage_color"));
                    count.addProperty("cnt", block.getValue().stream()
                            .filter(u -> Store.str(stage, "stage_id").equals(status(store, u))).count());
                    counts.add(count);
                }
                row.add("stages", counts);
                result.add(row);
            }
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8", StubServer.GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    /** The block chart: one bar a block, split by status, drawn from /blchart/data. */
    private static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>Block chart</title>"
            + "<style>body{font-family:sans-serif;margin:12px}.bar{display:flex;height:22px;margin:4px 0 12px}"
            + ".bar div{color:#fff;font-size:12px;text-align:center}</style></head><body>"
            + "<h3>Units by block and milestone</h3><div id=\"chart\"></div><script>\n"
            + "var id=new URLSearchParams(location.hash.replace(/^#\\/?\\?/,'')).get('proj_id');\n"
            + "fetch('/blchart/data?proj_id='+encodeURIComponent(id)).then(function(r){return r.json()}).then(function(blocks){\n"
            + " var html='';blocks.forEach(function(b){html+='<div>'+b.block+' ('+b.total+')</div><div class=\"bar\">';\n"
            + "  b.stages.forEach(function(s){if(s.cnt>0)html+='<div style=\"flex:'+s.cnt+';background:'+s.stage_color+'\">'+s.stage_name+' '+s.cnt+'</div>'});\n"
            + "  html+='</div>'});document.getElementById('chart').innerHTML=html||'No units';});\n"
            + "</script></body></html>\n";

    /**
     * Checks the date token and the user (in userField), then the project; returns project_id.
     */
    private static String signedProject(Req req, String userField) throws ApiException {
        String token = req.str("token");
        String user = req.str(userField);
        if (token == null || !(token.equals(dateToken(0)) || token.equals(dateToken(-1)))
                || req.store.find("users", "user_id", user) == null) {
            throw new ApiException(ApiException.TOKEN_EXPIRED, "Token expired, please log in again", "登录已失效，请重新登录");
        }
        String projectId = req.need("project_id");
        JsonObject project = req.store.find("projects", "project_id", projectId);
        String bes = req.str("bes_project_id");
        if (project == null || (bes != null && !bes.equals(Store.str(project, "bes_project_id")))) {
            throw ApiException.invalid("Unknown project: " + projectId, "项目不存在: " + projectId);
        }
        return projectId;
    }

    /** The token of a day (0 today, -1 yesterday) as the app builds it. */
    static String dateToken(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMddEEE", Locale.ENGLISH).format(calendar.getTime());
    }

    /** The units of the request's template in the project, in a block and level ("" = any). */
    private static List<JsonObject> units(Req req, String projectId, String block, String level) throws ApiException {
        String templateId = req.need("template_id");
        boolean known = false;
        for (JsonObject template : req.store.where("dfma_templates", "project_id", projectId)) {
            known |= templateId.equals(Store.str(template, "template_id"));
        }
        if (!known) {
            throw ApiException.invalid("Unknown template: " + templateId, "模板不存在: " + templateId);
        }
        List<JsonObject> inTemplate = new ArrayList<>();
        for (JsonObject unit : req.store.where("dfma_components", "project_id", projectId)) {
            if (templateId.equals(Store.str(unit, "template_id"))) {
                inTemplate.add(unit);
            }
        }
        if (!block.isEmpty() && inTemplate.stream().noneMatch(u -> block.equals(Store.str(u, "block")))) {
            throw ApiException.invalid("Unknown block: " + block, "楼栋不存在: " + block);
        }
        inTemplate.removeIf(u -> (!block.isEmpty() && !block.equals(Store.str(u, "block")))
                || (!level.isEmpty() && !level.equals(Store.str(u, "level"))));
        return inTemplate;
    }

    private static List<JsonObject> stages(Store store) {
        List<JsonObject> stages = new ArrayList<>(store.table("dfma_stages"));
        stages.sort(Comparator.comparingInt(s -> Integer.parseInt(Store.str(s, "seq"))));
        return stages;
    }

    private static JsonObject delivery(Store store, String guid, String stageId) {
        for (JsonObject row : store.where("dfma_deliveries", "guid", guid)) {
            if (stageId.equals(Store.str(row, "stage_id"))) {
                return row;
            }
        }
        return null;
    }

    /** The last milestone the unit reached, or null. */
    private static String status(Store store, JsonObject unit) {
        String status = null;
        for (JsonObject stage : stages(store)) {
            if (delivery(store, Store.str(unit, "guid"), Store.str(stage, "stage_id")) != null) {
                status = Store.str(stage, "stage_id");
            }
        }
        return status;
    }

    private static JsonObject stageFields(JsonObject stage) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"stage_id", "stage_name", "stage_color", "dashboard_flag"}) {
            row.addProperty(field, Core.text(stage, field));
        }
        return row;
    }

    /** The last n months as "yyyy-MM", oldest first, the current one last. */
    private static String[] lastMonths(int n) {
        String[] months = new String[n];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        for (int i = 0; i < n; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, -(n - 1 - i));
            months[i] = format.format(calendar.getTime());
        }
        return months;
    }

    private static JsonArray names(Iterable<String> values) {
        JsonArray list = new JsonArray();
        values.forEach(list::add);
        return list;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
