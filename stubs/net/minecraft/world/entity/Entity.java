// Stand-in for Minecraft: an entity, with NeoForge's data attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class Entity {
    public int tickCount;
    private final String name;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private Level level;
    private Vec3 position;
    private float yRot, xRot;

    public Entity(Level level, String name, Vec3 position) {
        this.level = level;
        this.name = name;
        this.position = position;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    /** Moves the entity as walking does: no teleport, no event. */
    public void setPos(Vec3 position) {
        // Only the field changes; Minecraft's setPos also moves the entity's bounding box to the
        // new position.
        this.position = position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }

    /** Absolute coordinates only. A player moved to another level has changed dimension. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relatives, float yRot, float xRot, boolean setCamera) {
        boolean changedDimension = level != this.level;
        this.level = level;
        this.position = new Vec3(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        if (changedDimension && this instanceof Player) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), t -> t.defaultValue().get());
    }

    /**
     * NeoForge's setData and removeData return the value they replace or remove; here both return
     * nothing.
     */
    public <T> void setData(Supplier<AttachmentType<T>> type, T value) {
        attachments.put(type.get(), value);
    }

    public <T> void removeData(Supplier<AttachmentType<T>> type) {
        attachments.remove(type.get());
    }
}
