// Stand-in for Minecraft: the block that a terrain noise is asked about.
package net.minecraft.world.level.levelgen;

public interface DensityFunction {
    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();
    }

    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
    }
}
