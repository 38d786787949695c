// Stand-in for Minecraft: a player on the server, with a game mode and a permission
// level (0 unless made operator).
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public String gameMode = "survival";
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, Vec3 position) {
        super(level, name, position);
        this.server = server;
    }

    /** The source of the commands the player types. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }
}
