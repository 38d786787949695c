// Stand-in for NeoForge: loads for one side each mod found on the class path (a folder, not a jar)
// by its META-INF/neoforge.mods.toml.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class ModLoader {
    public final List<ModContainer> mods = new ArrayList<>();
    public final List<Path> roots = new ArrayList<>();
    public final Map<ResourceKey<? extends Registry<?>>, Codec<?>> dataPackRegistries = new LinkedHashMap<>();

    /** Makes the game bus anew, builds the mods, fills the registries, collects the datapack ones. */
    public static ModLoader load(Dist dist) {
        try {
            return new ModLoader(dist);
        } catch (Exception e) {
            throw new IllegalStateException("Loading the mods failed", e);
        }
    }

    private ModLoader(Dist dist) throws Exception {
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(url.toURI()).getParent().getParent();
            roots.add(root);
            for (Config mod : new TomlParser().parse(url).<List<Config>>get("mods")) {
                ModContainer container = new ModContainer(mod.get("modId"), BusBuilder.builder().build());
                mods.add(container);
                // Only en_us is read, on either side and once at load; Minecraft reads language
                // files from resource packs on the client, for the chosen language.
                Path lang = root.resolve("assets/" + container.getModId() + "/lang/en_us.json");
                if (Files.exists(lang)) {
                    JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet()
                            .forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
                }
                build(container, root, dist);
            }
        }
        // NeoForge fires a RegisterEvent for each registry in turn; here each mod bus gets a
        // single one, given the built-in registry access.
        for (ModContainer mod : mods) mod.getEventBus().post(new RegisterEvent(RegistryAccess.BUILT_IN));
        for (ModContainer mod : mods) dataPackRegistries.putAll(mod.getEventBus().post(new DataPackRegistryEvent.NewRegistry()).codecs);
    }

    /**
     * Reads annotations with ASM, so as to load no mixin class; constructs the @Mod classes, then
     * registers the @EventBusSubscriber classes on the mod bus and the game bus, for the side.
     */
    private static void build(ModContainer container, Path root, Dist dist) throws Exception {
        List<ClassNode> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                classes.add(node);
            }
        }
        for (ClassNode node : classes) {
            Map<String, Object> mod = annotation(node.visibleAnnotations, Mod.class);
            if (mod != null && container.getModId().equals(mod.get("value")) && onSide(mod.get("dist"), dist)) {
                // The first public constructor is taken, and a parameter of any other type gets
                // null; NeoForge's loader rejects a constructor whose parameters it cannot supply.
                Constructor<?> constructor = Class.forName(node.name.replace('/', '.')).getConstructors()[0];
                Object[] arguments = Stream.of(constructor.getParameterTypes()).map(type -> type == IEventBus.class
                        ? container.getEventBus() : type == ModContainer.class ? container : type == Dist.class ? dist : null).toArray();
                constructor.newInstance(arguments);
            }
        }
        for (ClassNode node : classes) {
            Map<String, Object> subscriber = annotation(node.visibleAnnotations, EventBusSubscriber.class);
            boolean listens = node.methods.stream().anyMatch(method -> annotation(method.visibleAnnotations, SubscribeEvent.class) != null);
            if (subscriber != null && container.getModId().equals(subscriber.getOrDefault("modid", container.getModId()))
                    && onSide(subscriber.get("value"), dist) && listens) {
                Class<?> type = Class.forName(node.name.replace('/', '.'));
                container.getEventBus().register(type);
                NeoForge.EVENT_BUS.register(type);
            }
        }
    }

    private static Map<String, Object> annotation(List<AnnotationNode> annotations, Class<? extends Annotation> type) {
        if (annotations == null) return null;
        for (AnnotationNode annotation : annotations) {
            if (!annotation.desc.equals(Type.getDescriptor(type))) continue;
            Map<String, Object> values = new HashMap<>();
            for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
                values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
            }
            return values;
        }
        return null;
    }

    /** A Dist[] left out means both sides; ASM gives each enum value as {descriptor, name}. */
    @SuppressWarnings("unchecked")
    private static boolean onSide(Object dists, Dist dist) {
        return dists == null || ((List<String[]>) dists).stream().anyMatch(value -> value[1].equals(dist.name()));
    }
}
