// Stand-in for Minecraft: a block position.
package net.minecraft.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;

import net.minecraft.world.phys.Vec3;

/**
 * A record here, where Minecraft's BlockPos extends Vec3i and carries many more helpers.
 */
public record BlockPos(int x, int y, int z) {
    /** Written as [x, y, z]. */
    public static final Codec<BlockPos> CODEC = Codec.of(pos -> {
        JsonArray array = new JsonArray();
        array.add(pos.x);
        array.add(pos.y);
        array.add(pos.z);
        return array;
    }, json -> {
        if (!json.isJsonArray() || json.getAsJsonArray().size() != 3) throw new JsonParseException("Not a block position: " + json);
        JsonArray array = json.getAsJsonArray();
        return new BlockPos(array.get(0).getAsInt(), array.get(1).getAsInt(), array.get(2).getAsInt());
    });

    public static BlockPos containing(Vec3 position) {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()), (int) Math.floor(position.z()));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public double distSqr(BlockPos other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
