// Stand-in for Minecraft (not the game): a dedicated server for one world folder, run from its
// console. It loads the mods, their SERVER configs, datapack registries and advancements, keeps the
// players online with their saved data, and ticks them. There is no terrain to walk on: a level has
// its noise, and a player is moved by commands.
// Usage: MinecraftServer <world folder> <player name> [seed]; then one command a line on standard
// input, as the console, or as "<player>: <command>" for the player's own source.
package net.minecraft.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

import java.io.BufferedReader;
import java.io.File;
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
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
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

public class MinecraftServer {
    public static final Vec3 SPAWN = new Vec3(0.5, 64.0, 0.5);
    private static final Set<String> GAME_MODES = Set.of("survival", "creative", "adventure", "spectator");
    private static final ArgumentType<Double> DOUBLE = Double::parseDouble;

    public final PrintStream out;
    private final Path world;
    private final ModLoader mods;
    private final RegistryAccess registryAccess = RegistryAccess.BUILT_IN.copy();
    public final ServerLevel overworld;
    public final ServerLevel nether;
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final Map<Identifier, Advancement> advancements = new LinkedHashMap<>();
    /** Per player name: the advancement ids earned and the "id/criterion" names done. */
    private final Map<String, Set<String>> progress = new HashMap<>();
    private boolean running = true;

    public MinecraftServer(Path world, long seed, PrintStream out) throws IOException {
        this.world = world;
        this.out = out;
        this.mods = ModLoader.load(Dist.DEDICATED_SERVER);
        this.overworld = new ServerLevel(registryAccess, "minecraft:overworld", seed);
        this.nether = new ServerLevel(registryAccess, "minecraft:the_nether", seed);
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
        String line;
        while (server.running && (line = in.readLine()) != null) server.runCommand(line);
        if (server.running) server.stop();
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return commands;
    }

    public ServerPlayer getPlayer(String name) {
        return players.get(name);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    /** Runs a console line and prints its error, if any. */
    public void runCommand(String line) {
        if (line.isBlank()) return;
        CommandSourceStack source = createCommandSourceStack();
        String[] words = line.strip().split("\\s+", 2);
        if (words.length == 2 && words[0].endsWith(":") && players.containsKey(words[0].substring(0, words[0].length() - 1))) {
            source = players.get(words[0].substring(0, words[0].length() - 1)).createCommandSourceStack();
            line = words[1];
        }
        try {
            commands.execute(line, source);
        } catch (CommandSyntaxException e) {
            out.println(e.getMessage());
        }
    }

    /** The player comes online at the world spawn, with its saved data. */
    public ServerPlayer join(String name) throws IOException {
        ServerPlayer player = new ServerPlayer(this, overworld, name, SPAWN);
        Path file = playerFile(name);
        if (Files.exists(file)) {
            JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES.stream().toList()) {
                JsonObject data = saved.getAsJsonObject(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString());
                if (type.serializer() != null && data != null) load(player, type, data);
            }
        }
        players.put(name, player);
        return player;
    }

    private static <T> void load(Entity entity, AttachmentType<T> type, JsonObject data) {
        entity.setData(() -> type, type.serializer().decode(data));
    }

    private static <T> void save(Entity entity, AttachmentType<T> type, JsonObject data) {
        type.serializer().encode(entity.getData(() -> type), data);
    }

    private static <T> void copy(Entity from, Entity to, AttachmentType<T> type) {
        to.setData(() -> type, from.getData(() -> type));
    }

    private Path playerFile(String name) {
        return world.resolve("playerdata").resolve(name + ".json");
    }

