/*
 * Checks that an ad event reaches the engine after its start step. A slot registered with
 * trackMessage and then cleared by its key comes back as a single onRemove call for that id.
 */
package engine.stub;

import static org.junit.Assert.assertEquals;

import com.telvirix.NativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.banner2.AdTestSupport;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    // After the engine's start step (AdTestSupport.reset runs it), an ad event from the engine's calls comes
    // back to the engine; the pay result through it: PayModuleTest.anOrderHandedBackByTheEngineReachesTheGameAndTheEngine.
    @Test
    public void adEventReachesTheEngineThroughItsStartStep() {
        AdTestSupport.reset();
        AdTestSupport.startActivity();
        NativeBridge.trackMessage("{\"id\":\"31\",\"key\":\"game\",\"type\":\"x\"}");
        // Clearing the key removes the slot registered under it, and the removal is recorded as
        // onRemove with the slot's id.
        NativeBridge.clearKey("game");
        assertEquals("[onRemove 31]", AdTestSupport.calls());
    }
}
