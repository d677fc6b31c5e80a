package com.norsavel.cms.jtc.f_checklist.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * One entry of a JSON list held in a form item's item_data: a value the user can pick, or the id
 * of an item that a formula reads. The entry is a plain JSON value ("A", 12) or an object whose
 * first field holds it ({"item_id":"…"}). Its string form is that value, which the adapters show,
 * store and compare with item ids.
 */
@JsonAdapter(ListClass.Adapter.class)
public class ListClass {
    private String value;

    public ListClass(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Reads an entry as described above; writes it back as a plain JSON string.
     */
    public static class Adapter extends TypeAdapter<ListClass> {
        @Override
        public void write(JsonWriter out, ListClass entry) throws IOException {
            if (entry == null) {
                out.nullValue();
            } else {
                out.value(entry.value);
            }
        }

        @Override
        public ListClass read(JsonReader in) throws IOException {
            JsonElement element = JsonParser.parseReader(in);
            if (element.isJsonNull()) {
                return null;
            }
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> field : object.entrySet()) {
                    JsonElement first = field.getValue();
                    return new ListClass(first.isJsonPrimitive() ? first.getAsString() : first.toString());
                }
                return new ListClass("");
            }
            return new ListClass(element.isJsonPrimitive() ? element.getAsString() : element.toString());
        }
    }
}
