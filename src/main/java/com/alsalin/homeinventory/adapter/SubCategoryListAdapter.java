/*
 * Binds SubCategory objects to cat_adapter rows that show a name and a product count, and opens
 * ProductActivity for the tapped row. The click sends the subcategory's id, name and cat_id as
 * string extras, which are the three values ProductActivity reads in onCreate and later uses for
 * its product query. The context is a static field shared with the static ClientHolder and
 * replaced by each new instance. notifyDataChanged redraws every row and clears the loading flag.
 */
package com.alsalin.homeinventory.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalin.homeinventory.R;
import com.alsalin.homeinventory.activity.ProductActivity;
import com.alsalin.homeinventory.model.SubCategory;

import java.util.List;

public class SubCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    boolean isLoading = false, isMoreDataAvailable = true;
    List<SubCategory> subCategories;
    OnLoadMoreListener loadMoreListener;
    static Context mContext;
    public static int sCorner = 20;
    public static int sMargin = 0;

    public SubCategoryListAdapter(Context context, List<SubCategory> subCategories) {
        this.mContext = context;
        this.subCategories = subCategories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new SubCategoryListAdapter.ClientHolder(inflater.inflate(R.layout.cat_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((SubCategoryListAdapter.ClientHolder) holder).bindData(subCategories.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductActivity.class);
                // Values are concatenated with "" so they travel as strings: an id of 5 and a
                // cat_id of 2 become "5" and "2", and a null name would arrive as "null".
                intent.putExtra("id", subCategories.get(position).getId() + "");
                intent.putExtra("name", subCategories.get(position).getName() + "");
                intent.putExtra("catid", subCategories.get(position).getCat_id() + "");
                mContext.startActivity(intent);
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

    /**
     * SubCategoryActivity.setList calls this after each reload whenever the list is non-empty.
     */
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
        TextView txtTitle, txtStatus;

        public ClientHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.cat_adapter_txt_name);
            txtStatus = itemView.findViewById(R.id.cat_adapter_txt_status);
        }

        void bindData(SubCategory subCategory) {
            txtTitle.setText(subCategory.getName());
            // A count of 4 shows as "4 Products"; the word stays plural even for a count of 1.
            txtStatus.setText(subCategory.getCount() + " Products");
        }
    }


}
