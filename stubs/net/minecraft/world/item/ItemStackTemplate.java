// Stand-in for Minecraft: the item an advancement shows as its icon.
package net.minecraft.world.item;

public record ItemStackTemplate(Item item) {
}
