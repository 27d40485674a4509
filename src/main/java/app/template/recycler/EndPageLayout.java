/*
 * Adds no members beyond its superclass; the constructor's flag isn't stored.
 */
package app.template.recycler;

import androidx.recyclerview.widget.RecyclerView;

public class EndPageLayout extends RecyclerView.iiIiiIiI {

    public EndPageLayout(boolean templateSupportCrop) {
    }
}
