// Stand-in for Minecraft: an advancement, its builder and its JSON form. The display
// is kept as the JSON it is written as.
package net.minecraft.advancements;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * Keeps the display as ready-made JSON rather than a typed display value. When decoding, it knows
 * only the location trigger, where the game's advancement decodes any registered trigger.
 */
public record Advancement(Optional<Identifier> parent, JsonObject display, Map<String, Criterion<?>> criteria,
                          AdvancementRequirements requirements) {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<Advancement> CODEC = Codec.of(advancement -> {
        JsonObject json = new JsonObject();
        advancement.parent.ifPresent(parent -> json.addProperty("parent", parent.toString()));
        if (advancement.display != null) json.add("display", advancement.display);
        JsonObject criteria = new JsonObject();
        advancement.criteria.forEach((name, criterion) -> {
            JsonObject object = new JsonObject();
            object.addProperty("trigger", criterion.trigger().toString());
            object.add("conditions", ((Codec) criterion.codec()).encode(criterion.conditions()));
            criteria.add(name, object);
        });
        json.add("criteria", criteria);
        json.add("requirements", new Gson().toJsonTree(advancement.requirements.groups()));
        return json;
    }, element -> {
        JsonObject json = element.getAsJsonObject();
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("criteria").entrySet()) {
            Identifier trigger = Identifier.parse(entry.getValue().getAsJsonObject().get("trigger").getAsString());
            if (!trigger.equals(PlayerTrigger.LOCATION)) throw new JsonParseException("Unknown trigger: " + trigger);
            criteria.put(entry.getKey(), new Criterion<>(trigger, PlayerTrigger.TriggerInstance.CODEC,
                    PlayerTrigger.TriggerInstance.CODEC.decode(entry.getValue().getAsJsonObject().get("conditions"))));
        }
        return new Advancement(Optional.ofNullable(json.get("parent")).map(p -> Identifier.parse(p.getAsString())), json.getAsJsonObject("display"),
                criteria, new AdvancementRequirements(json.getAsJsonArray("requirements").asList().stream()
                        .map(group -> group.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList()).toList()));
    });

    public static class Builder {
        private Optional<Identifier> parent = Optional.empty();
        private JsonObject display;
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
            display = new JsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", icon.item().id().toString());
            display.add("icon", item);
            display.add("title", translation(title));
            display.add("description", translation(description));
            if (background != null) display.addProperty("background", background.toString());
            display.addProperty("frame", type.name().toLowerCase(Locale.ROOT));
            display.addProperty("show_toast", showToast);
            display.addProperty("announce_to_chat", announceChat);
            display.addProperty("hidden", hidden);
            return this;
        }

        private static JsonObject translation(Component component) {
            JsonObject object = new JsonObject();
            // Writes only the translation key, so any arguments or styling of the component are
            // lost, unlike the game's full component JSON.
            object.addProperty("translate", component.getKey());
            return object;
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
