/*
 * Callback interface that receives a single String message.
 */
package iiI1Ii1i.i11iIiIi.contract;

public interface StringCallback {
    void onMessage(String message);
}
