/*
 * A background thread samples a density function built from a fixed seed into per-chunk air
 * bitmasks. It then flood-fills the masks of a square window of chunks around the player, keeps
 * only large connected voids, and hands the result to the render handler as per-chunk lists of
 * packed block boxes. The client tick publishes the player's chunk and the overworld flag through
 * volatile fields, which the worker reads. The render handler reads the volatile pieces list that
 * the worker replaces. onActivate starts the worker and onDeactivate interrupts it; the chunk
 * cache outlives both.
 */
package larp.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import larp.LarpAddon;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1923;
import net.minecraft.class_1937;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Outlines every connected region of air below y = 0 that the noise router carves and
 * that holds at least min-size blocks. Chunks are sampled on a background thread and
 * cached; the outlines are rebuilt from the cache.
 */
public class CaveDebugModule extends Module {
    private static final Logger LOG = LoggerFactory.getLogger(CaveDebugModule.class);

    /** World seed every scan uses. */
    private static final long SEED = 6_608_149_111_735_331_168L;

    /**
     * The scanned band is y = -64 to -1: Y_SIZE layers starting at Y_MIN, so bit indices use y -
     * Y_MIN in 0..63.
     */
    private static final int Y_MIN = -64;
    private static final int Y_SIZE = 64;
    /** Longs per chunk mask: 16 × 16 × 64 bits. */
    private static final int CHUNK_MASK_LONGS = 256;

    /**
     * Sides are drawn nearly transparent (alpha 20 of 255) and outlines opaque.
     */
    private static final Color SIDE_COLOR = new Color(255, 255, 255, 20);
    private static final Color LINE_COLOR = new Color(255, 255, 255, 255);

    /** Most boxes drawn per frame. */
    private static final int MAX_BOXES = 400_000;

    /**
     * When the cache holds more than this many masks, run empties it before the next batch; at 256
     * longs each that is roughly 41 million bytes of mask data.
     */
    private static final int MAX_CACHED_CHUNKS = 20_000;

    private final SettingGroup sg = settings.getDefaultGroup();

    /**
     * Smallest connected void, in blocks, that rebuild keeps; changing it only triggers a rebuild
     * from the cache, not a rescan.
     */
    private final Setting<Integer> minSize = sg.add(new IntSetting.Builder()
        .name("min-size")
        .description("placeholder")
        .defaultValue(5_000)
        .min(50)
        .max(200_000)
        .sliderRange(50, 50_000)
        .build()
    );

    /**
     * Half-width of the chunk window: radius r covers (2r+1)² chunks, 169 at the default 6.
     */
    private final Setting<Integer> scanRadius = sg.add(new IntSetting.Builder()
        .name("scan-radius")
        .description("placeholder")
        .defaultValue(6)
        .min(1)
        .max(32)
        .sliderRange(1, 32)
        .build()
    );

    /**
     * Distance in blocks beyond which onRender skips whole chunks and single boxes.
     */
    private final Setting<Integer> renderDistance = sg.add(new IntSetting.Builder()
        .name("render-distance")
        .description("placeholder")
        .defaultValue(64)
        .min(16)
        .max(768)
        .sliderRange(16, 768)
        .build()
    );

    /** chunk key → scanned air mask (freshly allocated, never mutated). */
    private final Map<Long, long[]> airCache = new ConcurrentHashMap<>();

    /**
     * Replaced whole and never modified after publish, so onRender can read one snapshot without
     * locking.
     */
    private volatile List<Piece> pieces = List.of();
    /**
     * Written by onTick and read by the worker; while it is null after activation, the worker
     * idles.
     */
    private volatile class_1923 centre;
    private volatile boolean overworld;
    /**
     * Only touched from onActivate and onDeactivate.
     */
    private Thread worker;

    public CaveDebugModule() {
        super(LarpAddon.MISC, "cave-debug", "useless module and it drops your fps too");
    }

