// Stand-in for Minecraft: one condition on an entity, written in data under the id
// its codec is registered with.
package net.minecraft.advancements.predicates.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public interface EntitySubPredicate {
    boolean matches(Entity entity, ServerLevel level, Vec3 position);
}
