/*
 * Runnable posted by ETOBJ.login(int) that looks up the agent by id and starts its login with a
 * LoginCallback that reports back; an unknown id does nothing.
 */
package com.e.b;

import com.b.qa.SdkModule;

public class LoginTask implements Runnable {
    public final int agentId;

    public LoginTask(ETOBJ etobj_inst, int agentId) {
        super();
        this.agentId = agentId;
    }

    @Override
    public void run() {
        SdkModule agent = ETOBJ.getInstance().getAgent(this.agentId);
        if(agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
