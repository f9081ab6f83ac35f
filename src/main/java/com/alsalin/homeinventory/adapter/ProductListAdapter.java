/*
 * Binds Product objects to product_row cells, each showing the product's name and an image loaded
 * through Glide with the launcher icon as the fallback. Tapping a cell stores that product in the
 * static Constant.SELPRODUCT and starts AddProductActivity with type "edit". The product therefore
 * travels through shared static state rather than through intent extras. Like the other list
 * adapters, it keeps the context in a static field that the static ClientHolder also uses, and its
 * notifyDataChanged method redraws all rows and resets the loading flag.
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
import com.alsalin.homeinventory.activity.AddProductActivity;
import com.alsalin.homeinventory.model.Product;
import com.alsalin.homeinventory.utilities.Constant;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    boolean isLoading = false, isMoreDataAvailable = true;
    List<Product> products;
    OnLoadMoreListener loadMoreListener;
    /**
     * Static so that ClientHolder can reach it for Glide; each constructor call replaces it for
     * all instances.
     */
    static Context mContext;
    public static int sCorner = 20;
    public static int sMargin = 0;

    public ProductListAdapter(Context context, List<Product> products) {
        this.mContext = context;
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new ProductListAdapter.ClientHolder(inflater.inflate(R.layout.product_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ProductListAdapter.ClientHolder) holder).bindData(products.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before startActivity, so the value is already in place when
                // AddProductActivity is created.
                Constant.SELPRODUCT=products.get(position);
                Intent i =new Intent(mContext, AddProductActivity.class);
                i.putExtra("type","edit");
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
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
        ImageView mImgPhoto;

        public ClientHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.product_row_img_name);
            mImgPhoto = itemView.findViewById(R.id.product_row_img_photo);
        }

        void bindData(Product product) {
            txtTitle.setText(product.getName());
            // A null or empty image string skips the load and shows the launcher icon; any other
            // string is handed to Glide, with the icon as the error image.
            if (product.getImage() != null && !product.getImage().equals("")) {
                Glide.with(mContext)
                        .load(product.getImage())
                        .error(R.mipmap.ic_launcher)
                        .into(mImgPhoto);
            } else {
                Glide.with(mContext)
                        .load(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(mImgPhoto);
            }
        }
    }


}
