/*
 * Starts the client once and checks the whole start-up: the backend is not initialized beforehand,
 * the add-on is found by its package, each module sits in its category by identity, and the
 * backend reports itself initialized afterwards.
 */
package larp.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ExampleClient;
import larp.LarpAddon;
import meteordevelopment.meteorclient.systems.modules.Modules;
import org.junit.jupiter.api.Test;

class AddonStartTest {
    @Test
    void clientStartsTheAddonNamedInFabricModJson() throws Exception {
        assertFalse(BackendEnvironment.isInitialized());
        assertEquals("larp", ExampleClient.start().getPackage());
        assertSame(LarpAddon.BASEFINDING, Modules.get().get("bedrock-chunk-finder").category);
        assertSame(LarpAddon.MISC, Modules.get().get("cave-debug").category);
        assertTrue(BackendEnvironment.isInitialized());
    }
}
