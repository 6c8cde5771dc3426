/*
 * Static slots for the ancient debris finder: two state ranges, each a first raw id plus a count,
 * and two adapters over the client world. The fields are package-private, zero or null until their
 * configure method runs, and overwritten by each later call.
 */
package larp.client.backend;

/**
 * Keeps the ancient debris and netherrack state ranges and the world adapters that
 * BackendEnvironment hands it.
 */
public final class AncientDebrisBackend {
    static int ancientFirst;
    static int ancientCount;
    static int predictionFirst;
    static int predictionCount;
    static CandidateWorldAdapter candidateWorld;
    static RenderWorldAdapter renderWorld;

    private AncientDebrisBackend() {
    }

    /**
     * The range covers ids firstStateId up to firstStateId + stateCount − 1;
     * BackendEnvironmentTest expects it to start at the ancient debris id.
     */
    public static void configureBlockCriteria(int firstStateId, int stateCount) {
        ancientFirst = firstStateId;
        ancientCount = stateCount;
    }

    public static void configurePredictionBlockCriteria(int firstStateId, int stateCount) {
        predictionFirst = firstStateId;
        predictionCount = stateCount;
    }

    public static void configureCandidateWorldAdapter(CandidateWorldAdapter adapter) {
        candidateWorld = adapter;
    }

    public static void configureRenderWorldAdapter(RenderWorldAdapter adapter) {
        renderWorld = adapter;
    }

    public interface CandidateWorldAdapter {
        boolean isCurrentNetherDimension();

        /**
         * Answers with an int rather than a boolean; the test gets 1 at the debris block and 0 one
         * block above it.
         */
        int candidateBlockPredicate(int blockX, int blockY, int blockZ);

        boolean remoteCandidateSectionEligible(int blockX, int blockY, int blockZ);
    }

    public interface RenderWorldAdapter {
        /**
         * The test gets null for an unloaded chunk and when the client has no world; in the latter
         * case rawStateAt returns −1.
         */
        ChunkSnapshot acquireChunkSnapshot(int chunkX, int chunkZ);

        int rawStateAt(int blockX, int blockY, int blockZ);

        boolean includeActualBlockOverlay(int chunkX, int chunkZ);
    }

    /** A chunk's raw states in ClientWorldBridge.chunkStateIds's layout, with its per-section flags. */
    public record ChunkSnapshot(int chunkX, int chunkZ, int[] rawStates, int[] sectionFlags, int sectionCount, int minSection) {
    }
}
