/*
 * Connects game and config events to this mod's state. Config load and reload both refresh
 * ConfigCache. Teleports, respawns and dimension changes call
 * ModDataAttachments.resetLastWalkedFromPos, and game-mode changes call
 * invalidateLastWalkedFromPos. It also creates two datapack registries of entity predicates and
 * polls them for each server player, so datapack entries can trigger the same invalidate or reset
 * calls.
 */
package net.dranevik.worldsedge.util;

import net.minecraft.advancements.predicates.entity.EntityPredicate;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.dranevik.worldsedge.WorldsEdge;
import net.dranevik.worldsedge.data.attachment.ModDataAttachments;

@EventBusSubscriber(modid = WorldsEdge.MOD_ID)
public class ModEvents {

    @SubscribeEvent
    public static void cacheConfigOnLoad(ModConfigEvent.Loading event) {
        // Load and reload run the same refresh, so edits to the config file while the game runs
        // reach ConfigCache too.
        ConfigCache.cacheConfig();
    }

    @SubscribeEvent
    public static void cacheConfigOnReload(ModConfigEvent.Reloading event) {
        ConfigCache.cacheConfig();
    }

    @SubscribeEvent
    public static void resetLastWalkedFromPosOnTeleport(EntityTeleportEvent event) {
        ModDataAttachments.resetLastWalkedFromPos(event);
    }

    @SubscribeEvent
    public static void resetLastWalkedFromPosOnRespawn(PlayerEvent.PlayerRespawnEvent event) {
        ModDataAttachments.resetLastWalkedFromPos(event);
    }

    @SubscribeEvent
    public static void resetLastWalkedFromPosOnDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        ModDataAttachments.resetLastWalkedFromPos(event);
    }

    @SubscribeEvent
    public static void invalidateLastWalkedFromPosOnGameModeChange(PlayerEvent.PlayerChangeGameModeEvent event) {
        ModDataAttachments.invalidateLastWalkedFromPos(event);
    }

    @SubscribeEvent
    public static void registerDatapackRegistries(DataPackRegistryEvent.NewRegistry event) {
        // Passing a second codec also makes NeoForge sync the registry's entries to clients. Here
        // the same EntityPredicate.CODEC serves both storage and network.
        event.dataPackRegistry(WorldsEdge.WALK_RESETTERS_REGISTRY_KEY, EntityPredicate.CODEC, EntityPredicate.CODEC);
        event.dataPackRegistry(WorldsEdge.WALK_INVALIDATORS_REGISTRY_KEY, EntityPredicate.CODEC, EntityPredicate.CODEC);
    }

    @SubscribeEvent
    public static void periodicLastWalkedFromPosValidation(PlayerTickEvent.Post event) {
        // The ServerPlayer check keeps this on the server side. The modulo runs the body once
        // every 20 player ticks, for example at tickCount 40 but not at 41.
        if (event.getEntity() instanceof ServerPlayer player && player.tickCount % 20 == 0) {
            RegistryAccess registries = player.level().registryAccess();

            // Invalidators are checked first, and resetters are only tried when none matches, so
            // invalidation wins when both match. An empty registry never matches. The player is
            // passed both as context and as the entity being tested.
            if (registries.lookupOrThrow(WorldsEdge.WALK_INVALIDATORS_REGISTRY_KEY).stream()
                    .anyMatch(p -> p.matches(player, player))) {
                ModDataAttachments.invalidateLastWalkedFromPos(player);
            } else if (registries.lookupOrThrow(WorldsEdge.WALK_RESETTERS_REGISTRY_KEY).stream()
                    .anyMatch(p -> p.matches(player, player))) {
                ModDataAttachments.resetLastWalkedFromPos(player);
            }
        }
    }
}
