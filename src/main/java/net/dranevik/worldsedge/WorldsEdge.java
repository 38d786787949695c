/*
 * Mod entry point that wires the mod's registries, its server config and its command into NeoForge
 * during construction. The constructor registers this instance on the game event bus so that
 * registerCommands runs when commands are registered. It passes the mod event bus to the entity
 * predicate and data attachment registers, and registers Config.SPEC as a server config.
 */
package net.dranevik.worldsedge;

import net.minecraft.advancements.predicates.entity.EntityPredicate;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.dranevik.worldsedge.data.attachment.ModDataAttachments;
import net.dranevik.worldsedge.util.FarlandsTpCommand;
import net.dranevik.worldsedge.util.predicates.ModEntityPredicates;

/**
 * MOD_ID is also the namespace used by the registries and translation keys.
 */
@Mod(WorldsEdge.MOD_ID)
public class WorldsEdge {
    public static final String MOD_ID = "worlds_edge";

    /**
     * Keys naming two registries of EntityPredicate entries under the mod's namespace, for example
     * worlds_edge:walk_resetters.
     */
    public static final ResourceKey<Registry<EntityPredicate>> WALK_RESETTERS_REGISTRY_KEY =
            ResourceKey.createRegistryKey(modIdentifier("walk_resetters"));

    public static final ResourceKey<Registry<EntityPredicate>> WALK_INVALIDATORS_REGISTRY_KEY =
            ResourceKey.createRegistryKey(modIdentifier("walk_invalidators"));

    public WorldsEdge(IEventBus modEventBus, ModContainer modContainer) {
        NeoForge.EVENT_BUS.register(this);

        ModEntityPredicates.register(modEventBus);
        ModDataAttachments.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
    }

    /**
     * Builds an identifier in the mod's namespace; modIdentifier("reach_farlands") yields
     * worlds_edge:reach_farlands, as used for advancement ids.
     */
    public static Identifier modIdentifier(String id) {
        return Identifier.fromNamespaceAndPath(MOD_ID, id);
    }

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        FarlandsTpCommand.register(event.getDispatcher());
    }
}
