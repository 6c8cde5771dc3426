/*
 * Static criteria for the chunk finder, set together in one call: three raw state ranges, each as
 * first id and count, and a list of flower state ids. The fields are package-private, and
 * flowerStateIds starts empty rather than null so a reader can loop over it before configuration.
 */
package larp.client.backend;

/**
 * Keeps the block criteria that BackendEnvironment reads from the registry for the chunk finder.
 */
public final class ChunkFinderBackend {
    static int repeaterFirst;
    static int repeaterCount;
    static int cobbledDeepslateFirst;
    static int cobbledDeepslateCount;
    static int vineFirst;
    static int vineCount;
    static int[] flowerStateIds = new int[0];

    private ChunkFinderBackend() {
    }

    public static void configureBlockCriteria(
            int repeaterFirst,
            int repeaterCount,
            int cobbledDeepslateFirst,
            int cobbledDeepslateCount,
            int vineFirst,
            int vineCount,
            int[] flowerStateIds
    ) {
        ChunkFinderBackend.repeaterFirst = repeaterFirst;
        ChunkFinderBackend.repeaterCount = repeaterCount;
        ChunkFinderBackend.cobbledDeepslateFirst = cobbledDeepslateFirst;
        ChunkFinderBackend.cobbledDeepslateCount = cobbledDeepslateCount;
        ChunkFinderBackend.vineFirst = vineFirst;
        ChunkFinderBackend.vineCount = vineCount;
        // The array is stored as passed, not copied, so the caller must not change it afterwards.
        ChunkFinderBackend.flowerStateIds = flowerStateIds;
    }
}
