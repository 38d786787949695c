/*
 * Holds static copies of the mod's config values, which the generation and command code read
 * directly. cacheConfig refreshes them from Config and then recalculates the two derived monolith
 * sizes. Until it is first called, the fields hold the defaults from Constants.
 */
package net.dranevik.worldsedge.util;

import net.dranevik.worldsedge.Config;

public class ConfigCache {
    public static boolean doFarlands = true;
    public static boolean doMonoliths = true;
    public static boolean doWallMonoliths = false;
    public static boolean flipMonolithFrequency = false;
    public static int farlandsDistance = Constants.DEFAULT_FARLANDS_DISTANCE;
    public static int monolithDistance = Constants.DEFAULT_MONOLITH_DISTANCE;
    public static int minMonolithRadius = Constants.DEFAULT_MIN_MONOLITH_RADIUS;
    public static int maxMonolithRadius = Constants.DEFAULT_MAX_MONOLITH_RADIUS;
    public static double minMonolithFrequency = Constants.DEFAULT_MIN_MONOLITH_FREQUENCY;
    public static double maxMonolithFrequency = Constants.DEFAULT_MAX_MONOLITH_FREQUENCY;
    public static double monolithWobble = Constants.DEFAULT_MONOLITH_WOBBLE;

    /**
     * Static fields are set up in the order they are declared, so these derived values use the
     * default radius and wobble. With the defaults, the cell size is 220 × 2 = 440 and the largest
     * radius is 220 × (1 + 0.5 × 1.1) = 341.
     */
    public static double monolithCellSize = maxMonolithRadius * 2.0;
    public static double maxPossibleMonolithRadius = maxMonolithRadius * (1.0 + monolithWobble * Constants.MONOLITH_MAX_WOBBLE_BUFFER);

    public static void cacheConfig() {
        doFarlands = Config.GENERATE_FARLANDS.get();
        doMonoliths = Config.GENERATE_MONOLITHS.get();
        doWallMonoliths = Config.GENERATE_WALL_MONOLITHS.get();

        flipMonolithFrequency = Config.FLIP_MONOLITH_FREQUENCY.get();

        farlandsDistance = Config.FARLANDS_DISTANCE.get();
        monolithDistance = Config.MONOLITH_DISTANCE.get();

        int configMin = Config.MIN_MONOLITH_RADIUS.get();
        int configMax = Config.MAX_MONOLITH_RADIUS.get();
        // If min is greater than max, the config values are ignored together and both radii go
        // back to their defaults, so min never exceeds max.
        if (configMin <= configMax) {
            minMonolithRadius = configMin;
            maxMonolithRadius = configMax;
        } else {
            minMonolithRadius = Constants.DEFAULT_MIN_MONOLITH_RADIUS;
            maxMonolithRadius = Constants.DEFAULT_MAX_MONOLITH_RADIUS;
        }

        minMonolithFrequency = Config.MIN_MONOLITH_FREQUENCY.get();
        maxMonolithFrequency = Config.MAX_MONOLITH_FREQUENCY.get();

        monolithWobble = Config.MONOLITH_WOBBLE.get();

        // These must be recalculated after the radius and wobble are updated. Otherwise the cell
        // grid and the search bounds would still use the old sizes.
        monolithCellSize = maxMonolithRadius * 2.0;
        maxPossibleMonolithRadius = maxMonolithRadius * (1.0 + monolithWobble * Constants.MONOLITH_MAX_WOBBLE_BUFFER);
    }
}
