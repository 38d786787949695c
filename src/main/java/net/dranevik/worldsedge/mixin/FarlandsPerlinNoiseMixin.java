/*
 * Takes over PerlinNoise's five-argument getValue for points that count as Farlands terrain or a
 * monolith. It sums the octaves itself from the shadowed frequency factors, amplitudes and noise
 * levels, without wrapping the coordinates, and then cancels the original method. For any other
 * point the callback returns without a value, so the normal calculation runs unchanged.
 */
package net.dranevik.worldsedge.mixin;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.world.level.levelgen.synth.ImprovedNoise;
import net.minecraft.world.level.levelgen.synth.PerlinNoise;
import net.dranevik.worldsedge.util.Constants;
import net.dranevik.worldsedge.util.FarlandsUtils;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PerlinNoise.class)
public abstract class FarlandsPerlinNoiseMixin {
    @Final
    @Shadow
    private double lowestFreqInputFactor;
    @Final
    @Shadow
    private double lowestFreqValueFactor;
    @Final
    @Shadow
    private DoubleList amplitudes;
    @Final
    @Shadow
    private ImprovedNoise[] noiseLevels;

    @Inject(method = "getValue(DDDDD)D", at = @At(value = "HEAD"), cancellable = true)
    public void onGetValue(double x, double y, double z, double yScale, double yFudge, CallbackInfoReturnable<Double> cir) {
        int absX = (int) Math.abs(x);
        int absZ = (int) Math.abs(z);

        if (FarlandsUtils.isFarlandsTerrain((int) x, (int) z, absX, absZ)) {
            // The offset is zero only when both axes are already past the natural Farlands
            // distance. If either axis is closer, all three coordinates are shifted by the large
            // forcing offset.
            double offset = (absX >= Constants.MIN_NATURAL_FARLANDS_DISTANCE && absZ >= Constants.MIN_NATURAL_FARLANDS_DISTANCE)
                    ? 0.0D
                    : Constants.FARLANDS_FORCING_OFFSET;

            double x2 = x + offset;
            double z2 = z + offset;
            double y2 = y + offset;

            double value = 0.0D;
            double factor = this.lowestFreqInputFactor;
            double valueFactor = this.lowestFreqValueFactor;

            ImprovedNoise noise;
            // A null octave adds nothing, but the frequency still doubles and the value weight
            // still halves. This keeps later octaves at the same scale as in the unmodified sum.
            for (int i = 0; i < this.noiseLevels.length; i++) { // Calculate octaves
                noise = this.noiseLevels[i];
                if (noise != null) {
                    double noiseVal = noise.noise(x2 * factor, y2 * factor, z2 * factor, yScale * factor, yFudge * factor);
                    value += this.amplitudes.getDouble(i) * noiseVal * valueFactor;
                }

                factor *= 2.0D;
                valueFactor /= 2.0D;
            }

            // Setting the return value cancels the rest of the original method, so the vanilla
            // octave loop is skipped.
            cir.setReturnValue(value);
        }
    }
}
