/*
 * Receives the result of a typed login started by LoginWithTypeTask, copies its params into a
 * fresh map and reports it through ETOBJ.onLoginResult under the task's agent id.
 */
package com.e.b;

import iiI1Ii1i.i11iIiIi.contract.ManagerCallback;
import iiI1Ii1i.i11iIiIi.contract.EventData;

import java.util.HashMap;

public class LoginWithTypeCallback implements ManagerCallback {
    public final LoginWithTypeTask owner;
    public LoginWithTypeCallback(LoginWithTypeTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onManager(EventData result) {
        HashMap map = new HashMap();
        result.setParams(map);
        ETOBJ.onLoginResult(this.owner.agentId, map);
    }
}
