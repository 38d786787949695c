// Stand-in for Minecraft: the items the mod and the host name.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Items {
    public static final Item GRASS_BLOCK = item("grass_block");
    public static final Item COBBLESTONE_WALL = item("cobblestone_wall");
    public static final Item COBBLED_DEEPSLATE_WALL = item("cobbled_deepslate_wall");
    public static final Item IRON_BOOTS = item("iron_boots");
    public static final Item DIAMOND_BOOTS = item("diamond_boots");
    public static final Item TRIDENT = item("trident");

    /**
     * Bare records here; Minecraft registers each of its items.
     */
    private static Item item(String name) {
        return new Item(Identifier.withDefaultNamespace(name));
    }
}
