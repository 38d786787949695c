/*
 * Adds, when data is gathered for the client, one provider that writes the advancements
 * ModAdvancements builds into the generated output.
 */
package net.dranevik.worldsedge.data.gen;

import java.util.List;

import net.minecraft.data.advancements.AdvancementProvider;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.dranevik.worldsedge.WorldsEdge;

/**
 * Hands the mod's advancements to the data run.
 */
@EventBusSubscriber(modid = WorldsEdge.MOD_ID)
public class DataGenerators {
    @SubscribeEvent
    public static void gatherData(GatherDataEvent.Client event) {
        // The output and registries come from the event, and List.of makes ModAdvancements the
        // only generator the provider runs.
        event.createProvider((output, registries) -> new AdvancementProvider(output, registries, List.of(new ModAdvancements())));
    }
}
