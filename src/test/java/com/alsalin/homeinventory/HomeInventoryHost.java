package com.alsalin.homeinventory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alsalin.homeinventory.activity.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host for the README's start command, not a test: starts the app as the launcher does, lets the
 * splash's timer open the category list, and prints the names that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeInventoryHost {

    @Test
    public void start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
        RecyclerView list = categories.findViewById(R.id.conntent_main_recycle_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Every row, bound by the screen's own adapter, also those below the fold.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            System.out.println(((TextView) row.itemView.findViewById(R.id.cat_adapter_txt_name)).getText());
        }
    }
}
