/* Server stand-in: stands in for the app's back-end, which cannot be had. One request as a
 * command sees it: the cmd, the JSON body, the signed-in uid and the store. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Req {
    public final String service;
    public final String cmd;
    public final JsonObject body;
    public final Store store;

    public Req(String service, String cmd, JsonObject body, Store store) {
        this.service = service;
        this.cmd = cmd;
        this.body = body;
        this.store = store;
    }

    /** The uid the request was sent with (checked against its token before the command runs). */
    public String uid() {
        return str("uid");
    }

    /** A body field as text, or null when it is absent. */
    public String str(String field) {
        return Store.str(body, field);
    }

    /** A body field that must be there and not blank, else errno 7 naming it. */
    public String need(String field) throws ApiException {
        String value = str(field);
        if (value == null || value.trim().isEmpty()) {
            throw ApiException.invalid("Missing " + field, "缺少参数 " + field);
        }
        return value;
    }

    /** A body field that holds a list of objects; absent gives an empty list. */
    public JsonArray list(String field) throws ApiException {
        JsonElement value = body.get(field);
        if (value == null || value.isJsonNull()) {
            return new JsonArray();
        }
        if (value.isJsonObject() && value.getAsJsonObject().size() == 0) {
            return new JsonArray(); // an empty list may come as {}
        }
        if (!value.isJsonArray()) {
            throw ApiException.invalid(field + " must be a list", field + " 必须是列表");
        }
        return value.getAsJsonArray();
    }
}
