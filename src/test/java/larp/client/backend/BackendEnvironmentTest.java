/*
 * Checks what BackendEnvironment hands the three backends, and checks the ClientWorldBridge and
 * BlockScanModuleBase helpers, against worlds built by ExampleClient.enter. The test sits in the
 * backend package so it can read the package-private backend fields directly. netherWithDebris
 * builds a radius-1 nether around chunk (0, 0) with one debris block. Clearing the client's world
 * field afterwards checks what each call returns without a world.
 */
package larp.client.backend;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleClient;
import java.util.List;
import larp.client.BackendEnvironment;
import larp.client.BlockScanModuleBase;
import larp.client.ClientWorldBridge;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_4482;
import net.minecraft.class_638;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_2818;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Reads the stand-in blocks of stubs/ (class_2246) and worlds built by the example's host part. */
class BackendEnvironmentTest {
    /**
     * The raw id of field_22109's default state, expected wherever the placed debris block is read
     * back.
     */
    private static final int DEBRIS = id(class_2246.field_22109);

    @BeforeAll
    static void startAddon() throws Exception {
        ExampleClient.start();
    }

    private static int id(class_2248 block) {
        return class_2248.method_9507(block.method_9564());
    }

    /** A nether world of radius 1 around chunk (0, 0), with ancient debris at (3, 10, 4). */
    private static class_2818 netherWithDebris() {
        class_638 world = ExampleClient.enter("the_nether", 8, 64, 8, 1, List.of());
        class_2818 chunk = world.method_8497(0, 0);
        chunk.set(3, 10, 4, class_2246.field_22109.method_9564());
        return chunk;
    }

    @Test
    void initializeHandsRegistryCriteriaToTheBackends() {
        // initialize returns true and, as the end of this test shows, can run a second time with
        // the same answer.
        assertTrue(BackendEnvironment.initialize());
        // The registry gives 64 repeater states, one cobbled deepslate state, 32 vine states and
        // three flower ids.
        assertEquals(64, ChunkFinderBackend.repeaterCount);
        // The repeater's default state is not its first, and the range starts at the first.
        class_2248 repeater = class_7923.field_41175.method_63535(class_2960.method_60654("minecraft:repeater"));
        assertEquals(class_2248.method_9507(repeater.method_9595().method_11662().get(0)), ChunkFinderBackend.repeaterFirst);
        assertEquals(1, ChunkFinderBackend.cobbledDeepslateCount);
        assertEquals(32, ChunkFinderBackend.vineCount);
        assertEquals(3, ChunkFinderBackend.flowerStateIds.length);
        assertEquals(DEBRIS, AncientDebrisBackend.ancientFirst);
        assertEquals(1, AncientDebrisBackend.predictionCount);
        int small = BlockScanModuleBase.getFirstBlockStateId("minecraft:small_amethyst_bud");
        // The small amethyst bud has 12 states from its first id with directional divisor 2;
        // amethyst_cluster reports divisor 0.
        assertEquals(new AmethystFinderBackend.StateFamily(small, 12, 2), AmethystFinderBackend.blockAccess.states("minecraft:small_amethyst_bud"));
        assertEquals(0, AmethystFinderBackend.blockAccess.states("minecraft:amethyst_cluster").directionalStateDivisor());
        assertTrue(BackendEnvironment.initialize());
    }

