package larp.client;

import java.util.Map;

import larp.client.backend.AmethystFinderBackend;
import larp.client.backend.AncientDebrisBackend;
import larp.client.backend.ChunkFinderBackend;

import net.minecraft.class_2818;

public final class BackendEnvironment {
    private static final Object INITIALIZATION_LOCK = new Object();

    private static volatile boolean initialized;

    private BackendEnvironment() {
    }

    public static boolean initialize() {
        if (initialized) return true;
        synchronized (INITIALIZATION_LOCK) {
            if (initialized) return true;
            try {
                int repeaterFirst = BlockScanModuleBase.getFirstBlockStateId("minecraft:repeater");
                int repeaterCount = BlockScanModuleBase.getBlockStateCount("minecraft:repeater");
                int cobbledDeepslateFirst = BlockScanModuleBase.getFirstBlockStateId("minecraft:cobbled_deepslate");
                int cobbledDeepslateCount = BlockScanModuleBase.getBlockStateCount("minecraft:cobbled_deepslate");
                int vineFirst = BlockScanModuleBase.getFirstBlockStateId("minecraft:vine");
                int vineCount = BlockScanModuleBase.getBlockStateCount("minecraft:vine");
                int[] flowerIds = BlockScanModuleBase.getTaggedBlockStateIds("minecraft:flowers");

                int ancientFirst = BlockScanModuleBase.getFirstBlockStateId("minecraft:ancient_debris");
                int ancientCount = BlockScanModuleBase.getBlockStateCount("minecraft:ancient_debris");
                int netherrackFirst = BlockScanModuleBase.getFirstBlockStateId("minecraft:netherrack");
                int netherrackCount = BlockScanModuleBase.getBlockStateCount("minecraft:netherrack");

                Map<String, AmethystFinderBackend.StateFamily> amethystFamilies = Map.of(
                        "minecraft:amethyst_cluster", stateFamily("minecraft:amethyst_cluster", 0),
                        "minecraft:small_amethyst_bud", stateFamily("minecraft:small_amethyst_bud", BlockScanModuleBase.getStatesPerFacing("minecraft:small_amethyst_bud")),
                        "minecraft:medium_amethyst_bud", stateFamily("minecraft:medium_amethyst_bud", BlockScanModuleBase.getStatesPerFacing("minecraft:medium_amethyst_bud")),
                        "minecraft:large_amethyst_bud", stateFamily("minecraft:large_amethyst_bud", BlockScanModuleBase.getStatesPerFacing("minecraft:large_amethyst_bud")),
                        "minecraft:budding_amethyst", stateFamily("minecraft:budding_amethyst", 0)
                );

                ChunkFinderBackend.configureBlockCriteria(
                        repeaterFirst,
                        repeaterCount,
                        cobbledDeepslateFirst,
                        cobbledDeepslateCount,
                        vineFirst,
                        vineCount,
                        flowerIds
                );
                AncientDebrisBackend.configureBlockCriteria(ancientFirst, ancientCount);
                AncientDebrisBackend.configurePredictionBlockCriteria(netherrackFirst, netherrackCount);
                AncientDebrisBackend.configureCandidateWorldAdapter(new CandidateWorldAccess());
                AncientDebrisBackend.configureRenderWorldAdapter(new RenderWorldAccess());
                AmethystFinderBackend.configureBlockAccess(new RegistryBlockAccess(amethystFamilies));
                AmethystFinderBackend.configureWorldAccess((chunkX, chunkZ) ->
                        ClientWorldBridge.chunkLoaded(chunkX, chunkZ) != 0);

                initialized = true;
                return true;
            } catch (Throwable unavailableRegistry) {
                return false;
            }
        }
    }

    static boolean isInitialized() {
        return initialized;
    }

    private static AmethystFinderBackend.StateFamily stateFamily(String identifier, int directionalStateDivisor) {
        return new AmethystFinderBackend.StateFamily(
                BlockScanModuleBase.getFirstBlockStateId(identifier),
                BlockScanModuleBase.getBlockStateCount(identifier),
                directionalStateDivisor
        );
    }

