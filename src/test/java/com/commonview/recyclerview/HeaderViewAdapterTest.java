/*
 * Checks that a change in the adapter wrapped by HeaderViewAdapter shows up in an LRecyclerView,
 * below its header view, after a new layout pass.
 */
package com.commonview.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderViewAdapterTest {

    @Test
    public void showsTheInnerAdaptersChangeBelowItsHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<>(List.of("a"));
        // Binds from the mutable items list, so adding to it and notifying changes what is shown.
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        LRecyclerView list = new LRecyclerView(activity);
        list.setLayoutManager(new LLinearLayoutManager(activity));
        list.setAdapter(new HeaderViewAdapter(inner));
        TextView header = new TextView(activity);
        list.addHeaderView(header);
        activity.setContentView(list);
        // A measure spec of 0 is UNSPECIFIED with size 0; the layout then gives the list 480 by
        // 800 pixels for its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        items.add("b");
        // Only the inner adapter is notified, so the wrapper has to pass the change on.
        inner.notifyDataSetChanged();
        // The change is laid out only on the next measure and layout.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // the header, the two items and the load-more footer
        assertEquals(4, list.getChildCount());
        assertEquals(header, list.getChildAt(0));
        // Index 2 because the header takes 0 and "a" stays at 1.
        assertEquals("b", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