    @Override
    public void onActivate() {
        // Clears what a previous run left, so nothing stale is drawn before the worker publishes.
        pieces = List.of();
        centre = null;
        worker = new Thread(this::run, "CaveDebug-Scan");
        // Daemon, so a running scan cannot keep the JVM alive; it runs two steps below normal
        // priority.
        worker.setDaemon(true);
        worker.setPriority(Thread.NORM_PRIORITY - 2);
        worker.start();
    }

    @Override
    public void onDeactivate() {
        // The cache is kept across toggles; a scanned chunk's mask never changes.
        if (worker != null) worker.interrupt();
        worker = null;
        pieces = List.of();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        // Leaves centre and overworld unchanged while no player or world is loaded.
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        // overworld is true only while method_27983 equals class_1937.field_25179; otherwise the
        // worker idles and onRender draws nothing.
        overworld = mc.field_1687.method_27983() == class_1937.field_25179;
        centre = mc.field_1724.method_31476();
    }

    /**
     * Builds the router once, then repeatedly scans the nearest missing chunks of the window, and
     * rebuilds when the window, radius or min-size differs from the last complete rebuild.
     */
    private void run() {
        DensityFunction router;
        try {
            // Any failure here ends this worker, and the module draws nothing until it is
            // reactivated.
            NoiseDefinitionLoader defs = new NoiseDefinitionLoader(SEED);
            router = new DensityFunctionParser(defs, true).finalDensity();
        } catch (Throwable t) {
            // Must not take the whole game down with it.
            LOG.error("cave debug could not build the noise router", t);
            return;
        }

        // State of the last complete rebuild; null and -1 never match, so the first pass that
        // finds nothing missing always rebuilds.
        class_1923 drawnCentre = null;
        int drawnRadius = -1;
        int drawnMinSize = -1;

        while (!Thread.currentThread().isInterrupted()) {
            // Read once per pass so the window stays fixed while this pass works on it.
            class_1923 c = centre;
            int radius = scanRadius.get();
            int minSize = this.minSize.get();

            if (c == null || !overworld) {
                sleep(200);
                continue;
            }

            // Closest unscanned chunk first.
            List<class_1923> missing = new ArrayList<>();
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    class_1923 pos = new class_1923(c.field_9181 + dx, c.field_9180 + dz);
                    if (!airCache.containsKey(pos.method_8324())) missing.add(pos);
                }
            }
            // Sorted by squared chunk distance: with radius 6 the player's own chunk (0) comes
            // first and the four corners (72) last.
            missing.sort(Comparator.comparingInt(pos -> dist2(pos, c)));

            if (missing.isEmpty()) {
                if (!c.equals(drawnCentre) || radius != drawnRadius || minSize != drawnMinSize) {
                    rebuild(c, radius, minSize);
                    drawnCentre = c;
                    drawnRadius = radius;
                    drawnMinSize = minSize;
                } else {
                    sleep(200);
                }
                continue;
            }

            // Bound the cache; dropping it only costs rescans of chunks still needed.
            if (airCache.size() > MAX_CACHED_CHUNKS) airCache.clear();