    @Test
    void adaptersAnswerFromTheClientWorld() {
        netherWithDebris();
        AncientDebrisBackend.CandidateWorldAdapter candidates = AncientDebrisBackend.candidateWorld;
        AncientDebrisBackend.RenderWorldAdapter render = AncientDebrisBackend.renderWorld;
        assertTrue(candidates.isCurrentNetherDimension());
        // The predicate gives 1 at the debris block and 0 one block above it.
        assertEquals(1, candidates.candidateBlockPredicate(3, 10, 4));
        assertEquals(0, candidates.candidateBlockPredicate(3, 11, 4));
        // Eligible for the section holding the debris (y 0 to 15) and for chunk (4, 0) outside the
        // world; not eligible for the next section up or for loaded chunk (1, 0).
        assertTrue(candidates.remoteCandidateSectionEligible(0, 15, 0));
        assertFalse(candidates.remoteCandidateSectionEligible(0, 16, 0));
        assertFalse(candidates.remoteCandidateSectionEligible(16, 10, 0));
        assertTrue(candidates.remoteCandidateSectionEligible(64, 10, 0));

        AncientDebrisBackend.ChunkSnapshot snapshot = render.acquireChunkSnapshot(0, 0);
        // 24 sections starting at section −4 cover y −64 to 319.
        assertEquals(24, snapshot.sectionCount());
        assertEquals(-4, snapshot.minSection());
        // The index is (section − minSection) · 4096 + (y within section) · 256 + z · 16 + x, so
        // (3, 10, 4) in section 0 gives 4 · 4096 + 10 · 256 + 4 · 16 + 3 = 19011.
        assertEquals(DEBRIS, snapshot.rawStates()[4 * 4096 + 10 * 256 + 4 * 16 + 3]);
        // Null for loaded chunk (1, 0) as well as for chunk (4, 0) outside the world.
        assertNull(render.acquireChunkSnapshot(1, 0));
        assertNull(render.acquireChunkSnapshot(4, 0));
        assertEquals(DEBRIS, render.rawStateAt(3, 10, 4));
        assertEquals(DEBRIS, AmethystFinderBackend.blockAccess.rawStateAt(3, 10, 4));
        // The overlay applies to (-1, 1) inside the radius-1 world and not to (2, 0) outside it;
        // isChunkLoaded agrees for (1, 1) and (0, 2).
        assertTrue(render.includeActualBlockOverlay(-1, 1));
        assertFalse(render.includeActualBlockOverlay(2, 0));
        assertTrue(AmethystFinderBackend.worldAccess.isChunkLoaded(1, 1));
        assertFalse(AmethystFinderBackend.worldAccess.isChunkLoaded(0, 2));

        ExampleClient.enter("overworld", 8, 64, 8, 1, List.of());
        assertFalse(candidates.isCurrentNetherDimension());
        // With field_1687 of the client instance cleared, the adapters fall back: a null snapshot,
        // raw state −1, no overlay, and every section eligible.
        class_310.method_1551().field_1687 = null;
        assertNull(render.acquireChunkSnapshot(0, 0));
        assertEquals(-1, render.rawStateAt(3, 10, 4));
        assertFalse(render.includeActualBlockOverlay(0, 0));
        assertTrue(candidates.remoteCandidateSectionEligible(0, 0, 0));
    }

    @Test
    void registryHelpersCountFromStateProperties() {
        // getStatesPerFacing gives 6 for beehive and 32 for vine.
        assertEquals(6, BlockScanModuleBase.getStatesPerFacing("minecraft:beehive"));
        assertEquals(32, BlockScanModuleBase.getStatesPerFacing("minecraft:vine"));
        int dandelion = BlockScanModuleBase.getFirstBlockStateId("minecraft:dandelion");
        int sunflower = BlockScanModuleBase.getFirstBlockStateId("minecraft:sunflower");
        // The flower tag yields dandelion's first id, then sunflower's two consecutive states. An
        // unknown tag gives an empty array, an unknown block id gives 0, and an unknown item gives
        // the same id as air.
        assertArrayEquals(new int[] {dandelion, sunflower, sunflower + 1}, BlockScanModuleBase.getTaggedBlockStateIds("minecraft:flowers"));
        assertArrayEquals(new int[0], BlockScanModuleBase.getTaggedBlockStateIds("minecraft:no_such_tag"));
        assertEquals(0, BlockScanModuleBase.getFirstBlockStateId("minecraft:no_such_block"));
        int bedrockItem = BlockScanModuleBase.getItemRawId("minecraft:bedrock");
        assertNotEquals(bedrockItem, BlockScanModuleBase.getItemRawId("minecraft:stone"));
        assertEquals(BlockScanModuleBase.getItemRawId("minecraft:air"), BlockScanModuleBase.getItemRawId("minecraft:no_such_item"));
    }

