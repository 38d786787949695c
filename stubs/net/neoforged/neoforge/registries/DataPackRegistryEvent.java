// Stand-in for NeoForge: where mods name the registries that the server fills
// from datapacks. This stand-in has no network, so the network codec is kept but never used.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public abstract class DataPackRegistryEvent extends Event {
    public static class NewRegistry extends DataPackRegistryEvent {
        public final Map<ResourceKey<? extends Registry<?>>, Codec<?>> codecs = new LinkedHashMap<>();

        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
            codecs.put(key, codec);
        }
    }
}
