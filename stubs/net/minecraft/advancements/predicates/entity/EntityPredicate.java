// Stand-in for Minecraft: conditions on an entity, written as
// {"periodic_tick": n, "<sub-predicate id>": <its value>, ...}.
package net.minecraft.advancements.predicates.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Holds periodic_tick plus any number of sub-predicates keyed by registered id. The game's entity
 * predicate instead has many fixed fields, with at most one type-specific sub-predicate.
 */
public record EntityPredicate(Optional<Integer> periodicTick, Map<Codec<? extends EntitySubPredicate>, EntitySubPredicate> subPredicates) {
    private static final String PERIODIC_TICK = "periodic_tick";

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<EntityPredicate> CODEC = Codec.of(predicate -> {
        JsonObject object = new JsonObject();
        predicate.periodicTick.ifPresent(tick -> object.addProperty(PERIODIC_TICK, tick));
        predicate.subPredicates.forEach((codec, value) -> {
            Identifier id = types().getKey(codec);
            if (id == null) throw new IllegalStateException("Unregistered entity sub-predicate: " + value);
            object.add(id.toString(), ((Codec) codec).encode(value));
        });
        return object;
    }, json -> {
        if (!json.isJsonObject()) throw new JsonParseException("Not an entity predicate: " + json);
        Builder builder = Builder.entity();
        for (Map.Entry<String, JsonElement> field : json.getAsJsonObject().entrySet()) {
            if (field.getKey().equals(PERIODIC_TICK)) {
                builder.periodicTick(field.getValue().getAsInt());
                continue;
            }
            Codec codec = types().get(Identifier.parse(field.getKey()));
            // Any key other than periodic_tick must name a registered sub-predicate or decoding
            // fails, whereas the game's record codec skips fields it does not know.
            if (codec == null) throw new JsonParseException("Unknown entity sub-predicate: " + field.getKey());
            builder.put(codec, (EntitySubPredicate) codec.decode(field.getValue()));
        }
        return builder.build();
    });

    private static Registry<Codec<? extends EntitySubPredicate>> types() {
        return RegistryAccess.BUILT_IN.registry(Registries.ENTITY_SUB_PREDICATE_TYPE);
    }

    /** The periodic tick holds on the entity's ticks that are multiples of it; then every sub-predicate must. */
    public boolean matches(ServerPlayer player, Entity entity) {
        if (periodicTick.isPresent() && entity.tickCount % periodicTick.get() != 0) return false;
        ServerLevel level = (ServerLevel) entity.level();
        return subPredicates.values().stream().allMatch(p -> p.matches(entity, level, entity.position()));
    }

    public static class Builder {
        private Optional<Integer> periodicTick = Optional.empty();
        private final Map<Codec<? extends EntitySubPredicate>, EntitySubPredicate> subPredicates = new LinkedHashMap<>();

        public static Builder entity() {
            return new Builder();
        }

        public Builder periodicTick(int ticks) {
            periodicTick = Optional.of(ticks);
            return this;
        }

        public <T extends EntitySubPredicate> Builder put(Codec<T> codec, T value) {
            subPredicates.put(codec, value);
            return this;
        }

        public EntityPredicate build() {
            return new EntityPredicate(periodicTick, new LinkedHashMap<>(subPredicates));
        }
    }
}
