/*
 * Adapter subclass over Object items; its constructor keeps none of its arguments.
 */
package app.template.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TemplateAdapter extends RecyclerView.i1iii1Ii_2<Object> {

   public TemplateAdapter(Context context, List<String> urlList, boolean parseOnClick) {
   }

}
