// Stand-in for Minecraft: seeded 3D gradient noise, values about -1..1.
package net.minecraft.world.level.levelgen.synth;

import java.util.Random;

public final class ImprovedNoise {
    private final int[] permutation = new int[256];

    public ImprovedNoise(Random random) {
        for (int i = 0; i < 256; i++) permutation[i] = i;
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = permutation[i];
            permutation[i] = permutation[j];
            permutation[j] = t;
        }
    }

    /**
     * The cell is found with an int conversion, which stops at 2^31: past it the offset in the cell,
     * and the value, grow without bound. y is not quantised here: yScale and yFudge change nothing.
     */
    public double noise(double x, double y, double z, double yScale, double yFudge) {
        int ix = floor(x), iy = floor(y), iz = floor(z);
        double fx = x - ix, fy = y - iy, fz = z - iz;
        double u = fade(fx), v = fade(fy), w = fade(fz);
        int a = hash(ix) + iy, aa = hash(a) + iz, ab = hash(a + 1) + iz;
        int b = hash(ix + 1) + iy, ba = hash(b) + iz, bb = hash(b + 1) + iz;
        return lerp(w,
                lerp(v, lerp(u, grad(hash(aa), fx, fy, fz), grad(hash(ba), fx - 1, fy, fz)),
                        lerp(u, grad(hash(ab), fx, fy - 1, fz), grad(hash(bb), fx - 1, fy - 1, fz))),
                lerp(v, lerp(u, grad(hash(aa + 1), fx, fy, fz - 1), grad(hash(ba + 1), fx - 1, fy, fz - 1)),
                        lerp(u, grad(hash(ab + 1), fx, fy - 1, fz - 1), grad(hash(bb + 1), fx - 1, fy - 1, fz - 1))));
    }

    private static int floor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    private int hash(int i) {
        return permutation[i & 255];
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double grad(int hash, double x, double y, double z) {
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : (h == 12 || h == 14 ? x : z);
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }
}
