/*
 * Binds Category objects to cat_adapter1 rows and turns a row tap into a start of
 * SubCategoryActivity, passing the category's id and name as string extras. Each ClientHolder
 * fills in a name, a detail text and an image, and loads the image through Glide with the launcher
 * icon as the fallback. The context is stored in a static field so that the static ClientHolder
 * can reach it for Glide. As a result, every instance shares the context passed to the most recent
 * constructor. notifyDataChanged redraws every row and clears the loading flag.
 */
package com.alsalin.homeinventory.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alsalin.homeinventory.R;
import com.alsalin.homeinventory.activity.SubCategoryActivity;
import com.alsalin.homeinventory.model.Category;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    boolean isLoading = false, isMoreDataAvailable = true;
    List<Category> categories;
    OnLoadMoreListener loadMoreListener;
    static Context mContext;
    public static int sCorner = 20;
    public static int sMargin = 0;

    /**
     * The list is kept by reference, so changes the caller makes to it show after
     * notifyDataChanged.
     */
    public CategoryListAdapter(Context context, List<Category> categories) {
        this.mContext = context;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new CategoryListAdapter.ClientHolder(inflater.inflate(R.layout.cat_adapter1, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CategoryListAdapter.ClientHolder) holder).bindData(categories.get(position));
        // position is captured when the row is bound, and the click reads the category at that
        // index; the id is sent as a string, so 3 goes out as "3" for SubCategoryActivity to
        // parse.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubCategoryActivity.class);
                intent.putExtra("id", categories.get(position).getId() + "");
                // Appending "" turns a null name into the text "null".
                intent.putExtra("name", categories.get(position).getName() + "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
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
        TextView txtTitle, txtDetail;
        ImageView imgPhoto;

        public ClientHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.cat_adapter_txt_name);
            txtDetail = itemView.findViewById(R.id.cat_adapter_txt_detail);
            imgPhoto = itemView.findViewById(R.id.cat_adapter_img_profile);
        }

        void bindData(Category category) {
            txtTitle.setText(category.getName());
            txtDetail.setText(category.getDetail());
            // A non-empty image string is loaded and falls back to the launcher icon if loading
            // fails; a null or empty one loads the launcher icon directly.
            if (category.getImage() != null && !category.getImage().equals("")) {
                Glide.with(mContext)
                        .load(category.getImage())
                        .error(R.mipmap.ic_launcher)
                        .into(imgPhoto);
            } else {
                Glide.with(mContext)
                        .load(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(imgPhoto);
            }
        }
    }


}
