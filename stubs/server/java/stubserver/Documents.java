/* Server stand-in: stands in for the app's back-end, which cannot be had. The document library
 * (home's Fileplatform; the observation module's TrainAndMettingFilePlatformActivity picks from
 * it too): the projects to choose from, the document labels, the documents of a label. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Seed: /stubserver/documents.json. Tables: doc_labels (label_id, types: the library part it
 * belongs to, "1" platform, "2" company, "4" project; label_name, label_name_cn; contractor_id
 * for a company label; project_id for a label that only one project has, "" for a label every
 * project has), documents (doc_id, label_id, project_id for a project document, contractor_id for
 * a company document, doc_name, doc_type: the file's extension, pdf/png/mp4..., doc_path: the
 * file's name as /getfile serves it, upload_time, read_by: "|"-separated ids of the users who have
 * opened it). Also projects, project_members and companies from the shared seed.
 *
 * CMSC0101 {uid, token, contractor_id, page, pagesize}: the projects in which the company
 *   (the user's own) has members, in project order, a page of them:
 *   [{program_id, program_name, contractor_id, contractor_name, contractor_type, root_proid,
 *   create_time}].
 * CMSC0011 {uid, token, types, contractor_id, program_id}: the labels of one library part:
 *   types "1" every platform label; "2" the company's labels; "4" the project labels that every
 *   project has, plus those of program_id when one is given. [{label_id, label_name,
 *   label_name_cn}]. Another types answers errno 7.
 * CMSC0012 {uid, token, label_id, project_id, page, pagesize}: the documents of a label, newest
 *   first, a page of them: label_id "-1", "-2" or "-4" stands for every label of that part
 *   (platform, the user's company, or project_id's project); a label's own id gives its
 *   documents, only those of project_id for a project label. [{doc_id, doc_name, doc_path,
 *   doc_type, new_flag: "N" once the user has opened it, else "Y"}]. A missing or unknown
 *   label_id, or a project part without project_id, answers errno 7.
 */
public class Documents {

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/documents.json");
        server.on("CMSC0101", Documents::projects);
        server.on("CMSC0011", Documents::labels);
        server.on("CMSC0012", Documents::documents);
    }

    static Object projects(Req req) throws ApiException {
        JsonObject company = company(req);
        String companyId = Store.str(company, "company_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject project : req.store.table("projects")) {
            String projectId = Store.str(project, "project_id");
            boolean member = req.store.where("project_members", "project_id", projectId).stream()
                    .anyMatch(m -> companyId.equals(Store.str(m, "company_id")));
            if (!member) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("program_id", projectId);
            row.addProperty("program_name", Core.text(project, "project_name"));
            row.addProperty("contractor_id", companyId);
            row.addProperty("contractor_name", Core.text(company, "company_name"));
            row.addProperty("contractor_type", Core.text(company, "company_type"));
            row.addProperty("root_proid", projectId);
            row.addProperty("create_time", Core.text(project, "create_time"));
            rows.add(row);
        }
        return page(req, rows);
    }

    static Object labels(Req req) throws ApiException {
        String types = req.need("types");
        if (!types.equals("1") && !types.equals("2") && !types.equals("4")) {
            throw ApiException.invalid("Unknown document type: " + types, "未知的文档类别: " + types);
        }
        String companyId = Store.str(company(req), "company_id");
        String projectId = Core.text(req.body, "program_id");
        JsonArray result = new JsonArray();
        for (JsonObject label : req.store.where("doc_labels", "types", types)) {
            if (types.equals("2") && !companyId.equals(Store.str(label, "contractor_id"))) {
                continue;
            }
            String own = Core.text(label, "project_id");
            if (types.equals("4") && !own.isEmpty() && !own.equals(projectId)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("label_id", Core.text(label, "label_id"));
            row.addProperty("label_name", Core.text(label, "label_name"));
            row.addProperty("label_name_cn", Core.text(label, "label_name_cn"));
            result.add(row);
        }
        return result;
    }

    static Object documents(Req req) throws ApiException {
        String labelId = req.need("label_id");
        String projectId = Core.text(req.body, "project_id");
        String companyId = Core.text(Core.user(req.store, req.uid()), "company_id");
        List<String> labelIds = new ArrayList<>();
        String types;
        if (labelId.startsWith("-")) {
            types = labelId.substring(1);
            for (JsonObject label : req.store.where("doc_labels", "types", types)) {
                labelIds.add(Store.str(label, "label_id"));
            }
        } else {
            JsonObject label = req.store.find("doc_labels", "label_id", labelId);
            if (label == null) {
                throw ApiException.invalid("Unknown label: " + labelId, "标签不存在: " + labelId);
            }
            types = Core.text(label, "types");
            labelIds.add(labelId);
        }
        if (types.equals("4") && projectId.isEmpty()) {
            throw ApiException.invalid("No project chosen", "未选择项目");
        }
        List<JsonObject> docs = new ArrayList<>();
        for (JsonObject doc : req.store.table("documents")) {
            if (!labelIds.contains(Store.str(doc, "label_id"))
                    || types.equals("2") && !companyId.equals(Store.str(doc, "contractor_id"))
                    || types.equals("4") && !projectId.equals(Store.str(doc, "project_id"))) {
                continue;
            }
            docs.add(doc);
        }
        docs.sort(Comparator.comparing((JsonObject d) -> Core.text(d, "upload_time")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject doc : docs) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"doc_id", "doc_name", "doc_path", "doc_type"}) {
                row.addProperty(field, Core.text(doc, field));
            }
            boolean opened = List.of(Core.text(doc, "read_by").split("\\|")).contains(req.uid());
            row.addProperty("new_flag", opened ? "N" : "Y");
            rows.add(row);
        }
        return page(req, rows);
    }

    /** The user's company; a contractor_id sent in the request must be it. */
    private static JsonObject company(Req req) throws ApiException {
        String companyId = Store.str(Core.user(req.store, req.uid()), "company_id");
        String sent = req.str("contractor_id");
        if (sent != null && !sent.isEmpty() && !sent.equals(companyId)) {
            throw ApiException.invalid("contractor_id " + sent + " is not your company", "contractor_id " + sent + " 不是您的公司");
        }
        JsonObject company = req.store.find("companies", "company_id", companyId);
        if (company == null) {
            throw ApiException.invalid("Unknown company: " + companyId, "公司不存在: " + companyId);
        }
        return company;
    }

    /** The rows of the request's page (page from 1, pagesize rows; absent: all of them). */
    private static JsonArray page(Req req, List<JsonObject> rows) throws ApiException {
        int page = Env.number(req, "page", 1);
        int size = Env.number(req, "pagesize", Integer.MAX_VALUE);
        JsonArray result = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < rows.size() && i < from + size; i++) {
            result.add(rows.get((int) i));
        }
        return result;
    }

}
