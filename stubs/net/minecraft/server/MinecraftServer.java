// Stand-in for Minecraft: a dedicated server for one world folder; a level is its noise only.
// Usage: MinecraftServer <world> <player> [seed], then a command a line as the console, or as
// "<player>: <command>" as that player.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Time moves only through tick step here, and stop writes only player attachments; a Minecraft
 * server ticks twenty times a second by itself and also saves chunks, full player data and
 * advancement progress.
 */
public class MinecraftServer {
    public static final Vec3 SPAWN = new Vec3(0.5, 64.0, 0.5);
    private static final ArgumentType<Double> DOUBLE = Double::parseDouble;

    public final PrintStream out;
    private final Path world;
    private final ModLoader mods = ModLoader.load(Dist.DEDICATED_SERVER);
    private final RegistryAccess registryAccess = RegistryAccess.BUILT_IN.copy();
    public final ServerLevel overworld, nether;
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final Map<Identifier, Advancement> advancements = new LinkedHashMap<>();
    /** Per player: the ids of the advancements earned and "id/criterion" of the criteria met. */
    private final Map<String, Set<String>> progress = new HashMap<>();
    private boolean running = true;

    public MinecraftServer(Path world, long seed, PrintStream out) {
        this.world = world;
        this.out = out;
        this.overworld = new ServerLevel(registryAccess, seed);
        this.nether = new ServerLevel(registryAccess, seed);
        loadConfigs(ModConfigEvent.Loading::new);
        mods.dataPackRegistries.forEach(this::loadDataPackRegistry);
        readData("advancement", (id, json) -> advancements.put(id, Advancement.CODEC.decode(json)));
        registerCommands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(Path.of(args[0]), args.length > 2 ? Long.parseLong(args[2]) : 0L, System.out);
        server.join(args[1]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; server.running && (line = in.readLine()) != null; ) server.runCommand(line);
        if (server.running) server.stop();
    }

    public ServerPlayer getPlayer(String name) {
        return players.get(name);
    }

    public void runCommand(String line) {
        String[] words = line.strip().split("\\s+", 2);
        ServerPlayer player = words[0].endsWith(":") ? players.get(words[0].substring(0, words[0].length() - 1)) : null;
        try {
            if (player != null) commands.execute(words[1], player.createCommandSourceStack());
            else if (!line.isBlank()) commands.execute(line, new CommandSourceStack(this, null, 4));
        } catch (CommandSyntaxException e) {
            out.println(e.getMessage());
        }
    }

