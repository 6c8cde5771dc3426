/*
 * Drives the bedrock chunk finder through the host client. Each test enters an overworld of radius
 * 4 around (8, 64, 8), passing chunks (1, 2) and (-3, 0), turns the module on, and turns it off
 * again afterwards. ExampleClient.tick advances the module and frame shows what it draws, so the
 * tests check when flags appear, how they are drawn and what clears them.
 */
package larp.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleClient;
import java.util.List;
import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.game.GameJoinedEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import net.minecraft.class_1923;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BedrockChunkFinderModuleTest {
    /**
     * Shared by all tests because the client starts once; the toggles in the BeforeEach and
     * AfterEach methods leave it off between tests.
     */
    private static Module module;

    @BeforeAll
    static void startAddon() throws Exception {
        ExampleClient.start();
        module = Modules.get().get("bedrock-chunk-finder");
    }

    @BeforeEach
    void turnOnInWorldWithTwoHoles() {
        ExampleClient.enter("overworld", 8, 64, 8, 4, List.of(new class_1923(1, 2), new class_1923(-3, 0)));
        module.toggle();
    }

    @AfterEach
    void turnOff() {
        module.toggle();
    }

    private static void ticks(int count) {
        for (int i = 0; i < count; i++) ExampleClient.tick();
    }

    @Test
    void flagsChunksWhoseBottomLayerLacksBedrockEveryTenTicks() {
        // Nine ticks draw nothing and the tenth draws both chunks, so the module scans every tenth
        // tick.
        ticks(9);
        assertTrue(ExampleClient.frame().boxes.isEmpty());
        ticks(1);
        Renderer3D drawn = ExampleClient.frame();
        // Each box spans a whole chunk at y 63 and is 0.01 thick: chunk (-3, 0) covers x −48 to
        // −32 and z 0 to 16, and chunk (1, 2) covers x 16 to 32 and z 32 to 48. Sorting by x1
        // removes any dependence on draw order.
        assertEquals(List.of(new Renderer3D.Box(-48, 63, 0, -32, 63.01, 16, 0), new Renderer3D.Box(16, 63, 32, 32, 63.01, 48, 0)),
                drawn.boxes.stream().sorted((a, b) -> Double.compare(a.x1(), b.x1())).toList());
        assertTrue(drawn.lines.isEmpty());

        module.settings.get("tracer").parse("true");
        List<Renderer3D.Line> lines = ExampleClient.frame().lines;
        assertEquals(2, lines.size());
        // The tracer setting adds one line per flagged chunk, here from (8, 65.62, 8) to the
        // centre of chunk (1, 2)'s box: x 24, y 63.005, z 40.
        assertTrue(lines.contains(new Renderer3D.Line(8, 65.62, 8, 24, 63.005, 40)));
    }

    @Test
    void togglingAndJoiningForgetFlags() {
        ticks(10);
        // Turning the module off and on clears the flags; they return only after another ten
        // ticks.
        module.toggle();
        module.toggle();
        assertTrue(ExampleClient.frame().boxes.isEmpty());
        ticks(10);
        assertEquals(2, ExampleClient.frame().boxes.size());
        // Joining a game also clears the flags, without a toggle.
        MeteorClient.EVENT_BUS.post(new GameJoinedEvent());
        assertTrue(ExampleClient.frame().boxes.isEmpty());
    }

    @Test
    void drawsOnlyFlaggedChunksStillLoaded() {
        ticks(10);
        // A world of radius 2 no longer holds chunk (-3, 0).
        ExampleClient.enter("overworld", 8, 64, 8, 2, List.of(new class_1923(1, 2)));
        // No new scan ran, yet chunk (-3, 0)'s box is gone, so drawing skips flagged chunks that
        // are no longer loaded.
        assertEquals(List.of(new Renderer3D.Box(16, 63, 32, 32, 63.01, 48, 0)), ExampleClient.frame().boxes);
    }
}
