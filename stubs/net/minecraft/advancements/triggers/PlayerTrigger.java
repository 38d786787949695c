// Stand-in for Minecraft: the minecraft:location trigger, which the server checks
// for every player every 20 ticks.
package net.minecraft.advancements.triggers;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.advancements.predicates.entity.EntityPredicate;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * A plain holder here; Minecraft's PlayerTrigger is a SimpleCriterionTrigger that tests its
 * conditions against each player that sets it off.
 */
public class PlayerTrigger {
    public static final Identifier LOCATION = Identifier.withDefaultNamespace("location");

    public record TriggerInstance(Optional<EntityPredicate> player) {
        private static final MapCodec<Optional<EntityPredicate>> PLAYER = EntityPredicate.CODEC.optionalFieldOf("player");
        public static final Codec<TriggerInstance> CODEC = Codec.of(instance -> {
            JsonObject object = new JsonObject();
            PLAYER.encode(instance.player, object);
            return object;
        }, json -> new TriggerInstance(PLAYER.decode(json.getAsJsonObject())));

        public static Criterion<TriggerInstance> located(Optional<EntityPredicate> player) {
            return new Criterion<>(LOCATION, CODEC, new TriggerInstance(player));
        }

        public boolean matches(ServerPlayer serverPlayer) {
            return player.map(p -> p.matches(serverPlayer, serverPlayer)).orElse(true);
        }
    }
}
