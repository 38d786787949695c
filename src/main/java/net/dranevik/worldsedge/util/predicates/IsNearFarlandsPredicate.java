/*
 * An entity condition testing whether a position is near the farlands, or near a monolith when the
 * flag is set. It answers false when the matching ConfigCache toggle is off. The static matches
 * holds the logic and is reused by HasWalkedToFarlandsPredicate. create builds a located player
 * criterion polled every 100 ticks.
 */
package net.dranevik.worldsedge.util.predicates;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.advancements.predicates.entity.EntityPredicate;
import net.minecraft.advancements.predicates.entity.EntitySubPredicate;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.dranevik.worldsedge.util.ConfigCache;
import net.dranevik.worldsedge.util.FarlandsUtils;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public record IsNearFarlandsPredicate(boolean monolith) implements EntitySubPredicate {

    /**
     * Encoded as a single boolean, the monolith flag.
     */
    public static Codec<IsNearFarlandsPredicate> CODEC =
            Codec.BOOL.xmap(
                    IsNearFarlandsPredicate::new,
                    IsNearFarlandsPredicate::monolith
            );

    public static boolean matches(boolean monolith, Entity entity, @Nullable Vec3 position) {
        // If the selected feature is disabled, the result is false regardless of position. For
        // example, monolith true with doMonoliths false returns false.
        if (!(monolith ? ConfigCache.doMonoliths : ConfigCache.doFarlands)) {
            return false;
        }
        // With no explicit position, the entity's own block position is used. BlockPos.containing
        // floors each coordinate, so (-0.5, 64.2, 3.9) becomes (-1, 64, 3).
        BlockPos searchPos = position == null ? entity.blockPosition() : BlockPos.containing(position);
        return monolith ?
                FarlandsUtils.shouldGrantMonolithAdvancement(searchPos) :
                FarlandsUtils.shouldGrantFarlandsAdvancement(searchPos);
    }

    public static Criterion<PlayerTrigger.TriggerInstance> create(boolean monolith) {
        return PlayerTrigger.TriggerInstance.located(
                Optional.of(
                        EntityPredicate.Builder.entity()
                                .periodicTick(100)
                                .put(CODEC, new IsNearFarlandsPredicate(monolith))
                                .build()
                )
        );
    }

    @Override
    public boolean matches(@NonNull Entity entity, @NonNull ServerLevel serverLevel, @Nullable Vec3 position) {
        // Delegates to the static form with this record's flag. Level is unused.
        return matches(monolith, entity, position);
    }
}
