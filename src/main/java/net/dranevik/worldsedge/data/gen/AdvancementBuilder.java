/*
 * Fluent builder that turns a short id into a displayed advancement in the mod's namespace.
 * Setters record the parent, icon, frame type, hidden flag and named criteria, each returning this
 * for chaining. build then feeds them into vanilla's Advancement.Builder, derives title and
 * description translation keys from the id, and saves the result through the given consumer.
 */
package net.dranevik.worldsedge.data.gen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.dranevik.worldsedge.WorldsEdge;

public class AdvancementBuilder {
    private final String id;

    private final Map<String, Criterion<?>> criteria = new HashMap<>();
    private final List<String> requirements = new ArrayList<>();
    private Optional<AdvancementHolder> parent = Optional.empty();
    private ItemStackTemplate icon = new ItemStackTemplate(Items.GRASS_BLOCK);
    private AdvancementType type = AdvancementType.TASK;
    private boolean hidden = false;

    private AdvancementBuilder(String id) {
        this.id = id;
    }

    public static AdvancementBuilder create(String id) {
        return new AdvancementBuilder(id);
    }

    public AdvancementHolder build(Consumer<AdvancementHolder> saver) {
        Advancement.Builder builder = Advancement.Builder.advancement();

        parent.ifPresent(builder::parent);

        // For id reach_farlands the keys are advancement.worlds_edge.reach_farlands and
        // advancement.worlds_edge.description.reach_farlands; the background is null because only
        // root advancements use one.
        builder.display(
                icon, // Item icon
                Component.translatable("advancement.worlds_edge." + id), // Title
                Component.translatable("advancement.worlds_edge.description." + id), // Description
                null, // Background
                type, // Advancement Type (task, challenge, goal)
                true, // Show toast
                true, // Announce to chat
                hidden // Hidden
                );

        criteria.forEach(builder::addCriterion);
        // Must follow the criteria loop, because the AND strategy is built from the criteria added
        // so far, which makes every criterion required.
        builder.requirements(AdvancementRequirements.Strategy.AND);

        if (!requirements.isEmpty()) builder.requirements(AdvancementRequirements.allOf(requirements));

        // Saving hands the holder, with id worlds_edge:<id>, to the saver and returns it so
        // callers can use it as a later parent.
        return builder.save(saver, WorldsEdge.modIdentifier(id));
    }

    public AdvancementBuilder parent(AdvancementHolder parent) {
        this.parent = Optional.of(parent);

        return this;
    }

    public AdvancementBuilder parent(String minecraftId) {
        // Only the identifier matters for a parent reference, so the holder is created with a null
        // advancement; parent("adventure/root") points at minecraft:adventure/root.
        return parent(new AdvancementHolder(Identifier.withDefaultNamespace(minecraftId), null));
    }

    public AdvancementBuilder icon(ItemLike item) {
        this.icon = new ItemStackTemplate(item.asItem());

        return this;
    }

    /**
     * Criteria are keyed by name, so adding a second criterion with the same name replaces the
     * first.
     */
    public AdvancementBuilder criterion(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);

        return this;
    }

    public AdvancementBuilder type(AdvancementType type) {
        this.type = type;

        return this;
    }

    public AdvancementBuilder goal() {
        return type(AdvancementType.GOAL);
    }

    public AdvancementBuilder challenge() {
        return type(AdvancementType.CHALLENGE);
    }

    public AdvancementBuilder hidden() {
        this.hidden = true;

        return this;
    }
}
