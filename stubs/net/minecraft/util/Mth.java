// Stand-in for Minecraft: the math helper the mod calls.
package net.minecraft.util;

public class Mth {
    /** start at delta 0, end at delta 1, and on along the same line beyond them. */
    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
