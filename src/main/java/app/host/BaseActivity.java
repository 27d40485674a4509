/*
 * Activity base that adds nothing beyond the platform's onCreate.
 */
package app.host;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
