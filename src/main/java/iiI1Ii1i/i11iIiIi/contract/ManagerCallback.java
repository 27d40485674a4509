/*
 * Callback interface that receives an EventData result.
 */
package iiI1Ii1i.i11iIiIi.contract;

public interface ManagerCallback {
    void onManager(EventData result);
}
