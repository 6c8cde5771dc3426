// Stand-in for Minecraft's blocks: the ones this add-on and its example use, each with the
// block-state properties the game gives it, registered as blocks and as items in that order.
package net.minecraft;

import java.util.List;
import java.util.Set;

public final class class_2246 {
    /**
     * Facing values are listed here as north, east, south, west, up, down, while the game's
     * property holds them in its direction order: down, up, north, south, west, east.
     */
    private static final class_2769<String> FACING = new class_2769<>("facing", List.of("north", "east", "south", "west", "up", "down"));
    private static final class_2769<String> HORIZONTAL_FACING = new class_2769<>("facing", List.of("north", "south", "west", "east"));
    private static final class_2769<Boolean> WATERLOGGED = bool("waterlogged");
    private static final class_2769<Integer> HONEY_LEVEL = new class_2769<>("honey_level", List.of(0, 1, 2, 3, 4, 5));
    private static final Set<class_6862<class_2248>> NO_TAGS = Set.of();
    private static final Set<class_6862<class_2248>> FLOWERS = Set.of(class_6862.method_40092(class_7924.field_41254, class_2960.method_60654("minecraft:flowers")));

    public static final class_2248 field_10124 = register("air", NO_TAGS, false, 0);
    public static final class_2248 field_10340 = register("stone", NO_TAGS, true, 0);
    public static final class_2248 field_9987 = register("bedrock", NO_TAGS, true, 0);
    public static final class_2248 field_22109 = register("ancient_debris", NO_TAGS, true, 0);

    static {
        register("netherrack", NO_TAGS, true, 0);
        register("cobbled_deepslate", NO_TAGS, true, 0);
        register("repeater", NO_TAGS, false, 0, HORIZONTAL_FACING,
                new class_2769<>("delay", List.of(1, 2, 3, 4)), bool("locked"), bool("powered"));
        register("vine", NO_TAGS, false, 0, bool("up"), bool("north"), bool("east"), bool("south"), bool("west"));
        register("dandelion", FLOWERS, false, 0);
        register("sunflower", FLOWERS, false, 0, new class_2769<>("half", List.of("upper", "lower")));
        register("budding_amethyst", NO_TAGS, true, 0);
    }

    public static final class_2248 field_27161 = register("amethyst_cluster", NO_TAGS, false, 5, FACING, WATERLOGGED);

    static {
        register("large_amethyst_bud", NO_TAGS, false, 4, FACING, WATERLOGGED);
        register("medium_amethyst_bud", NO_TAGS, false, 2, FACING, WATERLOGGED);
        register("small_amethyst_bud", NO_TAGS, false, 1, FACING, WATERLOGGED);
    }

    public static final class_2248 field_20421 = register("bee_nest", NO_TAGS, true, 0, HORIZONTAL_FACING, HONEY_LEVEL);
    public static final class_2248 field_20422 = register("beehive", NO_TAGS, true, 0, HORIZONTAL_FACING, HONEY_LEVEL);

    private class_2246() {
    }

    /** Loads this class, and so fills the registries. */
    static void bootstrap() {
    }

    private static class_2769<Boolean> bool(String name) {
        return new class_2769<>(name, List.of(true, false));
    }

    private static class_2248 register(String id, Set<class_6862<class_2248>> tags, boolean opaque, int luminance, class_2769<?>... properties) {
        class_2248 block = new class_2248(opaque, luminance, properties);
        class_7923.field_41175.register(id, block, tags);
        class_7923.field_41178.register(id, new class_1792(), Set.of());
        return block;
    }
}
