/*
 * Replaces the wrap that BlendedNoise.compute applies to its noise coordinates with a check on the
 * block being computed. Inside Farlands terrain or a monolith the coordinate is returned
 * unwrapped, so large values reach the noise. Everywhere else the normal wrap still runs.
 */
package net.dranevik.worldsedge.mixin;

import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.synth.BlendedNoise;
import net.minecraft.world.level.levelgen.synth.PerlinNoise;
import net.dranevik.worldsedge.util.Constants;
import net.dranevik.worldsedge.util.FarlandsUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(BlendedNoise.class)
public abstract class FarlandsBlendedNoiseMixin {
    @Redirect(method = "compute", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/levelgen/synth/PerlinNoise;wrap(D)D"))
    private double redirectWrap(double x, DensityFunction.FunctionContext context) {
        int blockX = context.blockX();
        int blockZ = context.blockZ();
        int absX = Math.abs(blockX);
        int absZ = Math.abs(blockZ);
        if (FarlandsUtils.isFarlandsTerrain(blockX, blockZ, absX, absZ)) {
            // The offset is added when either axis is below the natural Farlands distance. For
            // example, block (29000000, 100) passes because x is past the configured border, but z
            // = 100 is small, so the 3E9 offset is added.
            if (absX < Constants.MIN_NATURAL_FARLANDS_DISTANCE || absZ < Constants.MIN_NATURAL_FARLANDS_DISTANCE) {
                x += Constants.FARLANDS_FORCING_OFFSET;
            }

            return x;
        } else {
            return PerlinNoise.wrap(x);
        }
    }
}
