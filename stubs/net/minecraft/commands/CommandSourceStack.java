// Stand-in for Minecraft: who runs a command: the console (no entity, level 4) or a
// player. Feedback goes to the server's output.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public record CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) {
    private static final SimpleCommandExceptionType NOT_ENTITY = new SimpleCommandExceptionType(Component.literal("An entity is required to run this command here"));

    public Entity getEntityOrException() throws CommandSyntaxException {
        if (entity == null) throw NOT_ENTITY.create();
        return entity;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /** Printed once: there is no other operator to tell. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        server.out.println(message.get().getString());
    }
}
