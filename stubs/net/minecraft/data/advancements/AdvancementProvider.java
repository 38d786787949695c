// Stand-in for Minecraft: writes each advancement the sub-providers make to
// data/<ns>/advancement/<path>.json under the output folder.
package net.minecraft.data.advancements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public record AdvancementProvider(PackOutput output, HolderLookup.Provider registries, List<AdvancementSubProvider> subProviders) implements DataProvider {
    @Override
    public void run() throws IOException {
        List<AdvancementHolder> holders = new ArrayList<>();
        for (AdvancementSubProvider subProvider : subProviders) subProvider.generate(registries, holders::add);
        // Two advancements with one id overwrite each other's file here; Minecraft's provider
        // stops with a duplicate advancement error.
        for (AdvancementHolder holder : holders) {
            Path file = output.outputFolder().resolve("data/" + holder.id().namespace() + "/advancement/" + holder.id().path() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, Advancement.CODEC.encode(holder.value()) + "\n");
        }
    }
}
