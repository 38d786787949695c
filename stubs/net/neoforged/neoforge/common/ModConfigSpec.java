// Stand-in for NeoForge: a mod's config values, read from and written to a
// TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Reads the file, puts back the default of a value missing, mistyped or out of range, and writes it all. */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build()) {
            config.load();
            for (ConfigValue<?> value : values) value.load(config);
            config.save();
        }
    }

    public static class ConfigValue<T> {
        private final String key;
        private final String comment;
        private final T defaultValue;
        private final Function<Object, T> check;
        private T value;

        ConfigValue(String key, String comment, T defaultValue, Function<Object, T> check) {
            this.key = key;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.check = check;
            this.value = defaultValue;
        }

        public String getKey() {
            return key;
        }

        /**
         * Gives the default until load runs; NeoForge's get throws while the config is not loaded.
         */
        public T get() {
            return value;
        }

        private void load(CommentedConfig config) {
            Object read = config.get(key);
            T valid = read == null ? null : check.apply(read);
            value = valid == null ? defaultValue : valid;
            config.set(key, value);
            config.setComment(key, comment);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String key, String comment, boolean defaultValue) {
            super(key, comment, defaultValue, read -> read instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String key, String comment, int defaultValue, int min, int max) {
            super(key, comment, defaultValue, read -> read instanceof Integer i && i >= min && i <= max ? i : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String key, String comment, double defaultValue, double min, double max) {
            super(key, comment, defaultValue, read -> read instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(key, comment, defaultValue));
        }

        /**
         * The range stays out of the comment written to the file; NeoForge adds it there as a
         * Range line.
         */
        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(key, comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(key, comment, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }
}
