// Stand-in for Minecraft: a server level with its terrain noise, built from the
// world seed.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.synth.BlendedNoise;
import net.minecraft.world.level.levelgen.synth.PerlinNoise;

public class ServerLevel extends Level {
    public final PerlinNoise perlinNoise;
    public final BlendedNoise blendedNoise;

    public ServerLevel(RegistryAccess registryAccess, long seed) {
        super(false, registryAccess);
        this.perlinNoise = new PerlinNoise(seed, -3, DoubleArrayList.of(1.0, 1.0, 1.0, 1.0));
        this.blendedNoise = new BlendedNoise(perlinNoise);
    }
}
