// In-memory state of the backend stand-in (see BackendServer), seeded from backend/data.json and the
// areas' seed files beside it (their top-level keys are added to the same state; a list named in two
// files holds the rows of both).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Store {
    public final JsonObject data;

    private static final String[] FILES = {"data", "account", "home", "tests", "consult", "chat", "media"};

    Store() {
        data = new JsonObject();
        for (String name : FILES) {
            InputStream stream = Store.class.getResourceAsStream("/backend/" + name + ".json");
            if (stream == null) continue;
            try (Reader in = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonArray() && data.has(e.getKey())) data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    else data.add(e.getKey(), e.getValue());
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read backend/" + name + ".json", e);
            }
        }
    }

    /** The named top-level list, created empty when the data file has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** First object of the list whose field equals value (compared as text), or null. */
    public JsonObject find(String list, String field, Object value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    public JsonObject user(long userId) {
        return find("users", "userId", userId);
    }

    public JsonObject userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static long num(JsonObject o, String field) {
        String s = str(o, field);
        return s == null ? 0 : Long.parseLong(s);
    }
}
