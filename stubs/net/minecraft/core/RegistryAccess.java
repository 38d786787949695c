// Stand-in for Minecraft: a set of registries. BUILT_IN holds those that mods fill
// through DeferredRegister; a server adds its datapack registries to a copy of it.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILT_IN = new RegistryAccess(Map.of());

    private final Map<ResourceKey<?>, Registry<?>> registries;

    public RegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) {
        this.registries = new LinkedHashMap<>(registries);
    }

    public RegistryAccess copy() {
        return new RegistryAccess(registries);
    }

    /** The registry of that key, made empty here when there is none yet. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> registry(ResourceKey<Registry<T>> key) {
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>(key));
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        Registry<T> registry = (Registry<T>) registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
        return registry;
    }
}
