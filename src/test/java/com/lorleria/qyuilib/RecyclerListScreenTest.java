/*
 * Checks that a QyRecyclerView built from an attribute set gets a GridLayoutManager whose span
 * matches its row-count attribute, and that its BaseRecyclerViewAdapter shows one empty row with
 * the configured message and click callback until data arrives, then one bound row per item. The
 * main looper is idled after each adapter change so layout has run before views are counted.
 */
package com.lorleria.qyuilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lorleria.qyuilib.base.adapter.BaseRecyclerViewAdapter;
import com.lorleria.qyuilib.base.app.BaseAppliction;
import com.lorleria.qyuilib.view.QyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A list screen as the app builds one: a QyRecyclerView with a BaseRecyclerViewAdapter that binds
 * its rows through BaseViewHolder and shows the built-in empty row while there is no data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RecyclerListScreenTest.TestApp.class)
public class RecyclerListScreenTest {

    public static class TestApp extends BaseAppliction {
        boolean currentAppInitialised;

        @Override
        protected void InitCurrentApp() {
            currentAppInitialised = BaseAppliction.getAppContext() != null;
        }

        @Override
        protected void InitMultiApp() {
        }
    }

    @Test
    public void listShowsEmptyRowThenBoundRows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(((TestApp) activity.getApplication()).currentAppInitialised);

        QyRecyclerView recycler = new QyRecyclerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.qy_recycler_row_count, "2").build());
        activity.setContentView(recycler);
        // A one-element array, because the lambda may only capture an effectively final local; it
        // counts taps on the empty row.
        final int[] emptyClicks = {0};
        BaseRecyclerViewAdapter<String> adapter = new BaseRecyclerViewAdapter<>(activity, android.R.layout.simple_list_item_1);
        adapter.setDefaultEmptyViewData(0, 0, 0, "暂时没有课程");
        adapter.setOnDefaultEmptyEventLisener(() -> emptyClicks[0]++);
        adapter.setItemBindViewHolder((holder, bean, position) -> holder.setText(android.R.id.text1, position + ":" + bean));
        recycler.setAdapter(adapter);
        // Idling the main looper lets the pending layout run, so the child views exist before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, recycler.getRowCount());
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // With no data the adapter yields a single child, its default empty row.
        assertEquals(1, recycler.getChildCount());
        View emptyRow = recycler.getChildAt(0);
        TextView message = emptyRow.findViewById(R.id.default_tv_empty_message);
        assertEquals("暂时没有课程", message.getText().toString());
        emptyRow.findViewById(R.id.default_ll_empty_content).performClick();
        assertEquals(1, emptyClicks[0]);

        adapter.setData(Arrays.asList("素描", "水彩", "国画"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, recycler.getChildCount());
        TextView third = recycler.getChildAt(2).findViewById(android.R.id.text1);
        // The bind lambda writes position + ":" + bean, so the third item, 国画 at position 2, shows
        // 2:国画.
        assertEquals("2:国画", third.getText().toString());
    }
}
