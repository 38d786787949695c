/*
 * An entity condition with no settings that matches exactly when FarlandsUtils.hasWalkedFromOrigin
 * is false for the entity, ignoring the level and position arguments.
 */
package net.dranevik.worldsedge.util.predicates;

import com.mojang.serialization.Codec;

import net.minecraft.advancements.predicates.entity.EntitySubPredicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.dranevik.worldsedge.util.FarlandsUtils;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public record HasNotWalkedFromOriginPredicate() implements EntitySubPredicate {

    /**
     * Maps to Unit, so the predicate carries no data when serialized. Each decode yields a new,
     * equal instance.
     */
    public static final Codec<HasNotWalkedFromOriginPredicate> CODEC = Unit.CODEC.xmap(
            unit -> new HasNotWalkedFromOriginPredicate(),
            predicate -> Unit.INSTANCE
    );

    @Override
    public boolean matches(@NonNull Entity entity, @NonNull ServerLevel serverLevel, @Nullable Vec3 position) {
        return !FarlandsUtils.hasWalkedFromOrigin(entity);
    }
}
