// Stand-in for Minecraft (not the game): an advancement, its builder, and its JSON form.
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;

public record Advancement(Optional<Identifier> parent, Optional<Display> display, Map<String, Criterion<?>> criteria,
                          AdvancementRequirements requirements) {
    public record Display(ItemStackTemplate icon, Component title, Component description, Identifier background,
                         AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<Advancement> CODEC = Codec.of(advancement -> {
        JsonObject json = new JsonObject();
        advancement.parent.ifPresent(parent -> json.addProperty("parent", parent.toString()));
        advancement.display.ifPresent(display -> {
            JsonObject object = new JsonObject();
            JsonObject icon = new JsonObject();
            icon.addProperty("id", display.icon.item().id().toString());
            object.add("icon", icon);
            object.add("title", translation(display.title));
            object.add("description", translation(display.description));
            if (display.background != null) object.addProperty("background", display.background.toString());
            object.addProperty("frame", display.type.name().toLowerCase(Locale.ROOT));
            object.addProperty("show_toast", display.showToast);
            object.addProperty("announce_to_chat", display.announceChat);
            object.addProperty("hidden", display.hidden);
            json.add("display", object);
        });
        JsonObject criteria = new JsonObject();
        advancement.criteria.forEach((name, criterion) -> {
            JsonObject object = new JsonObject();
            object.addProperty("trigger", criterion.trigger().toString());
            object.add("conditions", ((Codec) criterion.codec()).encode(criterion.conditions()));
            criteria.add(name, object);
        });
        json.add("criteria", criteria);
        JsonArray requirements = new JsonArray();
        advancement.requirements.groups().forEach(group -> {
            JsonArray names = new JsonArray();
            group.forEach(names::add);
            requirements.add(names);
        });
        json.add("requirements", requirements);
        return json;
    }, element -> {
        JsonObject json = element.getAsJsonObject();
        Optional<Display> display = Optional.ofNullable(json.getAsJsonObject("display")).map(object -> new Display(
                new ItemStackTemplate(new Item(Identifier.parse(object.getAsJsonObject("icon").get("id").getAsString()))),
                Component.translatable(object.getAsJsonObject("title").get("translate").getAsString()),
                Component.translatable(object.getAsJsonObject("description").get("translate").getAsString()),
                object.has("background") ? Identifier.parse(object.get("background").getAsString()) : null,
                AdvancementType.valueOf(object.get("frame").getAsString().toUpperCase(Locale.ROOT)),
                object.get("show_toast").getAsBoolean(),
                object.get("announce_to_chat").getAsBoolean(),
                object.get("hidden").getAsBoolean()));
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject object = entry.getValue().getAsJsonObject();
            Identifier trigger = Identifier.parse(object.get("trigger").getAsString());
            if (!trigger.equals(PlayerTrigger.LOCATION)) throw new JsonParseException("Unknown trigger: " + trigger);
            criteria.put(entry.getKey(), new Criterion<>(trigger, PlayerTrigger.TriggerInstance.CODEC,
                    PlayerTrigger.TriggerInstance.CODEC.decode(object.get("conditions"))));
        }
        List<List<String>> groups = new ArrayList<>();
        json.getAsJsonArray("requirements").forEach(group -> groups.add(group.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList()));
        return new Advancement(Optional.ofNullable(json.get("parent")).map(p -> Identifier.parse(p.getAsString())), display, criteria,
                new AdvancementRequirements(groups));
    });

    private static JsonObject translation(Component component) {
        JsonObject object = new JsonObject();
        object.addProperty("translate", component.getKey());
        return object;
    }

    public static class Builder {
        private Optional<Identifier> parent = Optional.empty();
        private Optional<Display> display = Optional.empty();
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        private AdvancementRequirements.Strategy strategy = AdvancementRequirements.Strategy.AND;
        private AdvancementRequirements requirements;

        public static Builder advancement() {
            return new Builder();
        }

        public Builder parent(AdvancementHolder parent) {
            this.parent = Optional.of(parent.id());
            return this;
        }

        public Builder display(ItemStackTemplate icon, Component title, Component description, Identifier background,
                               AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            this.display = Optional.of(new Display(icon, title, description, background, type, showToast, announceChat, hidden));
            return this;
        }

        public Builder addCriterion(String name, Criterion<?> criterion) {
            criteria.put(name, criterion);
            return this;
        }

        public Builder requirements(AdvancementRequirements.Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder requirements(AdvancementRequirements requirements) {
            this.requirements = requirements;
            return this;
        }

        /** With no requirements set, the strategy makes them from the criteria. */
        public AdvancementHolder save(Consumer<AdvancementHolder> saver, Identifier id) {
            AdvancementRequirements made = requirements != null ? requirements : strategy.create(criteria.keySet());
            AdvancementHolder holder = new AdvancementHolder(id, new Advancement(parent, display, new LinkedHashMap<>(criteria), made));
            saver.accept(holder);
            return holder;
        }
    }
}
