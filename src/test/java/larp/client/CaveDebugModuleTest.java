/*
 * Runs cave-debug with scan radius 2 in an overworld entered at (8, −32, 8) and checks its boxes
 * as min-size changes, after entering the nether, and across toggles. Each expectation is polled
 * through drawnOnce, which ticks and renders until the box count meets it, since a changed setting
 * need not show on the next frame.
 */
package larp.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleClient;
import java.util.List;
import java.util.function.IntPredicate;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import org.junit.jupiter.api.Test;

/** cave-debug on the router of the stand-in worldgen data in stubs/resources. */
class CaveDebugModuleTest {
    /** Ticks and renders until the count of boxes drawn meets the test, for up to 20 seconds. */
    private static List<Renderer3D.Box> drawnOnce(IntPredicate count) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ExampleClient.tick();
            List<Renderer3D.Box> boxes = ExampleClient.frame().boxes;
            if (count.test(boxes.size())) return boxes;
            Thread.sleep(50);
        }
        throw new AssertionError("the drawing never met the test");
    }

    @Test
    void outlinesCavesBelowZeroOfAtLeastMinSizeInTheOverworld() throws Exception {
        ExampleClient.start();
        Module module = Modules.get().get("cave-debug");
        module.settings.get("scan-radius").parse("2");
        module.settings.get("min-size").parse("50");
        ExampleClient.enter("overworld", 8, -32, 8, 2, List.of());
        module.toggle();

        List<Renderer3D.Box> all = drawnOnce(n -> n > 0);
        for (Renderer3D.Box box : all) {
            // Boxes are single blocks between y −64 and 0 whose centres lie within 64 blocks of
            // the player; dy adds 32 because the player stands at y −32.
            assertTrue(box.y1() >= -64 && box.y2() <= 0, "below y 0");
            assertEquals(1.0, box.x2() - box.x1());
            double dx = box.x1() + 0.5 - 8;
            double dy = box.y1() + 0.5 + 32;
            double dz = box.z1() + 0.5 - 8;
            assertTrue(dx * dx + dy * dy + dz * dz <= 64 * 64, "within render-distance");
            assertTrue(box.excludeDir() != 126, "an outer face");
        }

        module.settings.get("min-size").parse("3000");
        // A larger min-size must drop some caves but not all. fewer is kept so the test can check
        // that lowering min-size back to 3000 restores exactly that count.
        int fewer = drawnOnce(n -> n < all.size()).size();
        assertTrue(fewer > 0);
        // No void of the 80 x 64 x 80 window reaches the largest min-size.
        module.settings.get("min-size").parse("200000");
        drawnOnce(n -> n == 0);
        module.settings.get("min-size").parse("3000");
        drawnOnce(n -> n == fewer);

        // A single tick in the nether already leaves nothing drawn.
        ExampleClient.enter("the_nether", 8, -32, 8, 2, List.of());
        ExampleClient.tick();
        assertTrue(ExampleClient.frame().boxes.isEmpty());

        ExampleClient.enter("overworld", 8, -32, 8, 2, List.of());
        module.toggle();
        // Turning the module off clears the drawing at once, and turning it on again rebuilds the
        // same count.
        assertTrue(ExampleClient.frame().boxes.isEmpty());
        module.toggle();
        drawnOnce(n -> n == fewer);
        // Leaves the module off for any later test.
        module.toggle();
    }
}
