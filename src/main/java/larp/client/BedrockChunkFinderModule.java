package larp.client;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import larp.LarpAddon;

import meteordevelopment.meteorclient.events.game.GameJoinedEvent;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.ShapeMode;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2818;

public class BedrockChunkFinderModule extends meteordevelopment.meteorclient.systems.modules.Module {
    private final SettingGroup sg = this.settings.getDefaultGroup();
    private final Setting<Boolean> tracer = sg.add(new BoolSetting.Builder().name("tracer").description("tracer").defaultValue(false).build());

    private static final Color FILL = new Color(25, 100, 255, 35);
    private static final Color LINE = new Color(25, 100, 255, 255);
    private static final Color TRACER_COLOR = new Color(25, 100, 255, 200);

    private final Set<class_1923> flagged = ConcurrentHashMap.newKeySet();
    private final Set<class_1923> scanned = ConcurrentHashMap.newKeySet();
    private int tickCounter = 0;

    public BedrockChunkFinderModule() {
        super(LarpAddon.BASEFINDING, "bedrock-chunk-finder", "only works on donut");
    }

    @Override
    public void onActivate() {
        flagged.clear();
        scanned.clear();
        tickCounter = 0;
    }

    @Override
    public void onDeactivate() {
        flagged.clear();
        scanned.clear();
    }

    @EventHandler
    private void onJoin(GameJoinedEvent event) {
        flagged.clear();
        scanned.clear();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        tickCounter++;
        if (tickCounter < 10) return;
        tickCounter = 0;

        scanned.removeIf(pos -> !mc.field_1687.method_8393(pos.field_9181, pos.field_9180));

        int viewDistance = mc.field_1690.method_42503().method_41753();
        class_1923 center = mc.field_1724.method_31476();

        for (int x = center.field_9181 - viewDistance; x <= center.field_9181 + viewDistance; x++) {
            for (int z = center.field_9180 - viewDistance; z <= center.field_9180 + viewDistance; z++) {
                class_1923 pos = new class_1923(x, z);
                if (!scanned.contains(pos)) {
                    class_2818 chunk = mc.field_1687.method_2935().method_21730(x, z);
                    if (chunk != null) {
                        scanChunk(chunk);
                        scanned.add(chunk.method_12004());
                    }
                }
            }
        }
    }

    public void scanChunk(class_2818 chunk) {
        if (mc.field_1687 == null) return;

        class_1923 pos = chunk.method_12004();
        int bottomY = mc.field_1687.method_31607();
        int startX = pos.method_8326();
        int startZ = pos.method_8328();
        class_2338.class_2339 cursor = new class_2338.class_2339();

        // Flag the chunk if any column's bottom block is not bedrock
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                cursor.method_10103(startX + x, bottomY, startZ + z);
                if (!chunk.method_8320(cursor).method_27852(class_2246.field_9987)) {
                    flagged.add(pos);
                    return;
                }
            }
        }

        flagged.remove(pos);
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        if (mc.field_1687 == null || mc.field_1724 == null || flagged.isEmpty()) return;

        boolean tracerEnabled = tracer.get() && RenderUtils.center != null;

        for (class_1923 pos : flagged) {
            if (!mc.field_1687.method_8393(pos.field_9181, pos.field_9180)) continue;

            double minX = pos.method_8326();
            double minZ = pos.method_8328();

            event.renderer.box(
                minX,
                63,
                minZ,
                minX + 16,
                63.01,
                minZ + 16,
                FILL,
                LINE,
                ShapeMode.Both,
                0
            );

            if (tracerEnabled) {
                event.renderer.line(
                    RenderUtils.center.field_1352,
                    RenderUtils.center.field_1351,
                    RenderUtils.center.field_1350,
                    minX + 8,
                    63.005,
                    minZ + 8,
                    TRACER_COLOR
                );
            }
        }
    }
}
