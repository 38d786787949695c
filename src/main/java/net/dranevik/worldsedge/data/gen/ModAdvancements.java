/*
 * Generates four hidden advancements in two chains, each starting under vanilla's adventure root:
 * reach_monolith leads to reach_farlands, and walk_to_monolith leads to walk_to_farlands. The
 * first of each pair is a goal whose saved holder becomes the parent of the second, which is a
 * challenge. Each has exactly one criterion, so the AND requirement in AdvancementBuilder makes
 * that single criterion enough to grant it.
 */
package net.dranevik.worldsedge.data.gen;

import java.util.function.Consumer;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.world.item.Items;
import net.dranevik.worldsedge.util.predicates.HasWalkedToFarlandsPredicate;
import net.dranevik.worldsedge.util.predicates.IsNearFarlandsPredicate;

import org.jspecify.annotations.NonNull;

public class ModAdvancements implements AdvancementSubProvider {
    @Override
    public void generate(HolderLookup.@NonNull Provider registries, @NonNull Consumer<AdvancementHolder> saver) {
        AdvancementHolder reachMonolith = AdvancementBuilder.create("reach_monolith")
                .parent("adventure/root")
                .goal()
                .icon(Items.COBBLESTONE_WALL)
                .hidden()
                .criterion("reach_monolith", IsNearFarlandsPredicate.create(true))
                .build(saver);

        // Monolith advancements pass true to the predicate factory and Farlands ones pass false,
        // so each pair shares a predicate type and differs only in that flag.
        AdvancementBuilder.create("reach_farlands")
                .parent(reachMonolith)
                .challenge()
                .icon(Items.COBBLED_DEEPSLATE_WALL)
                .hidden()
                .criterion("reach_farlands", IsNearFarlandsPredicate.create(false))
                .build(saver);

        AdvancementHolder walkToMonolith = AdvancementBuilder.create("walk_to_monolith")
                .parent("adventure/root")
                .goal()
                .icon(Items.IRON_BOOTS)
                .hidden()
                .criterion("walk_to_monolith", HasWalkedToFarlandsPredicate.create(true))
                .build(saver);

        AdvancementBuilder.create("walk_to_farlands")
                .parent(walkToMonolith)
                .challenge()
                .icon(Items.DIAMOND_BOOTS)
                .hidden()
                .criterion("walk_to_farlands", HasWalkedToFarlandsPredicate.create(false))
                .build(saver);
    }
}
