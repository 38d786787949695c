// Stand-in for Minecraft: octaves of ImprovedNoise, each of twice the frequency and half the weight.
package net.minecraft.world.level.levelgen.synth;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import java.util.Random;

public class PerlinNoise {
    private static final double WRAP_PERIOD = 33554432.0;

    private final double lowestFreqInputFactor;
    private final double lowestFreqValueFactor;
    private final DoubleList amplitudes;
    private final ImprovedNoise[] noiseLevels;

    /** The lowest octave scales its input by 2^firstOctave; an amplitude of zero leaves one out. */
    public PerlinNoise(long seed, int firstOctave, DoubleList amplitudes) {
        Random random = new Random(seed);
        this.amplitudes = amplitudes;
        this.noiseLevels = new ImprovedNoise[amplitudes.size()];
        for (int i = 0; i < noiseLevels.length; i++) {
            ImprovedNoise noise = new ImprovedNoise(random);
            if (amplitudes.getDouble(i) != 0.0) noiseLevels[i] = noise;
        }
        this.lowestFreqInputFactor = Math.pow(2.0, firstOctave);
        this.lowestFreqValueFactor = Math.pow(2.0, noiseLevels.length - 1) / (Math.pow(2.0, noiseLevels.length) - 1.0);
    }

    public double getValue(double x, double y, double z, double yScale, double yFudge) {
        double value = 0.0;
        double factor = lowestFreqInputFactor;
        double valueFactor = lowestFreqValueFactor;
        for (int i = 0; i < noiseLevels.length; i++) {
            if (noiseLevels[i] != null) {
                value += amplitudes.getDouble(i) * valueFactor
                        * noiseLevels[i].noise(wrap(x * factor), wrap(y * factor), wrap(z * factor), yScale * factor, yFudge * factor);
            }
            factor *= 2.0;
            valueFactor /= 2.0;
        }
        return value;
    }

    /** The octave i steps below the highest frequency, or null past the lowest. */
    public ImprovedNoise getOctaveNoise(int i) {
        int index = noiseLevels.length - 1 - i;
        return index >= 0 ? noiseLevels[index] : null;
    }

    public static double wrap(double value) {
        return value - Math.floor(value / WRAP_PERIOD + 0.5) * WRAP_PERIOD;
    }
}
