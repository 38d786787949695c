// Stand-in for NeoForge: entries a mod adds to a built-in registry when the
// loader posts RegisterEvent on the bus it was given.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<Registry<T>> key;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<Registry<T>> key, String namespace) {
        this.key = key;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return create(registry.key(), namespace);
    }

    /**
     * NeoForge throws on a repeated name or after RegisterEvent has fired; this stub checks
     * neither.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(Identifier.fromNamespaceAndPath(namespace, name));
        entries.put(holder, supplier);
        return holder;
    }

    /**
     * NeoForge throws on a second call; this stub just adds another listener.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            Registry<T> registry = event.getRegistries().registry(key);
            entries.forEach((holder, supplier) -> bind(registry, holder, supplier.get()));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T, I extends T> void bind(Registry<T> registry, DeferredHolder<T, I> holder, T value) {
        registry.register(holder.getId(), value);
        holder.bind((I) value);
    }
}
