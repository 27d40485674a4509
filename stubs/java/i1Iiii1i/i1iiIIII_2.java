/*
 * Stand-in for the obfuscated copy of the OkHttp client that the app bundles under package i1Iiii1i.
 * It keeps the names the app calls and hands each call on to OkHttp 3.14.9.
 */
package i1Iiii1i;

import java.io.IOException;

/** Callback */
public interface i1iiIIII_2 {
    /** onResponse */
    void i1i111(iiI1Ii1i_2 call, IiI11 response) throws IOException;

    /** onFailure */
    void iiiIiiI1(iiI1Ii1i_2 call, IOException e);
}
