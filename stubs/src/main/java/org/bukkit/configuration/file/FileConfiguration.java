// Stand-in of the Bukkit API's FileConfiguration: YAML values read by dotted path, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    /**
     * Bukkit's FileConfiguration is abstract and YamlConfiguration does the loading; this stub
     * takes the file and the defaults resource in its own constructor.
     */
    public FileConfiguration(File file, URL defaultsResource) throws IOException {
        values = load(file.isFile() ? Files.newInputStream(file.toPath()) : null);
        defaults = load(defaultsResource == null ? null : defaultsResource.openStream());
    }

    /** The YAML's top-level map; empty when there is no stream or no content. */
    private static Map<String, Object> load(InputStream in) throws IOException {
        if (in == null) {
            return new LinkedHashMap<>();
        }
        try (in) {
            Map<String, Object> read = new Yaml().load(in);
            return read == null ? new LinkedHashMap<>() : read;
        }
    }

    public Options options() {
        return new Options();
    }

    public class Options {
        /** With true, save adds the default keys missing from the file and keeps the values already there. */
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    private static Object find(Object section, String path) {
        for (String key : path.split("\\.")) {
            section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
        }
        return section;
    }

    public void save(File file) throws IOException {
        if (copyDefaults) {
            merge(values, defaults);
        }
        file.getParentFile().mkdirs();
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(style).dump(values));
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> {
            Object there = into.get(key);
            if (there == null) {
                into.put(key, value);
            } else if (there instanceof Map && value instanceof Map) {
                merge((Map<String, Object>) there, (Map<String, Object>) value);
            }
        });
    }
}
