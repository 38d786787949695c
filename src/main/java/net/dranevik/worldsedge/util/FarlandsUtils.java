package net.dranevik.worldsedge.util;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.dranevik.worldsedge.data.attachment.ModDataAttachments;

public class FarlandsUtils {
    /**
     * True only if a walk start was recorded within 1000 blocks of the origin.
     */
    public static boolean hasWalkedFromOrigin(Entity entity) {
        Optional<BlockPos> posOpt = entity.getData(ModDataAttachments.LAST_WALKED_FROM_POS);
        if (posOpt.isEmpty()) {
            return false;
        }

        BlockPos pos = posOpt.get();

        // Longs keep the squares from overflowing: 30,000,000² is about 9e14, far beyond int
        // range.
        long x = pos.getX();
        long z = pos.getZ();
        return x * x + z * z <= Constants.MAX_WALK_ADVANCEMENT_ORIGIN_DISTANCE_SQR;
    }

    /**
     * @return {@code true} if {@code pos} is within 64 blocks of a monolith.
     */
    public static boolean shouldGrantMonolithAdvancement(BlockPos pos) {
        return getClosestMonolith(pos).map(p -> p.distSqr(pos) <= Constants.ADVANCEMENT_DISTANCE_SQR).orElse(false);
    }

    /**
     * @return {@code true} if {@code pos} is within 64 blocks of the farlands border or beyond it.
     */
    public static boolean shouldGrantFarlandsAdvancement(BlockPos pos) {
        // Uses the larger axis, so the border is a square. With 29,000,000 the advancement starts
        // at 28,999,936 on either axis.
        return Math.max(Math.abs(pos.getX()), Math.abs(pos.getZ())) >= (ConfigCache.farlandsDistance - Constants.ADVANCEMENT_DISTANCE);
    }

    /**
     * @return the closest farlands edge to a given {@code pos} in the same direction.
     */
    public static Optional<BlockPos> getClosestFarlandsEdge(BlockPos pos) {
        if (!ConfigCache.doFarlands) return Optional.empty();

        int x = pos.getX();
        int z = pos.getZ();

        // Follows the dominant axis, with ties going to z, and a zero coordinate counts as
        // positive. farlandsDistance - 1 is the last block before isFarlands turns true, so (100,
        // 64, -5) gives (28999999, 64, -5).
        return (Math.abs(x) > Math.abs(z))
                ? Optional.of(new BlockPos((ConfigCache.farlandsDistance - 1) * (x < 0 ? -1 : 1), pos.getY(), z))
                : Optional.of(new BlockPos(x, pos.getY(), (ConfigCache.farlandsDistance - 1) * (z < 0 ? -1 : 1)));
    }

