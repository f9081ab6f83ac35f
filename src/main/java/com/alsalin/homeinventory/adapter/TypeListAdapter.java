/*
 * Shows SubCategory names in cat_adapter rows. Instead of starting an activity itself, it reports
 * the tapped position to an ItemClickListener supplied by whoever creates the adapter. Only the
 * name view is filled, so other views in the layout keep their inflated content. The context is
 * held in a static field that each new instance replaces. notifyDataChanged redraws all rows and
 * clears the loading flag.
 */
package com.alsalin.homeinventory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalin.homeinventory.R;
import com.alsalin.homeinventory.model.SubCategory;
import com.alsalin.homeinventory.utilities.ItemClickListener;

import java.util.List;

public class TypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    boolean isLoading = false, isMoreDataAvailable = true;
    List<SubCategory> subCategories;
    OnLoadMoreListener loadMoreListener;
    static Context mContext;
    /**
     * Receives each row click as a position only, so the receiver has to index the same list it
     * passed in to find the SubCategory.
     */
    ItemClickListener item;

    public TypeListAdapter(Context context, List<SubCategory> subCategories, ItemClickListener item) {
        this.mContext = context;
        this.subCategories = subCategories;
        this.item = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new TypeListAdapter.ClientHolder(inflater.inflate(R.layout.cat_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TypeListAdapter.ClientHolder) holder).bindData(subCategories.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; it is not read again when the click
                // happens.
                item.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    static public class ClientHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;

        public ClientHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.cat_adapter_txt_name);
        }

        /**
         * The status text view is left untouched here, unlike in SubCategoryListAdapter, which
         * fills it with a product count.
         */
        void bindData(SubCategory subCategory) {
            txtTitle.setText(subCategory.getName());

        }
    }


}
