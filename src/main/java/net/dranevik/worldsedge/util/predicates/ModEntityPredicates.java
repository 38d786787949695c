/*
 * Registers the codecs of the three entity conditions in the entity sub-predicate type registry
 * under the mod's namespace, with the path strings given here. Advancement and predicate JSON can
 * then refer to them by id. Nothing is registered until register is called with the mod event bus,
 * as DeferredRegister requires.
 */
package net.dranevik.worldsedge.util.predicates;

import com.mojang.serialization.Codec;

import net.minecraft.advancements.predicates.entity.EntitySubPredicate;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.dranevik.worldsedge.WorldsEdge;

public class ModEntityPredicates {

    /**
     * Collects entries until register(eventBus) attaches it. The registry event then adds them to
     * the vanilla registry.
     */
    public static final DeferredRegister<Codec<? extends EntitySubPredicate>> ENTITY_SUB_PREDICATES =
            DeferredRegister.create(Registries.ENTITY_SUB_PREDICATE_TYPE, WorldsEdge.MOD_ID);

    /**
     * The supplier is evaluated only during registration, and the holder resolves to the codec
     * after that.
     */
    public static final DeferredHolder<Codec<? extends EntitySubPredicate>, Codec<IsNearFarlandsPredicate>> IS_NEAR_FARLANDS =
            ENTITY_SUB_PREDICATES.register(
                    "is_near_farlands",
                    () -> IsNearFarlandsPredicate.CODEC
            );

    /**
     * Registered under the path has_walked_to_farlands. The id, not the class name, is what
     * serialized predicates refer to.
     */
    public static final DeferredHolder<Codec<? extends EntitySubPredicate>, Codec<HasWalkedToFarlandsPredicate>> HAS_WALKED_TO_FARLANDS =
            ENTITY_SUB_PREDICATES.register(
                    "has_walked_to_farlands",
                    () -> HasWalkedToFarlandsPredicate.CODEC
            );

    /**
     * Registered under the path has_not_walked_from_origin. The id, not the class name, is what
     * serialized predicates refer to.
     */
    public static final DeferredHolder<Codec<? extends EntitySubPredicate>, Codec<HasNotWalkedFromOriginPredicate>> HAS_NOT_WALKED_FROM_ORIGIN =
            ENTITY_SUB_PREDICATES.register(
                    "has_not_walked_from_origin",
                    () -> HasNotWalkedFromOriginPredicate.CODEC
            );

    public static void register(IEventBus eventBus) {

        // Must be called once during mod construction with the mod bus. Otherwise none of the
        // three entries exist and decoding these predicates fails.
        ENTITY_SUB_PREDICATES.register(eventBus);
    }
}
