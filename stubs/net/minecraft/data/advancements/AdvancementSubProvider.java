// Stand-in for Minecraft: makes a set of advancements for the data run.
package net.minecraft.data.advancements;

import java.util.function.Consumer;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;

public interface AdvancementSubProvider {
    void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver);
}
