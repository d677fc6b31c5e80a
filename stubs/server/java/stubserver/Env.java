/* Server stand-in: stands in for the app's back-end, which cannot be had. Environment module
 * (f_env, the ENV tile): what its parts share (the seed, the web pages, who is who in a project);
 * the audit checklists are in EnvAudit, the authorised visits in EnvVisits, the KPI records in
 * EnvKpi. */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Seed: stubserver/env.json (the tables are described in EnvAudit, EnvVisits and EnvKpi). The
 * module powers ENV-CHKL, ENV-VST and ENV-KPI that EnvGuideActivity asks for are Common's powers
 * table (CMSC0109): they decide the apply buttons of the three lists, and a new checklist, visit
 * or KPI record needs its power (else errno 7). The NCR badge of the guide (CMSC0611) is the
 * observation module's.
 *
 * Parties: the environment jobs tell three parties of a project apart by the type of the
 * person's company: "eco" the environmental consultant (company_type "03"), "tot" the developer
 * ("00") and "con" the contractors ("01" main contractor, "02" subcontractor).
 *
 * Web pages (ENVWebViewActivity loads them from NetApi.BaseENVUrl, the web host with
 * "/test/csd/index.php?r=env/"): GET /test/csd/index.php?r=env/checklist/downloadpdf&check_id=ID
 * is a plain HTML page of that audit checklist, ...?r=env/visit/downloadpdf&check_id=ID one of
 * that visit; an unknown id or page is 404. Other r values of index.php (another module's pages)
 * are not served here.
 *
 * The home grid's ENV count (Home.COUNTERS) is the project's audit checklists that wait for the
 * user: those in which the user has a step to take now (EnvAudit.waiting).
 */
public class Env {
    static final String PAGE_PATH = "/test/csd/index.php";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/env.json");
        EnvAudit.register(server);
        EnvVisits.register(server);
        EnvKpi.register(server);
        server.route(PAGE_PATH, "r=env/", exchange -> page(server.store(), exchange));
        Home.COUNTERS.put("ENV", EnvAudit::waiting);
    }

    /** GET index.php?r=env/PAGE&ID_FIELD=ID: the page of that record, or 404. */
    private static void page(Store store, HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String r = StubServer.queryParam(query, "r");
        String html = null;
        synchronized (store) {
            if ("env/checklist/downloadpdf".equals(r)) {
                html = EnvAudit.page(store, StubServer.queryParam(query, "check_id"));
            } else if ("env/visit/downloadpdf".equals(r)) {
                html = EnvVisits.page(store, StubServer.queryParam(query, "check_id"));
            }
        }
        if (html == null) {
            StubServer.send(exchange, 404, "text/plain", ("No page " + r).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The user must hold the module power in the project (Common's powers table), else errno 7. */
    static void needPower(Req req, String projectId, String module) throws ApiException {
        for (JsonObject row : req.store.where("powers", "project_id", projectId)) {
            if (req.uid().equals(Store.str(row, "user_id")) && module.equals(Store.str(row, "module"))) {
                return;
            }
        }
        throw ApiException.invalid("You have no " + module + " power in project " + projectId,
                "您在项目 " + projectId + " 没有 " + module + " 权限");
    }

    /** The party of a user: "eco", "tot" or "con" (by the type of the user's company). */
    static String party(Store store, String uid) {
        JsonObject user = store.find("users", "user_id", uid);
        JsonObject company = store.find("companies", "company_id", Store.str(user, "company_id"));
        String type = Core.text(company, "company_type");
        return type.equals("03") ? "eco" : type.equals("00") ? "tot" : "con";
    }

    /** The parties that have members in the project, in the order eco, tot, con. */
    static Set<String> parties(Store store, String projectId) {
        Set<String> present = new LinkedHashSet<>();
        for (JsonObject row : store.where("project_members", "project_id", projectId)) {
            present.add(party(store, Store.str(row, "user_id")));
        }
        Set<String> ordered = new LinkedHashSet<>();
        for (String party : new String[]{"eco", "tot", "con"}) {
            if (present.contains(party)) {
                ordered.add(party);
            }
        }
        return ordered;
    }

    /** True when value is one of the "|"-separated entries of list. */
    static boolean listed(String list, String value) {
        if (list == null) {
            return false;
        }
        for (String entry : list.split("\\|")) {
            if (entry.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** list with value added ("|"-separated). */
    static String add(String list, String value) {
        return list == null || list.isEmpty() ? value : list + "|" + value;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A positive whole number of the body (sent as text), or the default when absent. */
    static int number(Req req, String field, int fallback) throws ApiException {
        String value = req.str(field);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(value.trim());
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw ApiException.invalid(field + " must be a positive number", field + " 必须是正整数");
    }

    /** The rows of the request's page (page from 1, pagesize 20 when absent); past the end, none. */
    static List<JsonObject> rowsOfPage(Req req, List<JsonObject> rows) throws ApiException {
        int size = number(req, "pagesize", 20);
        int from = (number(req, "page", 1) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + size));
    }

    /** Text for an HTML page, its markup characters escaped. */
    static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
