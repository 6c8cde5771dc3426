/*
 * Static helpers turn block, tag and item identifier strings into numeric state and item ids for
 * block-scanning modules, and look each one up in the game's registries on every call. Subclasses
 * only pass category, name and description on to the module constructor, and nothing is cached or
 * shared between calls.
 */
package larp.client;

import meteordevelopment.meteorclient.systems.modules.Category;

import net.minecraft.class_2248;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public abstract class BlockScanModuleBase extends meteordevelopment.meteorclient.systems.modules.Module {
    protected BlockScanModuleBase(Category category, String name, String description) {
        super(category, name, description);
    }

    /**
     * Returns the raw id of the state at index 0 of the block's state list.
     */
    public static int getFirstBlockStateId(String blockId) {
        class_2248 block = class_7923.field_41175.method_63535(class_2960.method_60654(blockId));
        return class_2248.method_9507(block.method_9595().method_11662().get(0));
    }

    /**
     * Counts all states in the block's state definition.
     */
    public static int getBlockStateCount(String blockId) {
        class_2248 block = class_7923.field_41175.method_63535(class_2960.method_60654(blockId));
        return block.method_9595().method_11662().size();
    }

    // Number of states for each "facing" value, or all states if the block has no "facing" property.
    public static int getStatesPerFacing(String blockId) {
        class_2248 block = class_7923.field_41175.method_63535(class_2960.method_60654(blockId));
        class_2689<class_2248, ?> stateDefinition = block.method_9595();
        class_2769<?> facingProperty = stateDefinition.method_11663("facing");
        // Integer division: for example, 24 states with 4 facing values gives 6 states per facing.
        return facingProperty == null ? stateDefinition.method_11662().size() : stateDefinition.method_11662().size() / facingProperty.method_11898().size();
    }

    public static int[] getTaggedBlockStateIds(String tagId) {
        // The result holds every state of every block in that tag, and is empty when no block
        // matches.
        class_6862<class_2248> tag = class_6862.method_40092(class_7924.field_41254, class_2960.method_60654(tagId));
        // Streams every registered block, keeps those in the tag, and flattens their states into
        // raw ids in registry order.
        return class_7923.field_41175.method_42017()
                                     .filter(entry -> entry.method_40220(tag))
                                     .flatMap(entry -> entry.comp_349().method_9595().method_11662().stream())
                                     .mapToInt(class_2248::method_9507).toArray();
    }

    public static int getItemRawId(String itemId) {
        // Looks up the item, then returns its numeric index within the item registry.
        return class_7923.field_41178.method_10206(class_7923.field_41178.method_63535(class_2960.method_60654(itemId)));
    }
}
