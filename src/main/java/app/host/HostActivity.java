package app.host;

import android.app.Activity;
import android.os.Bundle;

public class HostActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
