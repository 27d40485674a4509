package engine.stub;

import static org.junit.Assert.assertEquals;

import com.brarivan.SdkBridge;
import com.telvirix.NativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import ads.banner2.AdTestSupport;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    // After the engine's start step (AdTestSupport.reset runs it), an ad event and a pay result from the
    // engine's calls come back to the engine.
    @Test
    public void adEventAndPayResultReachTheEngineThroughItsStartStep() {
        AdTestSupport.reset();
        AdTestSupport.startActivity();
        NativeBridge.trackMessage("{\"id\":\"31\",\"key\":\"game\",\"type\":\"x\"}");
        NativeBridge.clearKey("game");
        SdkBridge.dispatchResult(new HashMap<String, String>());
        AdTestSupport.idle();
        assertEquals("[onRemove 31, wANTwSjWuVzo , WSEHOPVPgSeLuEm {=}]", AdTestSupport.calls());
    }
}
