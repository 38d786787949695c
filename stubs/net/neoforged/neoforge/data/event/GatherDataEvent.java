// Stand-in for NeoForge: posted on each mod bus by the data run; the
// providers the mod creates are then run.
package net.neoforged.neoforge.data.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.Event;

public abstract class GatherDataEvent extends Event {
    private final PackOutput output;
    private final HolderLookup.Provider registries;
    /**
     * Created providers are kept in this public list, whereas NeoForge hands them to its data
     * generator.
     */
    public final List<DataProvider> providers = new ArrayList<>();

    protected GatherDataEvent(PackOutput output, HolderLookup.Provider registries) {
        this.output = output;
        this.registries = registries;
    }

    public <T extends DataProvider> T createProvider(BiFunction<PackOutput, HolderLookup.Provider, T> factory) {
        T provider = factory.apply(output, registries);
        providers.add(provider);
        return provider;
    }

    public static class Client extends GatherDataEvent {
        public Client(PackOutput output, HolderLookup.Provider registries) {
            super(output, registries);
        }
    }
}
