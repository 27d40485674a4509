/*
 * Checks RemoteConfig against the engine stubs. getConfigValue reads one field of the JSON the
 * engine holds under a decoded key, gives numbers back as strings, and gives an empty value for
 * absent fields or when nothing is held. NativeRecord and EngineConfig are static, so each test
 * clears them first.
 */
package com.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.strings.StringDecoder;
import engine.stub.EngineConfig;
import engine.stub.NativeRecord;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void configValuesComeFromTheEngine() {
        NativeRecord.clear();
        EngineConfig.clear();
        // the engine's config is the JSON held under the key getConfigValue asks for
        EngineConfig.put(StringDecoder.decode(new byte[]{}, 214), "{\"limit\":\"3\",\"count\":2}");
        assertEquals("3", RemoteConfig.getConfigValue("limit"));
        // The number 2 in the JSON comes back as the string "2".
        assertEquals("2", RemoteConfig.getConfigValue("count"));
        assertEquals("", RemoteConfig.getConfigValue("missing"));
        // The native call log shows the lookup went through the engine, with the same decoded key
        // as its argument.
        assertTrue(Arrays.asList(NativeRecord.calls()).contains("wANTwSjWuVzo " + StringDecoder.decode(new byte[]{}, 214)));
    }

    @Test
    public void unknownKeyGivesEmptyValue() {
        EngineConfig.clear();
        // With nothing stored, both lookups give empty values rather than failing.
        assertEquals("", RemoteConfig.requestConfig("nothing"));
        assertEquals("", RemoteConfig.getConfigValue("limit"));
    }
}
