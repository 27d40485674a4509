/*
 * Runnable posted by ETOBJ.login(int, int) that looks up the agent by id and calls loginWithType
 * with the stored type and a LoginWithTypeCallback; an unknown id does nothing.
 */
package com.e.b;

import com.b.qa.SdkModule;

public class LoginWithTypeTask implements Runnable {
    public final int agentId;
    public final int loginType;

    public LoginWithTypeTask(ETOBJ etobj_inst, int agentId, int loginType) {
        super();
        this.agentId = agentId;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        SdkModule agent = ETOBJ.getInstance().getAgent(this.agentId);
        if(agent != null) {
            agent.loginWithType(this.loginType, new LoginWithTypeCallback(this));
        }
    }
}
