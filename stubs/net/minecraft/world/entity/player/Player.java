// Stand-in for Minecraft: a player, on either side.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    public int autoSpinAttackTicks;

    public Player(Level level, String name, Vec3 position) {
        super(level, name, position);
    }

    /** The riptide spin a trident starts; this stand-in keeps only how long it lasts. */
    public void startAutoSpinAttack(int ticks, float damage, ItemStack item) {
        autoSpinAttackTicks = ticks;
    }
}
