// Stand-in for the RecyclerView that the Xiaomi MiMo ad SDK bundles in obfuscated form (androidx.recyclerview.widget.RecyclerView
// with its nested item-decoration and adapter bases under short names): the view and the two bases the tree extends.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * Empty, so children are never laid out, unlike the library RecyclerView.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    // item decoration base
    public abstract static class iiIiiIiI {
    }

    // adapter base
    public abstract static class i1iii1Ii_2<VH> {
    }
}
