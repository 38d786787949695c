/*
 * Gives every test a fresh server in its own temporary world folder with Steve joined, along with
 * helpers that run console lines, edit config keys and read Steve's walk start.
 */
package net.dranevik.worldsedge;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.dranevik.worldsedge.data.attachment.ModDataAttachments;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** The stand-in server with the mod, on a new world for each test, with Steve online. */
public abstract class ServerTest {
    @TempDir
    protected Path world;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected MinecraftServer server;
    protected ServerPlayer steve;

    @BeforeEach
    protected void start() throws Exception {
        // Calling start again reuses the same folder, so tests use it to load what the previous
        // server saved; console text goes into output.
        server = new MinecraftServer(world, 0L, new PrintStream(output, true));
        steve = server.join("Steve");
    }

    /** What the console lines print. */
    protected String run(String... lines) {
        // Cleared first so the returned text holds only what these lines printed.
        output.reset();
        for (String line : lines) server.runCommand(line);
        return output.toString();
    }

    protected void config(String key, Object value) throws Exception {
        Path file = world.resolve("serverconfig/worlds_edge-server.toml");
        // Rewrites every line that begins with the key. A key absent from the file leaves it
        // unchanged, yet the reload still runs.
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^" + key + " = .*$", key + " = " + value));
        run("reload");
    }

    protected BlockPos walkStart() {
        return steve.getData(ModDataAttachments.LAST_WALKED_FROM_POS).orElse(null);
    }
}
