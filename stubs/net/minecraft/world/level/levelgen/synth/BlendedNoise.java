// Stand-in for Minecraft: the level's terrain noise at a block.
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.world.level.levelgen.DensityFunction;

public class BlendedNoise {
    /**
     * Block coordinates are scaled by this, so that from 12,550,821 blocks on (the natural
     * Farlands distance) the unwrapped input of the highest octave passes 2^31.
     */
    private static final double SCALE = 2147483648.0 / 12550821.0;

    private final PerlinNoise noise;

    public BlendedNoise(PerlinNoise noise) {
        this.noise = noise;
    }

    public double compute(DensityFunction.FunctionContext context) {
        double x = context.blockX() * SCALE, y = context.blockY() * SCALE, z = context.blockZ() * SCALE;
        double value = 0.0;
        double factor = 1.0;
        for (int i = 0; noise.getOctaveNoise(i) != null; i++) {
            value += factor * noise.getOctaveNoise(i).noise(PerlinNoise.wrap(x * factor), PerlinNoise.wrap(y * factor), PerlinNoise.wrap(z * factor), 0.0, 0.0);
            factor /= 2.0;
        }
        return value;
    }
}
