/* Server stand-in: stands in for the app's back-end, which cannot be had. Core commands:
 * login (CMSC0001) and the signed-in user's profile (CMSC0005). */
package stubserver;

import com.google.gson.JsonObject;

/**
 * CMSC0001 login. Request: {"phone": "91000001", "password": "<MD5 of the password as 32 hex
 * digits>"}: the app hashes passwords with MD5Crypto.md5 before sending them (see
 * ChangePassordActivty), so users.password_md5 holds that hash and the check ignores the hex
 * case. No uid or token is needed. Result, the fields of the app's LoginBean:
 * {"uid": "1001", "token": "<new random token>", "userName": "Alice Chan", "success": true}.
 * Each login replaces that user's earlier token. A wrong phone or password answers errno 3.
 *
 * CMSC0005 user info. Request: {"uid", "token", "device_info"}. Result, the fields of the
 * app's UserInfoBean: the user joined with the user's role and company (company_role is the
 * company's type code, "00" developer to "03" consultant).
 */
public class Core {

    static void register(StubServer server) {
        server.open(StubServer.MAIN_SERVICE, "CMSC0001", Core::login);
        server.on("CMSC0005", Core::userInfo);
    }

    static Object login(Req req) throws ApiException {
        String phone = req.need("phone").trim();
        String password = req.need("password").trim();
        JsonObject user = req.store.find("users", "phone", phone);
        if (user == null || !password.equalsIgnoreCase(Store.str(user, "password_md5"))) {
            throw new ApiException(ApiException.LOGIN_FAILED, "Wrong phone number or password", "手机号或密码错误");
        }
        String uid = Store.str(user, "user_id");
        JsonObject result = new JsonObject();
        result.addProperty("uid", uid);
        result.addProperty("token", req.store.issueToken(uid));
        result.addProperty("userName", Store.str(user, "user_name"));
        result.addProperty("success", true);
        return result;
    }

    static Object userInfo(Req req) throws ApiException {
        JsonObject user = user(req.store, req.uid());
        JsonObject role = req.store.find("roles", "role_id", Store.str(user, "role_id"));
        JsonObject company = req.store.find("companies", "company_id", Store.str(user, "company_id"));
        JsonObject result = new JsonObject();
        for (String field : new String[]{"user_id", "user_name", "phone", "email", "face_img", "signature_path", "role_id", "company_id"}) {
            result.addProperty(field, text(user, field));
        }
        result.addProperty("role_name", text(role, "role_name"));
        result.addProperty("role_name_en", text(role, "role_name_en"));
        result.addProperty("company_name", text(company, "company_name"));
        result.addProperty("short_name", text(company, "short_name"));
        result.addProperty("company_role", text(company, "company_type"));
        result.addProperty("logo", text(company, "logo"));
        result.addProperty("company_pic", text(company, "company_pic"));
        return result;
    }

    /** The users row of uid, or errno 7. */
    static JsonObject user(Store store, String uid) throws ApiException {
        JsonObject user = store.find("users", "user_id", uid);
        if (user == null) {
            throw ApiException.invalid("Unknown user: " + uid, "用户不存在: " + uid);
        }
        return user;
    }

    /** A field as text, "" when the row or the field is missing (the app calls methods on them). */
    static String text(JsonObject row, String field) {
        String value = Store.str(row, field);
        return value == null ? "" : value;
    }
}
