// The example's host part, standing in for what Meteor Client and the game do: it starts the
// add-on from fabric.mod.json, builds a stand-in world, turns a module on and drives it with
// game-joined, tick and render events, then prints what it drew.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.addons.MeteorAddon;
import meteordevelopment.meteorclient.events.game.GameJoinedEvent;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.render.RenderUtils;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_243;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class ExampleClient {
    private static final String USAGE = "usage: <bedrock-chunk-finder|cave-debug> [setting=value ...] [pos=x,y,z] "
            + "[dimension=overworld|the_nether] [holes=chunkX:chunkZ,...] [view=chunks] [ticks=count]";

    private ExampleClient() {
    }

    /** Starts the add-on named by the "meteor" entrypoint of fabric.mod.json, as the client does. */
    public static MeteorAddon start() throws ReflectiveOperationException {
        JsonObject mod;
        try (InputStreamReader in = new InputStreamReader(
                ExampleClient.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Only the first "meteor" entrypoint is started here; Fabric Loader hands the client every
        // entrypoint listed under that key.
        String entry = mod.getAsJsonObject("entrypoints").getAsJsonArray("meteor").get(0).getAsString();
        MeteorAddon addon = (MeteorAddon) Class.forName(entry).getDeclaredConstructor().newInstance();
        addon.onRegisterCategories();
        addon.onInitialize();
        return addon;
    }

    /**
     * Loads the chunks within radius of the centre chunk, bedrock all over their bottom layer
     * (y -64) but for one block of stone in each chunk of holes, and puts the player at x, y, z.
     */
    public static class_638 enter(String dimension, double x, double y, double z, int radius, List<class_1923> holes) {
        class_5321 key = dimension.equals("overworld") ? class_1937.field_25179 : new class_5321(class_2960.method_60654(dimension));
        class_638 world = new class_638(key, -64);
        int centreX = (int) Math.floor(x) >> 4;
        int centreZ = (int) Math.floor(z) >> 4;
        for (int cx = centreX - radius; cx <= centreX + radius; cx++) {
            for (int cz = centreZ - radius; cz <= centreZ + radius; cz++) {
                class_2818 chunk = world.addChunk(cx, cz);
                for (int i = 0; i < 256; i++) {
                    chunk.set(cx * 16 + (i & 15), -64, cz * 16 + (i >> 4), class_2246.field_9987.method_9564());
                }
                if (holes.contains(new class_1923(cx, cz))) {
                    chunk.set(cx * 16 + 5, -64, cz * 16 + 7, class_2246.field_10340.method_9564());
                }
            }
        }
        class_310 mc = class_310.method_1551();
        mc.field_1690 = new class_315(radius);
        mc.field_1724 = new class_746(x, y, z);
        mc.field_1687 = world;
        return world;
    }

    public static void tick() {
        MeteorClient.EVENT_BUS.post(new TickEvent.Post());
    }

    /** Renders one frame from the player's eyes and gives what was drawn. */
    public static Renderer3D frame() {
        class_746 player = class_310.method_1551().field_1724;
        RenderUtils.center = new class_243(player.method_23317(), player.method_23318() + 1.62, player.method_23321());
        return MeteorClient.EVENT_BUS.post(new Render3DEvent(new Renderer3D())).renderer;
    }

    public static void main(String[] args) throws Exception {
        start();
        Module module = args.length == 0 ? null : Modules.get().get(args[0]);
        if (module == null) usage("no such module");
        double[] pos = {8, 64, 8};
        String dimension = "overworld";
        List<class_1923> holes = new ArrayList<>();
        int view = 4;
        int ticks = 60;
        Map<Setting<?>, String> settings = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            if (pair.length < 2) usage("not name=value: " + args[i]);
            try {
                switch (pair[0]) {
                    case "pos" -> {
                        String[] xyz = pair[1].split(",");
                        for (int a = 0; a < 3; a++) pos[a] = Double.parseDouble(xyz[a]);
                    }
                    case "dimension" -> dimension = pair[1];
                    case "holes" -> {
                        for (String hole : pair[1].split(",")) {
                            String[] xz = hole.split(":");
                            holes.add(new class_1923(Integer.parseInt(xz[0]), Integer.parseInt(xz[1])));
                        }
                    }
                    case "view" -> view = Integer.parseInt(pair[1]);
                    case "ticks" -> ticks = Integer.parseInt(pair[1]);
                    default -> {
                        Setting<?> setting = module.settings.get(pair[0]);
                        if (setting == null) usage("no setting " + pair[0] + " in " + module.name);
                        settings.put(setting, pair[1]);
                    }
                }
            } catch (RuntimeException e) {
                usage("bad value: " + args[i]);
            }
        }
        for (Map.Entry<Setting<?>, String> setting : settings.entrySet()) {
            if (!setting.getKey().parse(setting.getValue())) usage("bad value for " + setting.getKey().name + ": " + setting.getValue());
        }

        enter(dimension, pos[0], pos[1], pos[2], view, holes);
        module.toggle();
        MeteorClient.EVENT_BUS.post(new GameJoinedEvent());
        Renderer3D drawn = new Renderer3D();
        for (int i = 0; i < ticks; i++) {
            tick();
            // One frame is rendered after each tick here, while the game renders frames on their
            // own schedule, often several per tick.
            drawn = frame();
            Thread.sleep(50);
        }
        module.toggle();
        print(module.name, drawn);
    }

    private static void print(String name, Renderer3D drawn) {
        System.out.println(name + " drew " + drawn.boxes.size() + " boxes and " + drawn.lines.size() + " lines");
        if (!drawn.boxes.isEmpty()) {
            double low = drawn.boxes.stream().mapToDouble(Renderer3D.Box::y1).min().getAsDouble();
            double high = drawn.boxes.stream().mapToDouble(Renderer3D.Box::y2).max().getAsDouble();
            System.out.println("boxes span y " + number(low) + " to " + number(high));
        }
        drawn.boxes.stream().limit(5).forEach(b -> System.out.println("box " + number(b.x1()) + " " + number(b.y1()) + " "
                + number(b.z1()) + " to " + number(b.x2()) + " " + number(b.y2()) + " " + number(b.z2())));
        drawn.lines.stream().limit(5).forEach(l -> System.out.println("line " + number(l.x1()) + " " + number(l.y1()) + " "
                + number(l.z1()) + " to " + number(l.x2()) + " " + number(l.y2()) + " " + number(l.z2())));
        if (drawn.boxes.size() > 5 || drawn.lines.size() > 5) System.out.println("(first 5 of each shown)");
    }

    private static String number(double value) {
        return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
    }

    private static void usage(String problem) {
        System.err.println(problem);
        System.err.println(USAGE);
        System.exit(2);
    }
}