    /**
     * @return the closest monolith to a given {@code pos}.
     */
    public static Optional<BlockPos> getClosestMonolith(BlockPos pos) {
        if (!ConfigCache.doMonoliths) {
            return Optional.empty();
        }

        int x = pos.getX();
        int z = pos.getZ();

        // Ties pick x here, unlike getClosestFarlandsEdge.
        boolean depthIsX = Math.abs(x) >= Math.abs(z);
        int depthCoord = depthIsX ? x : z;
        int tangentialCoord = depthIsX ? z : x;
        int sign = depthCoord < 0 ? -1 : 1;

        // Depth range in which monoliths can exist on the side of the world closest to pos
        double depthBoundA = sign * ((double) ConfigCache.farlandsDistance - ConfigCache.monolithDistance - ConfigCache.maxPossibleMonolithRadius);
        double depthBoundB = sign * (ConfigCache.farlandsDistance + ConfigCache.maxPossibleMonolithRadius);
        // Negative sign swaps the bounds, hence min/max.
        double depthLo = Math.min(depthBoundA, depthBoundB);
        double depthHi = Math.max(depthBoundA, depthBoundB);

        // Floor rather than a cast so negative coordinates fall into the lower cell. The defaults
        // give 28,994,659..29,000,341, which is cells 65896..65909.
        int depthCellMin = (int) Math.floor(depthLo / ConfigCache.monolithCellSize);
        int depthCellMax = (int) Math.floor(depthHi / ConfigCache.monolithCellSize);

        // Defensive cap: keeps the scan bounded no matter what monolithDistance/maxRadius/playerDepth
        // resolve to, at the cost of possibly excluding very distant candidates.
        if ((long) depthCellMax - depthCellMin > Constants.MAX_DEPTH_CELLS) {
            // Window of ±2048 cells around the position's own depth cell.
            int depthCellAtPos = (int) Math.floor(depthCoord / ConfigCache.monolithCellSize);
            depthCellMin = Math.max(depthCellMin, depthCellAtPos - (int) Constants.MAX_DEPTH_CELLS / 2);
            depthCellMax = Math.min(depthCellMax, depthCellAtPos + (int) Constants.MAX_DEPTH_CELLS / 2);
        }

        int tangentialCellCenter = (int) Math.floor(tangentialCoord / ConfigCache.monolithCellSize);
        // With the defaults, ceil(5341 / 440) + 2 = 15 rings, capped at 4096.
        long formulaMaxRing = (long) Math.ceil((ConfigCache.monolithDistance + ConfigCache.maxPossibleMonolithRadius) / ConfigCache.monolithCellSize) + 2L;
        long maxTangentialRing = Math.min(formulaMaxRing, Constants.MAX_TANGENTIAL_RING);

        BlockPos closest = null;
        double closestDist = Double.MAX_VALUE;

        // Rings grow outward from the position's tangential cell.
        for (long ring = 0; ring <= maxTangentialRing; ring++) {
            if (closest != null) {
                // Every candidate at tangential ring > ring - 1 is at least this far away (on the tangential axis alone),
                // and maxPossibleMonolithRadius bounds how far that axis alone can account for the total distance.
                double ringDist = Math.max(0, ring - 1) * ConfigCache.monolithCellSize;
                if (ringDist - ConfigCache.maxPossibleMonolithRadius > closestDist) break;
            }

            // Ring 0 is the position's own column. Every other ring visits both sides.
            int[] tangentialOffsets = (ring == 0) ? new int[]{0} : new int[]{(int) -ring, (int) ring};

            for (final int tangentialOffset : tangentialOffsets) {
                int tangentialCell = tangentialCellCenter + tangentialOffset;
                for (int depthCell = depthCellMin; depthCell <= depthCellMax; depthCell++) {
                    int cellX = depthIsX ? depthCell : tangentialCell;
                    int cellZ = depthIsX ? tangentialCell : depthCell;

                    // Salts 1, 2, 0 and 3 and the wall cull must match cellContainsPoint, or the
                    // search would report monoliths that terrain never generates.
                    double seedX = (cellX + randomUnitDouble(cellX, cellZ, 1)) * ConfigCache.monolithCellSize;
                    double seedZ = (cellZ + randomUnitDouble(cellX, cellZ, 2)) * ConfigCache.monolithCellSize;

                    double frequency = cellFrequency(seedX, seedZ);
                    if (frequency <= 0.0D) continue;
                    if (randomUnitDouble(cellX, cellZ, 0) >= frequency) continue;

                    double radius = ConfigCache.minMonolithRadius + randomUnitDouble(cellX, cellZ, 3) * (ConfigCache.maxMonolithRadius - ConfigCache.minMonolithRadius);
                    double maxPossible = radius * (1.0 + ConfigCache.monolithWobble * Constants.MONOLITH_MAX_WOBBLE_BUFFER);

                    if (!ConfigCache.doWallMonoliths && (ConfigCache.farlandsDistance - Math.abs(seedX) <= maxPossible || ConfigCache.farlandsDistance - Math.abs(seedZ) <= maxPossible)) {
                        continue;
                    }

                    double ddx = x - seedX;
                    double ddz = z - seedZ;
                    double dist2 = ddx * ddx + ddz * ddz;
                    // Any point on or inside the actual monolith is never further than maxPossible from the seed, so
                    // monoliths that cannot beat the closest one found so far are skipped.
                    if (dist2 > maxPossible * maxPossible && Math.sqrt(dist2) - maxPossible > closestDist) {
                        continue;
                    }

                    // Angle of the position as seen from the seed, the same angle
                    // cellContainsPoint uses for the wobble.
                    double angle = Math.atan2(ddz, ddx);
                    double effectiveRadius = radius * getWobble(cellX, cellZ, angle);
                    double surfaceDist = Math.sqrt(dist2) - effectiveRadius;

                    double clampedDist = Math.max(0, surfaceDist); // If distance is inside the monolith return 0 instead
                    if (clampedDist < closestDist) {
                        closestDist = clampedDist;

                        // Distance 0 cannot be beaten under the strict comparison, so a containing
                        // monolith keeps pos.
                        if (surfaceDist < 0) {
                            // Point is inside the monolith
                            closest = pos;
                        } else {
                            // Find the point on the boundary to return
                            int edgeX = (int) Math.round(seedX + Math.cos(angle) * effectiveRadius);
                            int edgeZ = (int) Math.round(seedZ + Math.sin(angle) * effectiveRadius);
                            // Boundary point rounded to a block along the seed-to-position ray,
                            // with y taken from pos.
                            closest = new BlockPos(edgeX, pos.getY(), edgeZ);
                        }
                    }
                }
            }
        }

        // Null when no cell in range holds a surviving monolith.
        return Optional.ofNullable(closest);
    }