    /** Saves each player's serialized attachments; one that writes nothing is left out. */
    public void stop() throws IOException {
        out.println("Stopping the server");
        for (ServerPlayer player : players.values()) {
            JsonObject saved = new JsonObject();
            for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES.stream().toList()) {
                JsonObject data = new JsonObject();
                if (type.serializer() != null) save(player, type, data);
                if (!data.isEmpty()) saved.add(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), data);
            }
            Path file = playerFile(player.getDisplayName().getString());
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(saved));
        }
        running = false;
    }

    /** Reads each mod's SERVER configs from <world>/serverconfig/ and tells the mod. */
    private void loadConfigs(Function<ModConfig, ModConfigEvent> event) throws IOException {
        for (ModContainer mod : mods.mods) {
            for (ModConfig config : mod.getConfigs()) {
                config.spec().load(world.resolve("serverconfig").resolve(config.fileName()));
                mod.getEventBus().post(event.apply(config));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadDataPackRegistry(ResourceKey<? extends Registry<?>> key, Codec<?> codec) {
        Registry<Object> registry = registryAccess.registry((ResourceKey<Registry<Object>>) key);
        try {
            readData(key.location().namespace() + "/" + key.location().path(), (id, json) -> registry.register(id, codec.decode(json)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads data/<ns>/<folder>/**.json from each mod's folder, then from each datapack in
     * <world>/datapacks/, giving each file's id (ns:path without .json) and content.
     */
    private void readData(String folder, BiConsumer<Identifier, JsonElement> reader) throws IOException {
        List<Path> roots = new ArrayList<>(mods.roots);
        if (Files.isDirectory(world.resolve("datapacks"))) {
            try (Stream<Path> packs = Files.list(world.resolve("datapacks"))) {
                roots.addAll(packs.sorted().toList());
            }
        }
        for (Path root : roots) {
            if (!Files.isDirectory(root.resolve("data"))) continue;
            try (Stream<Path> namespaces = Files.list(root.resolve("data"))) {
                for (Path namespace : namespaces.sorted().toList()) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                            String path = dir.relativize(file).toString().replace(File.separatorChar, '/');
                            reader.accept(Identifier.fromNamespaceAndPath(namespace.getFileName().toString(), path.substring(0, path.length() - 5)),
                                    JsonParser.parseString(Files.readString(file)));
                        }
                    }
                }
            }
        }
    }

    public void tick() {
        for (ServerPlayer player : List.copyOf(players.values())) {
            player.tickCount++;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            if (player.tickCount % 20 == 0) checkLocation(player);
        }
    }

    /**
     * The minecraft:location trigger: marks each criterion of an advancement not yet earned whose
     * player predicate matches, and grants the advancement once its requirements are all met.
     */
    private void checkLocation(ServerPlayer player) {
        String name = player.getDisplayName().getString();
        Set<String> done = progress.computeIfAbsent(name, n -> new HashSet<>());
        advancements.forEach((id, advancement) -> {
            if (done.contains(id.toString())) return;
            advancement.criteria().forEach((criterion, value) -> {
                if (value.conditions() instanceof PlayerTrigger.TriggerInstance instance && instance.matches(player)) done.add(id + "/" + criterion);
            });
            if (!advancement.requirements().test(criterion -> done.contains(id + "/" + criterion))) return;
            done.add(id.toString());
            advancement.display().filter(Advancement.Display::announceChat).ifPresent(display ->
                    out.println(name + " " + display.type().announcement + " [" + display.title().getString() + "]"));
        });
    }

    public boolean hasAdvancement(ServerPlayer player, Identifier id) {
        return progress.getOrDefault(player.getDisplayName().getString(), Set.of()).contains(id.toString());
    }

    /** The player dies and comes back at the world spawn as a new entity. */
    public ServerPlayer respawn(ServerPlayer player) {
        ServerPlayer fresh = new ServerPlayer(this, overworld, player.getDisplayName().getString(), SPAWN);
        fresh.permissionLevel = player.permissionLevel;
        fresh.gameMode = player.gameMode;
        NeoForgeRegistries.ATTACHMENT_TYPES.stream().filter(AttachmentType::copyOnDeath).forEach(type -> copy(player, fresh, type));
        players.put(player.getDisplayName().getString(), fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    private static ServerPlayer player(Entity entity) throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException(() -> "A player is required to run this command here");
    }

    private static Vec3 position(CommandContext<CommandSourceStack> c) {
        return new Vec3(c.getArgument("x", Double.class), c.getArgument("y", Double.class), c.getArgument("z", Double.class));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, Double> xyz(Command<CommandSourceStack> command) {
        return Commands.argument("x", DOUBLE).then(Commands.argument("y", DOUBLE).then(Commands.argument("z", DOUBLE).executes(command)));
    }

    private int setGameMode(CommandContext<CommandSourceStack> c, Entity target) throws CommandSyntaxException {
        ServerPlayer player = player(target);
        player.gameMode = c.getArgument("mode", String.class);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangeGameModeEvent(player));
        out.println("Set " + player.getDisplayName().getString() + "'s game mode to " + player.gameMode);
        return 1;
    }

    private int kill(Entity target) throws CommandSyntaxException {
        respawn(player(target));
        out.println("Killed " + target.getDisplayName().getString());
        return 1;
    }

    /** The host's own commands; all but the player's own need level 2. */
    private void registerCommands() {
        commands.register(Commands.literal("tp").requires(Commands.hasPermission(2))
                .then(Commands.argument("target", EntityArgument.entity()).then(xyz(c -> {
                    Entity target = EntityArgument.getEntity(c, "target");
                    Vec3 to = position(c);
                    NeoForge.EVENT_BUS.post(new EntityTeleportEvent(target));
                    target.teleportTo((ServerLevel) target.level(), to.x(), to.y(), to.z(), Set.of(), target.getYRot(), target.getXRot(), true);
                    out.println("Teleported " + target.getDisplayName().getString() + " to " + to.x() + ", " + to.y() + ", " + to.z());
                    return 1;
                }))));
        // Stands in for the player walking there: a move with no teleport.
        commands.register(Commands.literal("walk").requires(Commands.hasPermission(2))
                .then(Commands.argument("target", EntityArgument.entity()).then(xyz(c -> {
                    EntityArgument.getEntity(c, "target").setPos(position(c));
                    return 1;
                }))));
        ArgumentType<String> mode = word -> GAME_MODES.contains(word) ? word : null;
        commands.register(Commands.literal("gamemode").requires(Commands.hasPermission(2))
                .then(Commands.argument("mode", mode)
                        .executes(c -> setGameMode(c, c.getSource().getEntityOrException()))
                        .then(Commands.argument("target", EntityArgument.entity()).executes(c -> setGameMode(c, EntityArgument.getEntity(c, "target"))))));
        commands.register(Commands.literal("kill").requires(Commands.hasPermission(2))
                .executes(c -> kill(c.getSource().getEntityOrException()))
                .then(Commands.argument("target", EntityArgument.entity()).executes(c -> kill(EntityArgument.getEntity(c, "target")))));
        commands.register(Commands.literal("tick").requires(Commands.hasPermission(2))
                .then(Commands.literal("step").then(Commands.argument("ticks", Integer::parseInt).executes(c -> {
                    int ticks = c.getArgument("ticks", Integer.class);
                    for (int i = 0; i < ticks; i++) tick();
                    return ticks;
                }))));
        commands.register(Commands.literal("op").requires(Commands.hasPermission(2))
                .then(Commands.argument("target", EntityArgument.entity()).executes(c -> {
                    player(EntityArgument.getEntity(c, "target")).permissionLevel = 4;
                    return 1;
                })));
        commands.register(Commands.literal("reload").requires(Commands.hasPermission(2)).executes(c -> {
            try {
                loadConfigs(ModConfigEvent.Reloading::new);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            out.println("Reloaded the configs");
            return 1;
        }));
        commands.register(Commands.literal("stop").requires(Commands.hasPermission(2)).executes(c -> {
            try {
                stop();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return 1;
        }));
    }
}
