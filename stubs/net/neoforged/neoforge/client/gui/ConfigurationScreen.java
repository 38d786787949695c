// Stand-in for NeoForge: the config screen made from a mod's registered specs.
// It draws nothing; it lists the entries.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        this.container = container;
    }

    /** "key = value" for each value of each of the mod's configs. */
    public List<String> entries() {
        return container.getConfigs().stream()
                .flatMap(config -> config.spec().getValues().stream())
                .map(value -> value.getKey() + " = " + value.get())
                .toList();
    }
}