    private record RegistryBlockAccess(Map<String, AmethystFinderBackend.StateFamily> families)
            implements AmethystFinderBackend.BlockAccess {
        @Override
        public AmethystFinderBackend.StateFamily states(String blockIdentifier) {
            return families.get(blockIdentifier);
        }

        @Override
        public int rawStateAt(int blockX, int blockY, int blockZ) {
            return ClientWorldBridge.rawStateAt(blockX, blockY, blockZ);
        }
    }

    private static final class CandidateWorldAccess implements AncientDebrisBackend.CandidateWorldAdapter {
        @Override
        public boolean isCurrentNetherDimension() {
            return ClientWorldBridge.inNether() != 0;
        }

        @Override
        public int candidateBlockPredicate(int blockX, int blockY, int blockZ) {
            return ClientWorldBridge.opaqueAt(blockX, blockY, blockZ);
        }

        @Override
        public boolean remoteCandidateSectionEligible(int blockX, int blockY, int blockZ) {
            try {
                class_2818 chunk = ClientWorldBridge.getChunk(blockX >> 4, blockZ >> 4);
                if (chunk == null) return true;
                int[] chunkShape = ClientWorldBridge.chunkShape(chunk);
                int[] sectionFlags = ClientWorldBridge.ancientDebrisSectionFlags(chunk);
                if (chunkShape == null || chunkShape.length < 2 || sectionFlags == null) return true;
                int sectionIndex = (blockY >> 4) - chunkShape[1];
                return sectionIndex >= 0
                        && sectionIndex < chunkShape[0]
                        && sectionIndex < sectionFlags.length
                        && sectionFlags[sectionIndex] != 0;
            } catch (Throwable unavailableRemoteChunk) {
                return true;
            }
        }
    }

    private static final class RenderWorldAccess implements AncientDebrisBackend.RenderWorldAdapter {
        @Override
        public AncientDebrisBackend.ChunkSnapshot acquireChunkSnapshot(int chunkX, int chunkZ) {
            try {
                class_2818 chunk = ClientWorldBridge.getChunk(chunkX, chunkZ);
                if (chunk == null) return null;
                int[] sectionFlags = ClientWorldBridge.ancientDebrisSectionFlags(chunk);
                int[] shape = ClientWorldBridge.chunkShape(chunk);
                if (shape == null || shape.length < 2 || sectionFlags == null) return null;
                int sectionCount = shape[0];
                if (sectionCount <= 0 || sectionCount > 64 || sectionFlags.length < sectionCount) return null;
                boolean anyFlagged = false;
                for (int section = 0; section < sectionCount; section++) {
                    if (sectionFlags[section] != 0) {
                        anyFlagged = true;
                        break;
                    }
                }
                if (!anyFlagged) return null;
                int[] rawStates = ClientWorldBridge.chunkStateIds(chunk);
                // Each section holds 16x16x16 = 4096 block states
                if (rawStates == null || rawStates.length < sectionCount << 12) return null;
                return new AncientDebrisBackend.ChunkSnapshot(
                        chunkX,
                        chunkZ,
                        rawStates,
                        sectionFlags,
                        sectionCount,
                        shape[1]
                );
            } catch (Throwable unavailableWorld) {
                return null;
            }
        }

        @Override
        public int rawStateAt(int blockX, int blockY, int blockZ) {
            try {
                return ClientWorldBridge.rawStateAt(blockX, blockY, blockZ);
            } catch (Throwable unavailableWorld) {
                return -1;
            }
        }

        @Override
        public boolean includeActualBlockOverlay(int chunkX, int chunkZ) {
            try {
                return ClientWorldBridge.chunkLoaded(chunkX, chunkZ) != 0;
            } catch (Throwable unavailableWorld) {
                return false;
            }
        }
    }
}
