// Stand-in for Minecraft: a trigger id with its conditions and their codec.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

public record Criterion<T>(Identifier trigger, Codec<T> codec, T conditions) {
}
