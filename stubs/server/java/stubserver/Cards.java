/* Server stand-in: stands in for the app's back-end, which cannot be had. Person and equipment
 * cards (f_shell_info), the dbcms service that the home QR scan reaches: a site worker's card and
 * certificates, a piece of equipment's card and certifications. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Seed: /stubserver/cards.json. Tables: card_workers (worker_id, the id a person's QR code
 * holds as "uid|ID"; user_name, gender, user_phone, nationality, birth_date, role_id into roles,
 * team_id into card_teams, contractor_id into companies; the work permit bca_pass_no,
 * bca_pass_type, bca_issue_date, bca_expire_date, bca_photo; the safety card csoc_no,
 * csoc_issue_date, csoc_expire_date, csoc_photo; insurances ins_scy_*, ins_med_*, ins_adt_* each
 * with _no, _issue_date, _expire_date; face_img, home_id_photo), card_teams (team_id, team_name,
 * team_name_en), card_worker_certificates (worker_id, certificate_type, aptitude_name,
 * aptitude_content, permit_startdate, permit_enddate, aptitude_photo), card_devices (device_id,
 * the id of an equipment QR code "did|ID"; device_no, device_name, type_no into
 * card_device_types, contractor_id, device_content, permit_startdate, permit_enddate,
 * permit_img, device_img), card_device_types (type_no, device_type_ch, device_type_en),
 * card_device_certificates (device_id, certificate_type, certificate_content, permit_startdate,
 * permit_enddate, certificate_photo), card_certificate_types (certificate_type,
 * certificate_name, certificate_name_en). Dates are "yyyy-MM-dd"; pictures and files are names
 * that /getfile serves.
 *
 * These codes belong to the dbcms service; cmsdev uses the same numbers for other commands.
 * CMSC0203 {uid, token, user_id, qr_flag}: the worker's card, [{user_name, gender, user_phone,
 *   nationality, role_name, role_name_en, team_name, team_name_en, contractor_name, bca_...,
 *   csoc_..., ins_..., birth_date, home_id_photo, face_img}] (one row).
 * CMSC0205 {uid, token, user_id}: the worker's certificates by start date, [{certificate_type,
 *   certificate_name, certificate_name_en, aptitude_name, aptitude_content, permit_startdate,
 *   permit_enddate, aptitude_photo}].
 * CMSC0303 {uid, token, device_id, qr_flag}: the equipment's card, [{device_id, device_no,
 *   device_name, type_no, device_type_ch, device_type_en, contractor_id, contractor_name,
 *   device_content, permit_startdate, permit_enddate, permit_img, device_img}] (one row).
 * CMSC0306 {uid, token, device_id}: the equipment's certifications by start date,
 *   [{certificate_type, certificate_name, certificate_name_en, certificate_content,
 *   permit_startdate, permit_enddate, certificate_photo}].
 * A missing or unknown user_id or device_id answers errno 7.
 */
public class Cards {
    static final String SERVICE = "dbcms";

    static void register(StubServer server) {
        server.store().addSeed("/stubserver/cards.json");
        server.on(SERVICE, "CMSC0203", Cards::worker);
        server.on(SERVICE, "CMSC0205", Cards::workerCertificates);
        server.on(SERVICE, "CMSC0303", Cards::device);
        server.on(SERVICE, "CMSC0306", Cards::deviceCertificates);
    }

    private static final String[] WORKER_FIELDS = {"user_name", "gender", "user_phone", "nationality", "birth_date",
            "bca_pass_no", "bca_pass_type", "bca_issue_date", "bca_expire_date", "bca_photo",
            "csoc_no", "csoc_issue_date", "csoc_expire_date", "csoc_photo",
            "ins_scy_no", "ins_scy_issue_date", "ins_scy_expire_date",
            "ins_med_no", "ins_med_issue_date", "ins_med_expire_date",
            "ins_adt_no", "ins_adt_issue_date", "ins_adt_expire_date",
            "home_id_photo", "face_img"};

