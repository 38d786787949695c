/*
 * Runs at the start of a player's riptide spin attack and invalidates the stored last-walked-from
 * position. hasWalkedFromOrigin reads that position for its walking check.
 */
package net.dranevik.worldsedge.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.dranevik.worldsedge.data.attachment.ModDataAttachments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class ResetLastWalkedFromPosOnRiptideMixin {
    @Inject(
            method = "startAutoSpinAttack",
            at = @At(value = "HEAD")
    )
    public void onRiptide(int activationTicks, float dmg, ItemStack itemStackUsed, CallbackInfo ci) {
        Player self = ((Player) (Object) this);
        // The attachment is changed only on the server. Client-side spin attacks leave it alone.
        if (!self.level().isClientSide()) {
            ModDataAttachments.invalidateLastWalkedFromPos(self);
        }
    }
}