    @Test
    void worldBridgeFlattensChunksAndReadsPositions() {
        class_2818 chunk = netherWithDebris();
        // Section 2 (y -32), y 1, z 3, x 5.
        chunk.set(5, -31, 3, class_2246.field_27161.method_9564());
        int[] flat = ClientWorldBridge.chunkStateIds(chunk);
        // 8501 = 2 · 4096 + 1 · 256 + 3 · 16 + 5, since y −31 is 33 blocks above −64: section 2, y
        // 1 within it.
        assertEquals(id(class_2246.field_27161), flat[8501]);
        // loadedChunkStateIds flattens the same way by chunk coordinates and gives null for
        // unloaded chunk (3, 0).
        assertArrayEquals(flat, ClientWorldBridge.loadedChunkStateIds(0, 0));
        assertNull(ClientWorldBridge.loadedChunkStateIds(3, 0));
        // The section flags mark section 2 for the field_27161 block and section 4 for the debris
        // at y 10.
        assertEquals(1, ClientWorldBridge.amethystClusterSectionFlags(chunk)[2]);
        assertEquals(0, ClientWorldBridge.amethystClusterSectionFlags(chunk)[4]);
        assertEquals(1, ClientWorldBridge.ancientDebrisSectionFlags(chunk)[4]);
        // chunkShape gives {sectionCount, minSection}, or {0, 0} for a null chunk.
        assertArrayEquals(new int[] {24, -4}, ClientWorldBridge.chunkShape(chunk));
        assertArrayEquals(new int[2], ClientWorldBridge.chunkShape(null));
        int[] light = ClientWorldBridge.blockLightLevels(class_310.method_1551().field_1687, chunk);
        // Light level 5 at the field_27161 block and 0 one block further along x.
        assertEquals(5, light[8501]);
        assertEquals(0, light[8502]);
        assertEquals(DEBRIS, ClientWorldBridge.rawStateAt(3, 10, 4));
        // opaqueAt is 1 at the debris and 0 at the field_27161 block.
        assertEquals(1, ClientWorldBridge.opaqueAt(3, 10, 4));
        assertEquals(0, ClientWorldBridge.opaqueAt(5, -31, 3));
        assertEquals(1, ClientWorldBridge.chunkLoaded(-1, -1));
        assertEquals(1, ClientWorldBridge.inNether());
        assertEquals(chunk, ClientWorldBridge.getChunk(0, 0));

        placeHive(chunk, 1, class_2246.field_20422, 2);
        placeHive(chunk, 2, class_2246.field_20421, 0);
        placeHive(chunk, 3, class_2246.field_9987, 3);
        // Hive block entities with 2, 0 and 3 bees go on blocks field_20422, field_20421 and
        // field_9987; occupiedHiveCount counts one of them.
        assertEquals(1, ClientWorldBridge.occupiedHiveCount(chunk));

        class_310.method_1551().field_1687 = null;
        // Without a world the bridge returns −1, 0, 0, 0 and null in turn.
        assertEquals(-1, ClientWorldBridge.rawStateAt(0, 0, 0));
        assertEquals(0, ClientWorldBridge.opaqueAt(0, 0, 0));
        assertEquals(0, ClientWorldBridge.chunkLoaded(0, 0));
        assertEquals(0, ClientWorldBridge.inNether());
        assertNull(ClientWorldBridge.getChunk(0, 0));
        assertNull(ClientWorldBridge.loadedChunkStateIds(0, 0));
    }

    /** A hive block entity with that many bees at (x, 0, 1), on that block. */
    private static void placeHive(class_2818 chunk, int x, class_2248 block, int bees) {
        chunk.set(x, 0, 1, block.method_9564());
        class_2338 pos = new class_2338(x, 0, 1);
        // The class_4482 holding the bee count goes into method_12214's map under the same
        // position as the block.
        chunk.method_12214().put(pos, new class_4482(pos, bees));
    }
}
