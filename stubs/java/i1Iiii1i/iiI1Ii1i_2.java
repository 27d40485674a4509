/*
 * Stand-in for the obfuscated copy of the OkHttp client that the app bundles under package i1Iiii1i.
 * It keeps the names the app calls and hands each call on to OkHttp 3.14.9.
 */
package i1Iiii1i;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Call */
public class iiI1Ii1i_2 {
    final Call call;

    iiI1Ii1i_2(Call call) {
        this.call = call;
    }

    /** execute */
    public IiI11 iIii11I1() throws IOException {
        return new IiI11(call.execute());
    }

    /** enqueue */
    public void i1i111(final i1iiIIII_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.iiiIiiI1(iiI1Ii1i_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.i1i111(iiI1Ii1i_2.this, new IiI11(response));
            }
        });
    }
}