            int scanned = 0;
            for (class_1923 pos : missing) {
                if (Thread.currentThread().isInterrupted()) return;
                // A moved player or a changed radius abandons the rest of the list; the outer loop
                // then rebuilds and re-sorts it around the new centre.
                if (!c.equals(centre) || radius != scanRadius.get()) break;

                airCache.put(pos.method_8324(), scanChunk(router, pos.field_9181, pos.field_9180));
                scanned++;

                // Partial rebuilds treat chunks not yet scanned as solid.
                if (scanned % 96 == 0) {
                    rebuild(c, radius, minSize); // stream partial results while scanning
                    drawnCentre = null;          // force a final consistent rebuild
                }
            }
        }
    }

    /**
     * Squared distance in chunk units; it is only used for ordering, so no square root is needed.
     * Offsets (2, -1) give 5.
     */
    private static int dist2(class_1923 a, class_1923 b) {
        int dx = a.field_9181 - b.field_9181;
        int dz = a.field_9180 - b.field_9180;
        return dx * dx + dz * dz;
    }

    /**
     * bit index = ((y - Y_MIN) << 8) | (x << 4) | z
     */
    private long[] scanChunk(DensityFunction router, int chunkX, int chunkZ) {
        // 16384 bits, one per block of the 16 × 16 × 64 column.
        long[] bits = new long[CHUNK_MASK_LONGS];
        int baseX = chunkX << 4;
        int baseZ = chunkZ << 4;

        // Sampled in 8 × 4 × 4 cells; a block is air where the density is below zero.
        int block = 4;
        for (int by = Y_MIN; by < 0; by += 8) {
            for (int bx = 0; bx < 16; bx += block) {
                for (int bz = 0; bz < 16; bz += block) {
                    for (int dy = 0; dy < 8; dy++) {
                        for (int dx = 0; dx < block; dx++) {
                            for (int dz = 0; dz < block; dz++) {
                                int x = bx + dx;
                                int z = bz + dz;
                                int y = by + dy;
                                // Written as a negated >=, so a NaN density also counts as air.
                                if (!(router.compute(baseX + x, y, baseZ + z) >= 0.0)) {
                                    // Example: y = -60, x = 3, z = 5 gives (4 << 8) | 48 | 5 =
                                    // 1077, stored in word 16 at bit 53.
                                    int idx = ((y - Y_MIN) << 8) | (x << 4) | z;
                                    bits[idx >> 6] |= 1L << (idx & 63);
                                }
                            }
                        }
                    }
                }
            }
        }
        return bits;
    }

    // --- rebuild: window bitset → voids of at least minSize → boxes ------------------

    private void rebuild(class_1923 centre, int radius, int minSize) {
        // Example at radius 6: side 13, w = d = 208, cells = 208 × 64 × 208 = 2 768 896.
        int side = 2 * radius + 1;
        int w = side * 16;
        int d = side * 16;
        long cellsLong = (long) w * Y_SIZE * d;
        // Returns without publishing if the cell count would overflow an int index.
        if (cellsLong > Integer.MAX_VALUE) return;

        int cells = (int) cellsLong;
        // Parsed as (cells + 63) >> 6, which rounds up to whole longs; 2 768 896 cells need 43
        // 264.
        long[] air = new long[cells + 63 >> 6];
        for (int cx = 0; cx < side; cx++) {
            for (int cz = 0; cz < side; cz++) {
                class_1923 pos = new class_1923(centre.field_9181 - radius + cx, centre.field_9180 - radius + cz);
                long[] src = airCache.get(pos.method_8324());
                if (src == null) continue;
                for (int y = 0; y < Y_SIZE; y++) {
                    for (int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            int idx = (y << 8) | (x << 4) | z;
                            if ((src[idx >> 6] & (1L << (idx & 63))) == 0) continue;
                            // The window index puts z fastest, then x, then y: (y·w + X)·d + Z
                            // with X = cx·16 + x and Z = cz·16 + z.
                            int at = (y * w + cx * 16 + x) * d + cz * 16 + z;
                            air[at >> 6] |= 1L << (at & 63);
                        }
                    }
                }
            }
        }

        long[] visited = new long[air.length];
        long[] keep = new long[air.length];
        // Used as a stack, pushed and popped at qt, so the fill is depth-first; the visiting order
        // does not change which cells join a component.
        int[] queue = new int[1 << 16]; // grows on demand
        int[] members = new int[1 << 16];

        for (int seed = 0; seed < cells; seed++) {
            // Returning here skips publish and leaves the previous pieces in place.
            if (Thread.currentThread().isInterrupted()) return;
            if (!get(air, seed) || get(visited, seed)) continue;

            int qt = 0;
            int mt = 0;
            queue[qt++] = seed;
            set(visited, seed);
            while (qt > 0) {
                int idx = queue[--qt];
                if (mt == members.length) members = Arrays.copyOf(members, mt * 2);
                members[mt++] = idx;

                // Inverse of the window index: z = idx mod d, x = (idx / d) mod w, y = idx /
                // (w·d).
                int z = idx % d;
                int rest = idx / d;
                int x = rest % w;
                int y = rest / w;
                for (int dir = 0; dir < 6; dir++) {
                    int nx = x;
                    int ny = y;
                    int nz = z;
                    switch (dir) {
                        case 0 -> nx--;
                        case 1 -> nx++;
                        case 2 -> ny--;
                        case 3 -> ny++;
                        case 4 -> nz--;
                        default -> nz++;
                    }
                    // Neighbours outside the window are skipped, so voids are cut at the window's
                    // sides and at y = -64 and -1.
                    if (nx < 0 || nx >= w || ny < 0 || ny >= Y_SIZE || nz < 0 || nz >= d) continue;
                    int n = (ny * w + nx) * d + nz;
                    if (!get(air, n) || get(visited, n)) continue;
                    set(visited, n);
                    if (qt == queue.length) queue = Arrays.copyOf(queue, qt * 2);
                    queue[qt++] = n;
                }
            }

            // Smaller components are dropped; their cells stay visited, so they are never filled
            // again.
            if (mt >= minSize) {
                for (int i = 0; i < mt; i++) set(keep, members[i]);
            }
        }

        publish(centre, radius, w, d, keep);
    }

    /**
     * Turns the kept set into one Piece per window chunk that has visible boxes, then swaps the
     * whole list into pieces in one write.
     */
    private void publish(class_1923 centre, int radius, int w, int d, long[] keep) {
        int side = 2 * radius + 1;
        int[] counts = new int[side * side];
        int[][] merged = new int[side * side][];

        // Two passes: count pieces per chunk, then fill exactly-sized arrays.
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < Y_SIZE; y++) {
                for (int x = 0; x < w; x++) {
                    for (int z = 0; z < d; z++) {
                        if (!get(keep, (y * w + x) * d + z)) continue;

                        // Faces shared with another kept block are left out of the box.
                        int faces = 0;
                        // Bits 1 to 6 mark a kept neighbour above, below, at lower z, higher z,
                        // lower x and higher x; neighbours outside the window count as absent, so
                        // those faces are drawn.
                        if (y + 1 < Y_SIZE && get(keep, ((y + 1) * w + x) * d + z)) faces |= 2;
                        if (y > 0 && get(keep, ((y - 1) * w + x) * d + z)) faces |= 4;
                        if (z > 0 && get(keep, (y * w + x) * d + z - 1)) faces |= 8;
                        if (z + 1 < d && get(keep, (y * w + x) * d + z + 1)) faces |= 0x10;
                        if (x > 0 && get(keep, (y * w + x - 1) * d + z)) faces |= 0x20;
                        if (x + 1 < w && get(keep, (y * w + x + 1) * d + z)) faces |= 0x40;
                        // 126 is all six bits, 2 | 4 | 8 | 0x10 | 0x20 | 0x40.
                        if (faces == 126) continue; // fully enclosed: nothing to draw

                        // Slot cx·side + cz, the same order the output loop walks.
                        int slot = (x >> 4) * side + (z >> 4);
                        if (pass == 0) {
                            counts[slot]++;
                        } else {
                            // Pass 1 counts each slot back down to zero and fills its array from
                            // the end. x takes bits 0–3, z bits 4–7, y - Y_MIN bits 8–13 and the
                            // face bits start at 14; x 3, z 5, y 10, faces 2 gives 3 | 80 | 2560 |
                            // 32768 = 35411.
                            merged[slot][--counts[slot]] =
                                (x & 15) | (z & 15) << 4 | y << 8 | faces << 14;
                        }
                    }
                }
            }

            if (pass == 0) {
                for (int i = 0; i < counts.length; i++) {
                    // A chunk with no visible box keeps a null array and gets no Piece.
                    if (counts[i] > 0) merged[i] = new int[counts[i]];
                }
            }
        }

        List<Piece> out = new ArrayList<>();
        for (int cx = 0; cx < side; cx++) {
            for (int cz = 0; cz < side; cz++) {
                int[] m = merged[cx * side + cz];
                if (m == null) continue;
                // The key is built from the chunk coordinates; onRender reads them back with
                // method_8325 and method_8332.
                out.add(new Piece(
                    class_1923.method_8331(centre.field_9181 - radius + cx, centre.field_9180 - radius + cz),
                    m
                ));
            }
        }
        pieces = out;
    }

    /**
     * Bit i lives in word i >> 6 at position i & 63, the layout every mask here uses.
     */
    private static boolean get(long[] arr, int i) {
        return (arr[i >> 6] & (1L << (i & 63))) != 0;
    }

    private static void set(long[] arr, int i) {
        arr[i >> 6] |= 1L << (i & 63);
    }

    /**
     * Restores the interrupt flag that Thread.sleep clears, so the loop condition in run still
     * sees it and exits.
     */
    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // --- render ----------------------------------------------------------------------

    @EventHandler
    private void onRender(Render3DEvent event) {
        // Read once, so the whole frame draws one snapshot even if the worker publishes meanwhile.
        List<Piece> drawn = pieces;
        if (drawn.isEmpty() || mc.field_1724 == null || !overworld) return;

        double px = mc.field_1724.method_23317();
        double py = mc.field_1724.method_23318();
        double pz = mc.field_1724.method_23321();
        double maxDist = renderDistance.get();
        double maxDist2 = maxDist * maxDist;
        // Pieces come in window order from the low-x, low-z corner, not by distance, so earlier
        // chunks use up the budget first.
        int budget = MAX_BOXES;

        for (Piece piece : drawn) {
            // Closest point of the chunk's XZ square, not its centre: a nearby 16×16
            // patch of a big void must not wait until its centre is in range.
            int baseX = class_1923.method_8325(piece.chunk()) << 4;
            int baseZ = class_1923.method_8332(piece.chunk()) << 4;
            // Example: player x = 100 and chunk baseX = 64 give |100 - 72| - 8 = 20 blocks; inside
            // the square the value clamps to 0.
            double dx = Math.max(Math.abs(px - (baseX + 8)) - 8, 0);
            double dz = Math.max(Math.abs(pz - (baseZ + 8)) - 8, 0);
            if (dx * dx + dz * dz > maxDist2) continue;

            for (int packed : piece.packed()) {
                int x = baseX + (packed & 15);
                int z = baseZ + ((packed >> 4) & 15);
                // Six y bits plus Y_MIN restore the range -64 to -1.
                int y = ((packed >> 8) & 63) + Y_MIN;

                double cx = x + 0.5;
                double cy = y + 0.5;
                double cz = z + 0.5;
                // Squared distance from the player to the block's centre, compared against the
                // squared render distance.
                if ((px - cx) * (px - cx) + (py - cy) * (py - cy) + (pz - cz) * (pz - cz) > maxDist2) continue;

                // packed >>> 14 recovers the neighbour bits, which are passed as the sides to
                // leave out.
                event.renderer.box(x, y, z, x + 1, y + 1, z + 1, SIDE_COLOR, LINE_COLOR, ShapeMode.Both, packed >>> 14);
                if (--budget <= 0) return;
            }
        }
    }

    /**
     * A window chunk's key and its packed boxes, built once in publish and not changed afterwards.
     */
    private record Piece(long chunk, int[] packed) {}
}