    static Object worker(Req req) throws ApiException {
        JsonObject worker = worker(req.store, req.need("user_id"));
        JsonObject role = req.store.find("roles", "role_id", Store.str(worker, "role_id"));
        JsonObject team = req.store.find("card_teams", "team_id", Store.str(worker, "team_id"));
        JsonObject company = req.store.find("companies", "company_id", Store.str(worker, "contractor_id"));
        JsonObject row = new JsonObject();
        for (String field : WORKER_FIELDS) {
            row.addProperty(field, Core.text(worker, field));
        }
        row.addProperty("role_name", Core.text(role, "role_name"));
        row.addProperty("role_name_en", Core.text(role, "role_name_en"));
        row.addProperty("team_name", Core.text(team, "team_name"));
        row.addProperty("team_name_en", Core.text(team, "team_name_en"));
        row.addProperty("contractor_name", Core.text(company, "company_name"));
        JsonArray result = new JsonArray();
        result.add(row);
        return result;
    }

    static Object workerCertificates(Req req) throws ApiException {
        String workerId = Store.str(worker(req.store, req.need("user_id")), "worker_id");
        JsonArray result = new JsonArray();
        for (JsonObject cert : byStart(req.store.where("card_worker_certificates", "worker_id", workerId))) {
            JsonObject row = certificate(req.store, cert);
            for (String field : new String[]{"aptitude_name", "aptitude_content", "aptitude_photo"}) {
                row.addProperty(field, Core.text(cert, field));
            }
            result.add(row);
        }
        return result;
    }

    static Object device(Req req) throws ApiException {
        JsonObject device = device(req.store, req.need("device_id"));
        JsonObject type = req.store.find("card_device_types", "type_no", Store.str(device, "type_no"));
        JsonObject company = req.store.find("companies", "company_id", Store.str(device, "contractor_id"));
        JsonObject row = new JsonObject();
        for (String field : new String[]{"device_id", "device_no", "device_name", "type_no", "contractor_id",
                "device_content", "permit_startdate", "permit_enddate", "permit_img", "device_img"}) {
            row.addProperty(field, Core.text(device, field));
        }
        row.addProperty("device_type_ch", Core.text(type, "device_type_ch"));
        row.addProperty("device_type_en", Core.text(type, "device_type_en"));
        row.addProperty("contractor_name", Core.text(company, "company_name"));
        JsonArray result = new JsonArray();
        result.add(row);
        return result;
    }

    static Object deviceCertificates(Req req) throws ApiException {
        String deviceId = Store.str(device(req.store, req.need("device_id")), "device_id");
        JsonArray result = new JsonArray();
        for (JsonObject cert : byStart(req.store.where("card_device_certificates", "device_id", deviceId))) {
            JsonObject row = certificate(req.store, cert);
            row.addProperty("certificate_content", Core.text(cert, "certificate_content"));
            row.addProperty("certificate_photo", Core.text(cert, "certificate_photo"));
            result.add(row);
        }
        return result;
    }

    /** The fields that both kinds of certificate share: the type with its names, the dates. */
    private static JsonObject certificate(Store store, JsonObject cert) {
        JsonObject type = store.find("card_certificate_types", "certificate_type", Store.str(cert, "certificate_type"));
        JsonObject row = new JsonObject();
        row.addProperty("certificate_type", Core.text(cert, "certificate_type"));
        row.addProperty("certificate_name", Core.text(type, "certificate_name"));
        row.addProperty("certificate_name_en", Core.text(type, "certificate_name_en"));
        row.addProperty("permit_startdate", Core.text(cert, "permit_startdate"));
        row.addProperty("permit_enddate", Core.text(cert, "permit_enddate"));
        return row;
    }

    private static List<JsonObject> byStart(List<JsonObject> certs) {
        List<JsonObject> sorted = new ArrayList<>(certs);
        sorted.sort(Comparator.comparing(c -> Core.text(c, "permit_startdate")));
        return sorted;
    }

    private static JsonObject worker(Store store, String id) throws ApiException {
        JsonObject worker = store.find("card_workers", "worker_id", id.trim());
        if (worker == null) {
            throw ApiException.invalid("Unknown worker: " + id, "人员不存在: " + id);
        }
        return worker;
    }

    private static JsonObject device(Store store, String id) throws ApiException {
        JsonObject device = store.find("card_devices", "device_id", id.trim());
        if (device == null) {
            throw ApiException.invalid("Unknown equipment: " + id, "设备不存在: " + id);
        }
        return device;
    }
}
