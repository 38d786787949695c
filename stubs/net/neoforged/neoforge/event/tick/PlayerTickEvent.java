// Stand-in for NeoForge: posted after each tick of each player.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class PlayerTickEvent extends EntityEvent {
    protected PlayerTickEvent(Entity player) {
        super(player);
    }

    public static class Post extends PlayerTickEvent {
        public Post(Entity player) {
            super(player);
        }
    }
}