    /** The player comes online at the world spawn, with its saved attachments. */
    public ServerPlayer join(String name) throws IOException {
        ServerPlayer player = new ServerPlayer(this, overworld, name, SPAWN);
        // Player files here are JSON named by the player's name and hold only attachments;
        // Minecraft stores NBT files named by UUID with the whole player.
        Path file = world.resolve("playerdata/" + name + ".json");
        JsonObject saved = Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : new JsonObject();
        for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES.stream().toList()) {
            JsonObject data = saved.getAsJsonObject(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString());
            if (type.serializer() != null && data != null) load(player, type, data);
        }
        players.put(name, player);
        return player;
    }

    private static <T> void load(Entity entity, AttachmentType<T> type, JsonObject data) {
        entity.setData(() -> type, type.serializer().decode(data));
    }

    private static <T> void save(Entity entity, AttachmentType<T> type, JsonObject data) {
        if (type.serializer() != null) type.serializer().encode(entity.getData(() -> type), data);
    }

    private static <T> void copy(Entity from, Entity to, AttachmentType<T> type) {
        to.setData(() -> type, from.getData(() -> type));
    }

    public void stop() {
        out.println("Stopping the server");
        try {
            for (Map.Entry<String, ServerPlayer> player : players.entrySet()) {
                JsonObject saved = new JsonObject();
                for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES.stream().toList()) {
                    JsonObject data = new JsonObject();
                    save(player.getValue(), type, data);
                    if (!data.isEmpty()) saved.add(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), data);
                }
                Files.createDirectories(world.resolve("playerdata"));
                Files.writeString(world.resolve("playerdata/" + player.getKey() + ".json"), saved.toString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        running = false;
    }

    private void loadConfigs(Supplier<ModConfigEvent> event) {
        for (ModContainer mod : mods.mods) {
            for (ModConfig config : mod.getConfigs()) {
                try {
                    config.spec().load(world.resolve("serverconfig/" + config.fileName()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                mod.getEventBus().post(event.get());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadDataPackRegistry(ResourceKey<? extends Registry<?>> key, Codec<?> codec) {
        Registry<Object> registry = registryAccess.registry((ResourceKey<Registry<Object>>) key);
        readData(key.location().namespace() + "/" + key.location().path(), (id, json) -> registry.register(id, codec.decode(json)));
    }

    /** Reads data/<ns>/<folder>/**.json in the mods' folders, then in those of <world>/datapacks/. */
    private void readData(String folder, BiConsumer<Identifier, JsonElement> reader) {
        List<Path> roots = new ArrayList<>(mods.roots);
        try {
            if (Files.isDirectory(world.resolve("datapacks"))) {
                try (Stream<Path> packs = Files.list(world.resolve("datapacks"))) {
                    roots.addAll(packs.sorted().toList());
                }
            }
            for (Path data : roots.stream().map(root -> root.resolve("data")).filter(Files::isDirectory).toList()) {
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.sorted().toList()) {
                        String[] path = data.relativize(file).toString().replace('\\', '/').split("/", 2);
                        if (path.length < 2 || !path[1].startsWith(folder + "/") || !path[1].endsWith(".json")) continue;
                        reader.accept(Identifier.fromNamespaceAndPath(path[0], path[1].substring(folder.length() + 1, path[1].length() - 5)),
                                JsonParser.parseString(Files.readString(file)));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void tick() {
        for (ServerPlayer player : List.copyOf(players.values())) {
            player.tickCount++;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            if (player.tickCount % 20 == 0) checkLocation(player);
        }
    }

    /** The minecraft:location trigger: meets the criteria that match; grants what they complete. */
    private void checkLocation(ServerPlayer player) {
        String name = player.getDisplayName().getString();
        // Progress is held only in memory here and is lost at stop; Minecraft saves it per player
        // in the world's advancements folder.
        Set<String> done = progress.computeIfAbsent(name, n -> new HashSet<>());
        advancements.forEach((id, advancement) -> {
            if (done.contains(id.toString())) return;
            advancement.criteria().forEach((criterion, value) -> {
                // Only location-trigger criteria can be met here; criteria of any other trigger
                // never are.
                if (value.conditions() instanceof PlayerTrigger.TriggerInstance instance && instance.matches(player)) done.add(id + "/" + criterion);
            });
            if (!advancement.requirements().test(criterion -> done.contains(id + "/" + criterion))) return;
            done.add(id.toString());
            JsonObject display = advancement.display();
            // A display without announce_to_chat fails here, where Minecraft takes it as true, and
            // the message goes to the server output rather than to chat.
            if (display != null && display.get("announce_to_chat").getAsBoolean()) {
                AdvancementType type = AdvancementType.valueOf(display.get("frame").getAsString().toUpperCase(Locale.ROOT));
                out.println(name + " " + type.announcement + " [" + Component.translatable(display.getAsJsonObject("title").get("translate").getAsString()).getString() + "]");
            }
        });
    }

    /** The player dies and comes back at the world spawn, a new entity. */
    public void respawn(ServerPlayer player) {
        String name = player.getDisplayName().getString();
        ServerPlayer fresh = new ServerPlayer(this, overworld, name, SPAWN);
        fresh.permissionLevel = player.permissionLevel;
        // No PlayerEvent.Clone is posted here, unlike NeoForge, which posts it when a dead player
        // is replaced by a new one.
        NeoForgeRegistries.ATTACHMENT_TYPES.stream().filter(AttachmentType::copyOnDeath).forEach(type -> copy(player, fresh, type));
        players.put(name, fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        out.println("Killed " + name);
    }

    private static ServerPlayer player(Entity entity) throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException(() -> "A player is required to run this command here");
    }

    private static RequiredArgumentBuilder<CommandSourceStack, String> targetAt(Command<CommandSourceStack> command) {
        return Commands.argument("target", EntityArgument.entity()).then(Commands.argument("x", DOUBLE)
                .then(Commands.argument("y", DOUBLE).then(Commands.argument("z", DOUBLE).executes(command))));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> gamemasters(String name) {
        return Commands.literal(name).requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));
    }

    private void registerCommands() {
        commands.register(gamemasters("tp").then(targetAt(c -> {
            Entity target = EntityArgument.getEntity(c, "target");
            double x = c.getArgument("x", Double.class), y = c.getArgument("y", Double.class), z = c.getArgument("z", Double.class);
            NeoForge.EVENT_BUS.post(new EntityTeleportEvent(target));
            target.teleportTo((ServerLevel) target.level(), x, y, z, Set.of(), target.getYRot(), target.getXRot(), true);
            out.println("Teleported " + target.getDisplayName().getString() + " to " + x + ", " + y + ", " + z);
            return 1;
        })));
        // The player walking there: a move that is no teleport.
        commands.register(gamemasters("walk").then(targetAt(c -> {
            EntityArgument.getEntity(c, "target").setPos(new Vec3(c.getArgument("x", Double.class), c.getArgument("y", Double.class), c.getArgument("z", Double.class)));
            return 1;
        })));
        commands.register(gamemasters("gamemode").then(Commands.argument("mode", (String word) -> word)
                .then(Commands.argument("target", EntityArgument.entity()).executes(c -> {
                    ServerPlayer player = player(EntityArgument.getEntity(c, "target"));
                    // Any word is taken as a mode here; Minecraft accepts only survival, creative,
                    // adventure and spectator.
                    player.gameMode = c.getArgument("mode", String.class);
                    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangeGameModeEvent(player));
                    out.println("Set " + player.getDisplayName().getString() + "'s game mode to " + player.gameMode);
                    return 1;
                }))));
        commands.register(gamemasters("kill").then(Commands.argument("target", EntityArgument.entity()).executes(c -> {
            // Death and respawn happen in one step here; in Minecraft the player dies and comes
            // back only when the client asks to respawn.
            respawn(player(EntityArgument.getEntity(c, "target")));
            return 1;
        })));
        // Every command here needs level 2; in Minecraft op needs level 3 and stop level 4, and op
        // takes the level it grants from the server settings.
        commands.register(gamemasters("op").then(Commands.argument("target", EntityArgument.entity()).executes(c -> {
            player(EntityArgument.getEntity(c, "target")).permissionLevel = 4;
            return 1;
        })));
        commands.register(gamemasters("tick").then(Commands.literal("step")
                .then(Commands.argument("ticks", Integer::parseInt).executes(c -> {
                    for (int i = c.getArgument("ticks", Integer.class); i > 0; i--) tick();
                    return 1;
                }))));
        commands.register(gamemasters("reload").executes(c -> {
            // Here reload rereads only the mod configs; Minecraft's reload rereads the datapacks
            // and leaves configs to their file watcher.
            loadConfigs(ModConfigEvent.Reloading::new);
            out.println("Reloaded the configs");
            return 1;
        }));
        commands.register(gamemasters("stop").executes(c -> {
            stop();
            return 1;
        }));
    }
}
