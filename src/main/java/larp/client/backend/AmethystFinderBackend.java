/*
 * Holds, in static fields, the block lookup and chunk-loaded check installed through the two
 * configure methods. The fields are package-private for readers in this package, null until
 * configured, and replaced by each later call.
 */
package larp.client.backend;

/**
 * Keeps the block and world access that BackendEnvironment hands the amethyst finder.
 */
public final class AmethystFinderBackend {
    static BlockAccess blockAccess;
    static WorldAccess worldAccess;

    private AmethystFinderBackend() {
    }

    public static void configureBlockAccess(BlockAccess access) {
        blockAccess = access;
    }

    public static void configureWorldAccess(WorldAccess access) {
        worldAccess = access;
    }

    /** A block's states: the first raw id, how many, and its directional divisor. */
    public record StateFamily(int firstStateId, int stateCount, int directionalStateDivisor) {
    }

    public interface BlockAccess {
        StateFamily states(String blockIdentifier);

        int rawStateAt(int blockX, int blockY, int blockZ);
    }

    @FunctionalInterface
    public interface WorldAccess {
        /**
         * Takes chunk coordinates, not block coordinates.
         */
        boolean isChunkLoaded(int chunkX, int chunkZ);
    }
}
