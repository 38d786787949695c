// Stand-in for Minecraft (not the game): the item an advancement shows as its icon.
package net.minecraft.world.item;

public record ItemStackTemplate(Item item) {
}
