// Stand-in for Minecraft: an item, known by its id.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

public record Item(Identifier id) implements ItemLike {
    @Override
    public Item asItem() {
        return this;
    }
}
