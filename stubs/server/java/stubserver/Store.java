/* Server stand-in: stands in for the app's back-end, which cannot be had. This is its shared
 * store: in-memory tables seeded from the classpath resource /stubserver/seed.json
 * (stubs/server/data/stubserver/seed.json) and from each module's own seed file, plus the login
 * tokens. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every top-level array of the seed file is a table: a list of JSON objects whose values are
 * strings. Modules read and change the rows in place. The server runs one command at a time
 * while holding this store's lock, so handlers need no locking of their own; the public methods
 * lock too, so a test may read the tables from its own thread.
 */
public class Store {
    public static final String SEED = "/stubserver/seed.json";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** The seed files: the shared one, then those that modules added, in that order. */
    private final List<String> seeds = new ArrayList<>(List.of(SEED));
    /** uid -> the token of that user's latest login. */
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store() {
        reset();
    }

    /** Reloads every table from the seed files and forgets all tokens. */
    public synchronized void reset() {
        tables.clear();
        tokens.clear();
        seeds.forEach(this::load);
    }

    /**
     * A module's own seed file (a classpath resource such as "/stubserver/inspection.json", in
     * stubs/server/data): its tables are loaded now and at every reset; rows of a table that
     * another seed file has too are added after that file's.
     */
    public synchronized void addSeed(String resource) {
        seeds.add(resource);
        load(resource);
    }

    private void load(String resource) {
        InputStream in = Store.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("Seed " + resource + " is not on the class path"
                    + " (add stubs/server/data to it)");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (!e.getValue().isJsonArray()) {
                    continue; // notes such as "_comment"
                }
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }

    /** The live rows of a table (an empty table is created when it does not exist yet). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** The rows (live objects, in a new list) whose field equals value. */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized void insert(String table, JsonObject row) {
        table(table).add(row);
    }

    /** Adds a row given as text fields, for tests (usable from any class loader). */
    public synchronized void insertRow(String table, Map<String, String> fields) {
        JsonObject row = new JsonObject();
        fields.forEach(row::addProperty);
        insert(table, row);
    }

    /** Removes the matching rows and tells how many went. */
    public synchronized int removeIf(String table, Predicate<JsonObject> match) {
        List<JsonObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(match);
        return before - rows.size();
    }

    /** A new id for a table: one more than the largest numeric value of field (1 if none). */
    public synchronized String nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, field)));
            } catch (NumberFormatException | NullPointerException ignored) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    /** A copy of a table as plain Java maps, for tests (usable from any class loader). */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> rows(String table) {
        Gson gson = new Gson();
        List<Map<String, Object>> copy = new ArrayList<>();
        for (JsonObject row : table(table)) {
            copy.add(gson.fromJson(row, Map.class));
        }
        return copy;
    }

    /** Gives the user a fresh random token; earlier tokens of that user stop working. */
    public synchronized String issueToken(String uid) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(uid, token.toString());
        return token.toString();
    }

    public synchronized boolean tokenValid(String uid, String token) {
        return uid != null && token != null && token.equals(tokens.get(uid));
    }

    /** A field of a row as a string (numbers and booleans as their text), or null. */
    public static String str(JsonObject row, String field) {
        if (row == null) {
            return null;
        }
        JsonElement value = row.get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
