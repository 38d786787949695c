package net.dranevik.worldsedge.util;

public class Constants {
    /**
     * Min. distance where farlands can be naturally formed
     */
    public static final int MIN_NATURAL_FARLANDS_DISTANCE = 12550821;
    public static final int MIN_FARLANDS_DISTANCE = 0;
    public static final int MAX_FARLANDS_DISTANCE = 30000000;
    public static final int DEFAULT_FARLANDS_DISTANCE = 29000000;

    public static final int MIN_MONOLITH_RADIUS = 1;
    /**
     * The cell size is computed as radius * 2.0 in double, so this bound does not overflow int
     * there.
     */
    public static final int MAX_MONOLITH_RADIUS = Integer.MAX_VALUE;
    public static final int DEFAULT_MIN_MONOLITH_RADIUS = 20;
    public static final int DEFAULT_MAX_MONOLITH_RADIUS = 220;

    public static final int MIN_MONOLITH_DISTANCE = 0;
    public static final int MAX_MONOLITH_DISTANCE = 15000000;
    public static final int DEFAULT_MONOLITH_DISTANCE = 5000;

    public static final double MIN_MONOLITH_FREQUENCY = 0.0D;
    public static final double MAX_MONOLITH_FREQUENCY = 1.0D;
    public static final double DEFAULT_MAX_MONOLITH_FREQUENCY = 0.35D;
    public static final double DEFAULT_MIN_MONOLITH_FREQUENCY = 0.01D;

    public static final double MIN_MONOLITH_WOBBLE = 0.0D;
    public static final double MAX_MONOLITH_WOBBLE = 2.0D;
    public static final double DEFAULT_MONOLITH_WOBBLE = 0.5D;

    public static final double MONOLITH_MAX_WOBBLE_BUFFER = 1.1D; // Safety margin on the wobble when bounding a monolith's maximum extent

    /**
     * Offset added to the noise coordinates to force Farlands terrain where it would not naturally form.
     */
    public static final double FARLANDS_FORCING_OFFSET = 3E9D; // Very large offset so that it completely skips over the regular Minecraft terrain

    public static final int ADVANCEMENT_DISTANCE = 64;
    /**
     * 64 * 64 = 4096. Compared against squared distances, which avoids a square root.
     */
    public static final int ADVANCEMENT_DISTANCE_SQR = ADVANCEMENT_DISTANCE * ADVANCEMENT_DISTANCE;

    public static final int MAX_WALK_ADVANCEMENT_ORIGIN_DISTANCE = 1000;
    /**
     * 1000 * 1000 = 1,000,000, which fits in an int.
     */
    public static final int MAX_WALK_ADVANCEMENT_ORIGIN_DISTANCE_SQR = MAX_WALK_ADVANCEMENT_ORIGIN_DISTANCE * MAX_WALK_ADVANCEMENT_ORIGIN_DISTANCE;

    // Upper bounds on the number of cells scanned when searching for the closest monolith
    static final long MAX_DEPTH_CELLS = 64L * 64L;
    /**
     * 4096 cells on each axis.
     */
    static final long MAX_TANGENTIAL_RING = 64L * 64L;
}
