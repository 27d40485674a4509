/*
 * Checks that ETOBJ passes activity lifecycle events to its registered agents and reports login,
 * user-info and permission results to the engine. Those results show up in NativeRecord's log as
 * the callback name, a space, then its arguments. setUp gives ETOBJ a single LocalSocialAgent
 * subclass that records create and resume, registers it the way agent loading does, and clears the
 * log. ETOBJ and the log are shared static state, which is why they are reset before every test.
 */
package com.e.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import engine.stub.NativeRecord;
import social.agent.LocalSocialAgent;

@RunWith(RobolectricTestRunner.class)
public class ETOBJTest {
    private final List<String> lifecycle = new ArrayList<>();

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        // ETOBJ is a singleton, so agents left by earlier tests would otherwise also receive
        // callbacks.
        ETOBJ.getAgents(ETOBJ.getInstance()).clear();
        final LocalSocialAgent agent = new LocalSocialAgent() {
            @Override
            public void onCreate(Activity activity) {
                lifecycle.add("create");
            }

            @Override
            public void onResume(Activity activity) {
                lifecycle.add("resume");
            }
        };
        // as ETOBJ.loadAgent does once an agent class is created
        agent.initialize(RuntimeEnvironment.getApplication(), new Runnable() {
            @Override
            public void run() {
                // The agent joins ETOBJ's list only when initialize runs this callback.
                ETOBJ.getAgents(ETOBJ.getInstance()).add(agent);
            }
        });
        // Cleared after registration so only calls made by the test itself are counted.
        NativeRecord.clear();
    }

    /**
     * Keeps log entries whose name is followed by a space; for example "onLoginResult " matches
     * "onLoginResult 1,{...}" but a longer name sharing the prefix would not.
     */
    private List<String> calls(String name) {
        List<String> found = new ArrayList<>();
        for (String call : NativeRecord.calls()) {
            if (call.startsWith(name + " ")) {
                found.add(call);
            }
        }
        return found;
    }

    @Test
    public void activityLifecycleReachesTheAgents() {
        // Building and starting an activity fires create and resume, which the agent only sees
        // through ETOBJ.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(lifecycle.contains("create"));
        assertTrue(lifecycle.contains("resume"));
    }

    @Test
    public void loginResultReachesTheEngine() {
        // The second login carries login type 3; results arrive only once the main looper is
        // idled.
        ETOBJ.getInstance().login(LocalSocialAgent.AGENT_ID);
        ETOBJ.getInstance().login(LocalSocialAgent.AGENT_ID, 3);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logins = calls("onLoginResult");
        assertEquals(2, logins.size());
        assertTrue(logins.get(0).startsWith("onLoginResult 1,{"));
        assertTrue(logins.get(1).contains("loginType=3"));
        HashMap<String, String> result = ETOBJ.getInstance().getLoginResult(LocalSocialAgent.AGENT_ID);
        // The uid in the engine message must equal the one getLoginResult keeps.
        assertTrue(logins.get(0).contains("uid=" + result.get("uid")));
        assertTrue(ETOBJ.getInstance().isLogined(LocalSocialAgent.AGENT_ID));
    }

    @Test
    public void userInfoAndPermissionResultsReachTheEngine() {
        ETOBJ etobj = ETOBJ.getInstance();
        HashMap<String, String> info = new HashMap<>();
        info.put("nickname", "player");
        etobj.setUserInfo(LocalSocialAgent.AGENT_ID, info);
        // Before login the engine gets status=notLogined; after login the stored info with
        // nickname=player is sent.
        etobj.updateUserInfo(LocalSocialAgent.AGENT_ID, 0);
        etobj.login(LocalSocialAgent.AGENT_ID);
        etobj.updateUserInfo(LocalSocialAgent.AGENT_ID, 2);
        // Only CAMERA is granted, so one request for two permissions yields a single result with
        // CAMERA granted and RECORD_AUDIO denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        etobj.askPeopleForSomething(0, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, "", "", LocalSocialAgent.AGENT_ID);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> userInfo = calls("onUserInfoResult");
        // Only the first user-info entry is compared exactly.
        assertEquals(Arrays.asList("onUserInfoResult 1,{status=notLogined}"), userInfo.subList(0, 1));
        assertTrue(userInfo.get(1).contains("nickname=player"));
        List<String> permissions = calls("onPermissionResult");
        assertEquals(1, permissions.size());
        assertTrue(permissions.get(0).contains("android.permission.CAMERA=granted"));
        assertTrue(permissions.get(0).contains("android.permission.RECORD_AUDIO=denied"));
        assertEquals("player", etobj.getUserInfo(LocalSocialAgent.AGENT_ID).get("nickname"));
    }
}
