/*
 * Stores an optional block position on each player, saved with the player and kept across death,
 * plus helpers that set it to the player's current block position or remove it. The EntityEvent
 * overloads let these helpers serve directly as event listeners, ignoring non-player entities.
 * register must be given the mod event bus so the attachment type exists before any player data is
 * read.
 */
package net.dranevik.worldsedge.data.attachment;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.dranevik.worldsedge.WorldsEdge;

public class ModDataAttachments {
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, WorldsEdge.MOD_ID);

    /**
     * Defaults to an empty Optional, and the optional field codec writes the position only when
     * one is present.
     */
    public static final Supplier<AttachmentType<Optional<BlockPos>>> LAST_WALKED_FROM_POS = ATTACHMENT_TYPES.register(
            "last_walked_from_pos",
            () -> AttachmentType.builder(Optional::<BlockPos>empty)
                    .serialize(BlockPos.CODEC.optionalFieldOf("last_walked_from_pos"))
                    .copyOnDeath()
                    .build());

    public static void resetLastWalkedFromPos(Player player) {
        player.setData(LAST_WALKED_FROM_POS, Optional.of(player.blockPosition()));
    }

    public static void resetLastWalkedFromPos(EntityEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        resetLastWalkedFromPos(player);
    }

    public static void invalidateLastWalkedFromPos(EntityEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        invalidateLastWalkedFromPos(player);
    }

    /**
     * Removing the data rather than storing an empty value means a later read falls back to the
     * empty default.
     */
    public static void invalidateLastWalkedFromPos(Player player) {
        player.removeData(LAST_WALKED_FROM_POS);
    }

    public static void register(IEventBus bus) {
        ATTACHMENT_TYPES.register(bus);
    }
}
