// Stand-in for Minecraft: keys of the built-in registries the mod fills.
package net.minecraft.core.registries;

import com.mojang.serialization.Codec;

import net.minecraft.advancements.predicates.entity.EntitySubPredicate;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registries {
    public static final ResourceKey<Registry<Codec<? extends EntitySubPredicate>>> ENTITY_SUB_PREDICATE_TYPE =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("entity_sub_predicate_type"));
}
