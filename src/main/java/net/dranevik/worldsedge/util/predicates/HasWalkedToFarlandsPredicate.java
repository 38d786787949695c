/*
 * An entity condition that matches when the entity has walked from origin and the shared
 * IsNearFarlandsPredicate check passes for the same monolith flag. create wraps it in a player
 * "located" trigger criterion, for use in advancements.
 */
package net.dranevik.worldsedge.util.predicates;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.advancements.predicates.entity.EntityPredicate;
import net.minecraft.advancements.predicates.entity.EntitySubPredicate;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.dranevik.worldsedge.util.FarlandsUtils;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public record HasWalkedToFarlandsPredicate(boolean monolith) implements EntitySubPredicate {

    /**
     * Serialized as a bare boolean holding only the monolith flag.
     */
    public static final Codec<HasWalkedToFarlandsPredicate> CODEC =
            Codec.BOOL.xmap(
                    HasWalkedToFarlandsPredicate::new,
                    HasWalkedToFarlandsPredicate::monolith
            );

    public static Criterion<PlayerTrigger.TriggerInstance> create(boolean monolith) {
        // periodicTick(100) makes the built predicate pass only on entity ticks that are multiples
        // of 100, so the farlands test runs on those ticks only.
        return PlayerTrigger.TriggerInstance.located(
                Optional.of(
                        EntityPredicate.Builder.entity()
                                .periodicTick(100)
                                .put(CODEC, new HasWalkedToFarlandsPredicate(monolith))
                                .build()
                )
        );
    }

    @Override
    public boolean matches(@NonNull Entity entity, @NonNull ServerLevel serverLevel, @Nullable Vec3 position) {
        // The && short-circuits, so the position and config check is skipped for entities that
        // have not walked from origin.
        return FarlandsUtils.hasWalkedFromOrigin(entity) && IsNearFarlandsPredicate.matches(monolith, entity, position);
    }
}
