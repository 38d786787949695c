/*
 * Registers a gamemaster-level /farlandstp command. It teleports the sender, or a chosen entity,
 * to the nearest Farlands border or to the nearest monolith. Each branch asks FarlandsUtils for a
 * target position, throws a translatable command error if there is none, and otherwise moves the
 * entity with performTeleport and reports success.
 */
package net.dranevik.worldsedge.util;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class FarlandsTpCommand {
    private static final SimpleCommandExceptionType NO_FARLANDS_FOUND = new SimpleCommandExceptionType(Component.translatable("commands.worlds_edge.noFarlandsFound"));
    private static final SimpleCommandExceptionType NO_MONOLITH_FOUND = new SimpleCommandExceptionType(Component.translatable("commands.worlds_edge.noMonolithFound"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Without a target argument, the command acts on the source's own entity. If the source
        // has no entity, getEntityOrException fails.
        dispatcher.register(
                Commands.literal("farlandstp")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))

                        .then(Commands.literal("farlands")
                                .executes(c -> teleportToFarlands(c.getSource(), c.getSource().getEntityOrException()))
                        )
                        .then(Commands.literal("monolith")
                                .executes(c -> teleportToMonolith(c.getSource(), c.getSource().getEntityOrException()))
                        )

                        .then(Commands.argument("target", EntityArgument.entity())
                                .then(Commands.literal("farlands")
                                        .executes(c -> teleportToFarlands(c.getSource(), EntityArgument.getEntity(c, "target")))
                                )
                                .then(Commands.literal("monolith")
                                        .executes(c -> teleportToMonolith(c.getSource(), EntityArgument.getEntity(c, "target")))
                                )
                        )
        );
    }

    private static int teleportToFarlands(CommandSourceStack source, Entity entity) throws CommandSyntaxException {
        BlockPos entityPos = entity.blockPosition();

        // The result is empty when Farlands generation is disabled. Otherwise the axis with the
        // larger absolute value is moved to one block inside the border, keeping its sign. For
        // example, (100, 64, -5000) with the default distance becomes (100, 64, -28999999). When
        // |x| equals |z|, z is moved.
        BlockPos target = FarlandsUtils.getClosestFarlandsEdge(entityPos).orElseThrow(NO_FARLANDS_FOUND::create);

        performTeleport(entity, target);
        source.sendSuccess(() -> Component.translatable("commands.worlds_edge.success.farlands", entity.getDisplayName()), true);

        // The command reports one success.
        return 1;
    }

    private static int teleportToMonolith(CommandSourceStack source, Entity entity) throws CommandSyntaxException {
        BlockPos entityPos = entity.blockPosition();

        // The result is empty when monoliths are disabled or the bounded scan finds none. If the
        // entity is already inside a monolith, its own position is returned.
        BlockPos target = FarlandsUtils.getClosestMonolith(entityPos).orElseThrow(NO_MONOLITH_FOUND::create);

        performTeleport(entity, target);
        source.sendSuccess(
                () -> Component.translatable(
                        "commands.worlds_edge.success.monolith",
                        entity.getDisplayName(),
                        target.getX(), target.getY(), target.getZ()
                ),
                true
        );

        return 1;
    }

    private static void performTeleport(Entity entity, BlockPos target) {
        // The X and Z are offset by 0.5 to land in the centre of the block, while Y is kept as is.
        // The empty relative set means absolute coordinates, and the entity keeps its facing. The
        // level is cast to ServerLevel because the command runs on the server.
        entity.teleportTo(
                (ServerLevel) entity.level(),
                target.getX() + 0.5D,
                target.getY(),
                target.getZ() + 0.5D,
                Set.of(),
                entity.getYRot(),
                entity.getXRot(),
                true
        );
    }
}