    /**
     * Checks if the given position is within the Farlands' standard terrain or a monolith.
     *
     * @param x the x position of the point to check
     * @param z the z position of the point to check
     * @param absX the absolute x position of the point to check &mdash; {@code abs(x)} if not already precalculated
     * @param absZ the absolute z position of the point to check &mdash; {@code abs(z)} if not already precalculated
     */
    public static boolean isFarlandsTerrain(int x, int z, int absX, int absZ) {
        // absX and absZ must equal the absolute values of x and z; the checks trust them without
        // recomputing.
        return isFarlands(absX, absZ) || isMonolith(x, z, absX, absZ);
    }

    /**
     * @return {@code true} if the point is within the standard Farlands terrain.
     */
    private static boolean isFarlands(int absX, int absZ) {
        return ConfigCache.doFarlands && (absX >= ConfigCache.farlandsDistance || absZ >= ConfigCache.farlandsDistance);
    }

    /**
     * @return {@code true} if the point is within a monolith.
     *
     * <p>Each cell holds at most one monolith, so the 3x3 cells surrounding
     * the point's cell are checked.</p>
     */
    private static boolean isMonolith(int x, int z, int absX, int absZ) {
        if (!ConfigCache.doMonoliths) return false;

        // Monoliths are put between the farlands border and (farlands - monolithDistance),
        // so for points more than monolithDistance inside the farlands, there's no chance of being in one
        double distToFarlands = ConfigCache.farlandsDistance - Math.max(absX, absZ);
        // Exits before any hashing. The band is widened by the largest possible radius because a
        // seed inside it can reach out that far.
        if (distToFarlands > ConfigCache.monolithDistance + ConfigCache.maxPossibleMonolithRadius) return false;

        // Floor keeps x = -1 in cell -1, not cell 0.
        int cellX = (int) Math.floor(x / ConfigCache.monolithCellSize);
        int cellZ = (int) Math.floor(z / ConfigCache.monolithCellSize);

        // Returns on the first containing cell.
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                if (cellContainsPoint(cellX + dx, cellZ + dz, x, z)) return true;
            }
        }

        return false;
    }

    private static double cellFrequency(double seedX, double seedZ) {
        double distToFarlands = ConfigCache.farlandsDistance - Math.max(Math.abs(seedX), Math.abs(seedZ));
        // Cells farther than monolithDistance from the border never hold a monolith.
        if (distToFarlands > ConfigCache.monolithDistance) return 0.0;
        // Not flipped, the defaults give 0.35 at the border, 0.18 at 2500 and 0.01 at 5000. A seed
        // past the border gives a negative fraction, which Mth.lerp does not clamp.
        return ConfigCache.flipMonolithFrequency
                ? Mth.lerp(distToFarlands / ConfigCache.monolithDistance, ConfigCache.minMonolithFrequency, ConfigCache.maxMonolithFrequency) // Farlands -> Frequency Distance is MIN -> MAX
                : Mth.lerp(distToFarlands / ConfigCache.monolithDistance, ConfigCache.maxMonolithFrequency, ConfigCache.minMonolithFrequency); // Farlands -> Frequency Distance is MAX -> MIN
    }

    private static boolean cellContainsPoint(int cellX, int cellZ, int x, int z) {
        // Salts 1 and 2 place the seed uniformly within the cell.
        double seedX = (cellX + randomUnitDouble(cellX, cellZ, 1)) * ConfigCache.monolithCellSize;
        double seedZ = (cellZ + randomUnitDouble(cellX, cellZ, 2)) * ConfigCache.monolithCellSize;

        // Roll whether this cell holds a monolith, based on its distance to the Farlands
        double frequency = cellFrequency(seedX, seedZ);
        if (frequency <= 0.0) return false;
        // Salt 0 is the presence roll: the cell holds a monolith when the roll is below the
        // frequency.
        if (randomUnitDouble(cellX, cellZ, 0) >= frequency) return false;

        // Compute the radius of the monolith
        double radius = ConfigCache.minMonolithRadius + randomUnitDouble(cellX, cellZ, 3) * (ConfigCache.maxMonolithRadius - ConfigCache.minMonolithRadius);
        // Salt 3 draws the radius uniformly in [min, max).
        double maxPossible = radius * (1.0 + ConfigCache.monolithWobble * Constants.MONOLITH_MAX_WOBBLE_BUFFER);
        if (!ConfigCache.doWallMonoliths && (ConfigCache.farlandsDistance - Math.abs(seedX) <= maxPossible || ConfigCache.farlandsDistance - Math.abs(seedZ) <= maxPossible)) return false; // Cull monoliths that would reach the Farlands wall

        double dx = x - seedX;
        double dz = z - seedZ;
        double dist2 = dx * dx + dz * dz;

        // Any point on or inside the actual monolith is never further than maxPossible from the seed, so
        // farther points are rejected without computing the wobble.
        if (dist2 > maxPossible * maxPossible) return false;
        double effectiveRadius = radius * getWobble(cellX, cellZ, Math.atan2(dz, dx));
        // Compared squared to skip a square root.
        return dist2 <= effectiveRadius * effectiveRadius;
    }

    /**
     * Radius multiplier giving monoliths randomized wobbly edges at the given angle.
     */
    private static double getWobble(int cellX, int cellZ, double angle) {
        // The harmonic amplitudes sum to 1, so for wobble up to 1 the multiplier stays within 1 ±
        // monolithWobble. The 1.1 buffer in maxPossible covers this with margin.
        return 1.0D + randomUnitDouble(cellX, cellZ, 4)
                * ConfigCache.monolithWobble
                * (
                        0.4D * Math.sin((3 + (int) (randomUnitDouble(cellX, cellZ, 7) * 5)) * angle
                                + randomUnitDouble(cellX, cellZ, 5) * 2.0D * Math.PI)
                                + 0.3D * Math.cos((5 + (int) (randomUnitDouble(cellX, cellZ, 8) * 6)) * angle
                                + randomUnitDouble(cellX, cellZ, 6) * 2.0D * Math.PI)
                                + 0.3D * Math.sin((7 + (int) (randomUnitDouble(cellX, cellZ, 9) * 4)) * angle * 1.7D)
                );
    }

    /**
     * Cheap hash-based RNG: mixes (x, z, salt) into a well-distributed double in
     * [0, 1) with no deterministic seed input. Reproducible for the same inputs.
     */
    private static double randomUnitDouble(int x, int z, int salt) {
        // Identical inputs always give identical output, and no world seed is mixed in, so
        // placement is the same in every world.
        long h = (long) x * 0x9E3779B97F4A7C15L ^ (long) z * 0xC2B2AE3D27D4EB4FL ^ (long) salt * 0x165667B19E3779F9L;
        h ^= h >>> 30;
        h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 27;
        h *= 0x94D049BB133111EBL;
        h ^= h >>> 31;
        // The top 53 bits times 2^-53 fill a double's mantissa in [0, 1).
        return (h >>> 11) * 0x1.0p-53;
    }
}
