/*
 * Checks where Farlands terrain forms. Both overworld noises must pass a million at a column, and
 * isFarlandsTerrain must agree, at the distance on either axis and at monolith columns, until the
 * config toggles turn them off.
 */
package net.dranevik.worldsedge.mixin;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.dranevik.worldsedge.ServerTest;
import net.dranevik.worldsedge.util.ConfigCache;
import net.dranevik.worldsedge.util.FarlandsUtils;

import org.junit.jupiter.api.Test;

class TerrainTest extends ServerTest {
    /** Both noises of the overworld at the column; ordinary values stay within a few units. */
    private boolean farlands(int x, int z) {
        double blended = server.overworld.blendedNoise.compute(new DensityFunction.SinglePointContext(x, 64, z));
        double perlin = server.overworld.perlinNoise.getValue(x, 64, z, 0, 0);
        return Math.abs(blended) > 1e6 && Math.abs(perlin) > 1e6;
    }

    private static boolean terrain(int x, int z) {
        // Passes the absolute coordinates as the third and fourth arguments, so negative sides go
        // through the same check.
        return FarlandsUtils.isFarlandsTerrain(x, z, Math.abs(x), Math.abs(z));
    }

    @Test
    void farlandsFormBeyondTheDistance() throws Exception {
        assertFalse(farlands(28990000, 0));
        assertTrue(farlands(29000000, 0) && farlands(29500000, 0) && farlands(0, -29000000));
        config("generateFarlands", false);
        assertFalse(farlands(29000000, 0));
    }

    @Test
    void monolithColumnsAreFarlands() throws Exception {
        BlockPos edge = FarlandsUtils.getClosestMonolith(new BlockPos(28995000, 64, 0)).orElseThrow();
        double dx = edge.getX() - 28995000, dz = edge.getZ(), length = Math.hypot(dx, dz);
        // Steps 3 blocks past the monolith along the line from the search point. For example, a
        // monolith at (28995400, 300) gives dx 400, dz 300 and length 500, so the checked column
        // is (28995402, 302).
        int x = (int) Math.round(edge.getX() + 3 * dx / length), z = (int) Math.round(edge.getZ() + 3 * dz / length);
        assertTrue(terrain(x, z) && farlands(x, z));
        config("generateMonoliths", false);
        assertFalse(terrain(x, z) || farlands(x, z));
    }

    @Test
    void farlandsTerrainStartsAtTheDistanceOnEitherAxis() {
        assertFalse(terrain(28999999, 0) || terrain(5, -28999999));
        assertTrue(terrain(29000000, 0) && terrain(0, -29000000) && terrain(-29000001, 5));
        // Set directly in the cache, with no reload, to show that the check reads it.
        ConfigCache.doFarlands = false;
        assertFalse(terrain(29000000, 0));
    }
}
