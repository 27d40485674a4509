/*
 * Runnable posted by ETOBJ.updateUserInfo(int, int) that looks up the agent by id and picks the
 * call by type; an unknown id does nothing, and both paths report through onUserInfoResult.
 */
package com.e.b;

import com.b.qa.SdkModule;

public class UpdateUserInfoTask implements Runnable {
    public final int agentId;
    public final int updateType;

    public UpdateUserInfoTask(ETOBJ etobj_inst, int agentId, int updateType) {
        super();
        this.agentId = agentId;
        this.updateType = updateType;
    }

    @Override
    public void run() {
        SdkModule agent = ETOBJ.getInstance().getAgent(agentId);
        if(agent != null) {
            // A type of 0 uses updateUserInfo; any other value, such as 2, leads to
            // updateUserInfoWithType(callback, 2) with the fallback callback.
            if(this.updateType == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            }
            else {
                agent.updateUserInfoWithType(new UpdateUserInfoFallbackCallback(this), this.updateType);
            }
        }
    }
}
