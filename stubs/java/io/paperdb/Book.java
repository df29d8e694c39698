// Stand-in for paperdb (not served here): one book; each key is a file holding the value's class (and list element class) and its Gson JSON.
package io.paperdb;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;

public class Book {
    private static final Gson GSON = new Gson();
    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        return new File(dir, key + ".pt");
    }

    public synchronized <T> Book write(String key, T value) {
        if (value == null) {
            throw new IllegalArgumentException("Paper doesn't support writing null root values");
        }
        JsonObject record = new JsonObject();
        record.addProperty("type", value.getClass().getName());
        if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                if (element != null) {
                    record.addProperty("element", element.getClass().getName());
                    break;
                }
            }
        }
        // Saved as Gson JSON with only the root and first element class, so nested generic or
        // mixed-type values may not come back as written; the library stores values with Kryo.
        record.add("value", GSON.toJsonTree(value));
        try {
            dir.mkdirs();
            Files.write(file(key).toPath(), record.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new PaperDbException("Couldn't save key: " + key, e);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            JsonObject record = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            Type type = Class.forName(record.get("type").getAsString());
            if (record.has("element")) {
                type = TypeToken.getParameterized(type, Class.forName(record.get("element").getAsString())).getType();
            }
            return (T) GSON.fromJson(record.get("value"), type);
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            throw new PaperDbException("Couldn't read key: " + key, e);
        }
    }

    public <T> T read(String key, T defaultValue) {
        T value = read(key);
        return value == null ? defaultValue : value;
    }

    public synchronized boolean exist(String key) {
        return file(key).exists();
    }

    public synchronized void delete(String key) {
        file(key).delete();
    }
}
