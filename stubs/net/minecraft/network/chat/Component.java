// Stand-in for Minecraft: a text, plain or translated through the loaded lang files.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Component implements Message {
    /** Translation key to English text, filled from each mod's assets/<modid>/lang/en_us.json. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String key;
    private final String text;
    private final Object[] args;

    private Component(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, null, args);
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    public String getKey() {
        return key;
    }

    /** A key with no text in the lang files shows as the key itself. */
    @Override
    public String getString() {
        if (key == null) return text;
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        return String.format(Locale.ROOT, LANGUAGE.getOrDefault(key, key), shown);
    }
}
