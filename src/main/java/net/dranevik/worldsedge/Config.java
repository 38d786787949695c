/*
 * Declares the server-side settings for Farlands and Monolith generation as one NeoForge config
 * spec. Each public field is a typed handle made by chaining comment and define calls on one
 * shared builder. The finished SPEC is registered with the mod container by the main mod class,
 * and other code reads current values through these handles. Numeric defaults and bounds come from
 * Constants.
 */
package net.dranevik.worldsedge;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.dranevik.worldsedge.util.Constants;

/**
 * *the guide book voice* These are the configuration options available for World's Edge.
 */
public class Config {
    /**
     * Shared by every definition below; each define call adds its entry to this builder, so all
     * entries must be declared before SPEC is built.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The boolean switches default to true for Farlands and Monoliths and false for wall Monoliths
     * and flipped frequency, so a fresh config generates both features with neither optional
     * behaviour turned on.
     */
    public static final ModConfigSpec.BooleanValue GENERATE_FARLANDS = BUILDER
            .comment("Whether the Farlands will be generated")
            .define("generateFarlands", true);

    public static final ModConfigSpec.BooleanValue GENERATE_MONOLITHS = BUILDER
            .comment(
                    "Whether the Monoliths will be generated. Monoliths are splotches/lumps of Farlands terrain generating outside of the Farlands")
            .define("generateMonoliths", true);

    public static final ModConfigSpec.BooleanValue GENERATE_WALL_MONOLITHS = BUILDER
            .comment(
                    "Whether Monoliths will be allowed to generate flush with the main wall of the Farlands, creating bumps in its surface. If turned off, no Monolith will generate directly touching the Farlands. Only has an effect if Monoliths are generated")
            .define("generateWallMonoliths", false);

    public static final ModConfigSpec.BooleanValue FLIP_MONOLITH_FREQUENCY = BUILDER
            .comment(
                    "Whether the frequency of Monoliths should be flipped. By default, Monoliths are more common the closer they are to the Farlands; Enabling this will invert that, making Monoliths rarer the closer they are to the Farlands. Only has an effect if Monoliths are generated")
            .define("flipMonolithFrequency", false);

    /**
     * Integer settings use defineInRange, so the spec only accepts a value between the minimum and
     * maximum constants, and the default constant is used when the entry is absent.
     */
    public static final ModConfigSpec.IntValue FARLANDS_DISTANCE = BUILDER
            .comment("How far the Farlands will generate from the world origin, in blocks")
            .defineInRange("farlandsDistance", Constants.DEFAULT_FARLANDS_DISTANCE, Constants.MIN_FARLANDS_DISTANCE, Constants.MAX_FARLANDS_DISTANCE);

    public static final ModConfigSpec.IntValue MONOLITH_DISTANCE = BUILDER
            .comment(
                    "How far Monoliths will start generating from the Farlands, in blocks. This applies even if the Farlands are disabled, the distance from the specified Farlands distance value will be used regardless")
            .defineInRange("monolithDistance", Constants.DEFAULT_MONOLITH_DISTANCE, Constants.MIN_MONOLITH_DISTANCE, Constants.MAX_MONOLITH_DISTANCE);

    /**
     * Minimum and maximum radius are bounded by the same pair of constants, so the spec itself
     * allows a minimum set above the maximum.
     */
    public static final ModConfigSpec.IntValue MIN_MONOLITH_RADIUS = BUILDER
            .comment(
                    "The minimum radius of generated Monoliths, in blocks. If the minimum radius is greater than the maximum radius, they will both ignore their values and use the default options")
            .defineInRange("minMonolithRadius", Constants.DEFAULT_MIN_MONOLITH_RADIUS, Constants.MIN_MONOLITH_RADIUS, Constants.MAX_MONOLITH_RADIUS);

    public static final ModConfigSpec.IntValue MAX_MONOLITH_RADIUS = BUILDER
            .comment(
                    "The maximum radius of generated Monoliths, in blocks. If the minimum radius is greater than the maximum radius, they will both ignore their values and use the default options")
            .defineInRange("maxMonolithRadius", Constants.DEFAULT_MAX_MONOLITH_RADIUS, Constants.MIN_MONOLITH_RADIUS, Constants.MAX_MONOLITH_RADIUS);

    /**
     * Both frequency settings are doubles bounded by the same frequency constants, so, as with the
     * radii, the spec accepts a minimum above the maximum.
     */
    public static final ModConfigSpec.DoubleValue MIN_MONOLITH_FREQUENCY = BUILDER
            .comment(
                    "The percentage of the world's surface that will be part of a Monolith at their maximum distance from the Farlands")
            .defineInRange("minMonolithFrequency", Constants.DEFAULT_MIN_MONOLITH_FREQUENCY, Constants.MIN_MONOLITH_FREQUENCY, Constants.MAX_MONOLITH_FREQUENCY);

    public static final ModConfigSpec.DoubleValue MAX_MONOLITH_FREQUENCY = BUILDER
            .comment(
                    "The percentage of the world's surface that will be part of a Monolith at their minimum distance from the Farlands")
            .defineInRange("maxMonolithFrequency", Constants.DEFAULT_MAX_MONOLITH_FREQUENCY, Constants.MIN_MONOLITH_FREQUENCY, Constants.MAX_MONOLITH_FREQUENCY);

    public static final ModConfigSpec.DoubleValue MONOLITH_WOBBLE = BUILDER
            .comment("Controls how irregular the edges of Monoliths are")
            .defineInRange("monolithWobble", Constants.DEFAULT_MONOLITH_WOBBLE, Constants.MIN_MONOLITH_WOBBLE, Constants.MAX_MONOLITH_WOBBLE);

    /**
     * Built last because static fields initialise in textual order; placing this above any
     * definition would build a spec without that entry. It is package-private, so only code in
     * this package, such as the mod class that registers it, can reach it.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
