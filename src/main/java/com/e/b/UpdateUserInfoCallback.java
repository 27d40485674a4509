/*
 * Handles the result of the plain updateUserInfo call, which UpdateUserInfoTask makes when its
 * type is 0, copying the params into a new map for ETOBJ.onUserInfoResult under the task's agent
 * id.
 */
package com.e.b;

import iiI1Ii1i.i11iIiIi.contract.ManagerCallback;
import iiI1Ii1i.i11iIiIi.contract.EventData;

import java.util.HashMap;

public class UpdateUserInfoCallback implements ManagerCallback {
    public final UpdateUserInfoTask owner;
    public UpdateUserInfoCallback(UpdateUserInfoTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onManager(EventData result) {
        HashMap map = new HashMap();
        result.setParams(map);
        ETOBJ.onUserInfoResult(this.owner.agentId, map);
    }
}
