// Stand-in for NeoForge: posted by /tp before the entity is moved.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityTeleportEvent extends EntityEvent {
    public EntityTeleportEvent(Entity entity) {
        super(entity);
    }
}
