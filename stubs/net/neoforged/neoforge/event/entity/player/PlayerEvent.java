// Stand-in for NeoForge: the player events the host posts.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class PlayerEvent extends EntityEvent {
    protected PlayerEvent(Entity player) {
        super(player);
    }

    /** The new player entity, after a death. */
    public static class PlayerRespawnEvent extends PlayerEvent {
        public PlayerRespawnEvent(Entity player) {
            super(player);
        }
    }

    /** After the player arrived in another level. */
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        public PlayerChangedDimensionEvent(Entity player) {
            super(player);
        }
    }

    public static class PlayerChangeGameModeEvent extends PlayerEvent {
        public PlayerChangeGameModeEvent(Entity player) {
            super(player);
        }
    }
}
