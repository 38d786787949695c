// Stand-in for Minecraft: an entity named on the command line: an online player's
// name, or @s for the source's own entity.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NOT_FOUND = new SimpleCommandExceptionType(Component.literal("No entity was found"));

    public static EntityArgument entity() {
        return new EntityArgument();
    }

    @Override
    public String parse(String word) {
        return word;
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        if (selector.equals("@s")) return context.getSource().getEntityOrException();
        ServerPlayer player = context.getSource().server().getPlayer(selector);
        if (player == null) throw NOT_FOUND.create();
        return player;
    }
}
