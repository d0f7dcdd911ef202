/*
 * Supplies one list_item page per ImgData for a ViewPager2 image gallery, loading each file from
 * the app's asset img folder with Picasso. The list is held by reference, and its size sets the
 * page count.
 */
package com.almedex.radmod.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almedex.radmod.R;
import com.almedex.radmod.models.ImgData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPAdapter extends RecyclerView.Adapter<ViewPAdapter.MyViewHolder> {

    private List<ImgData> items;
    private Context context;

    public ViewPAdapter(Context context, List<ImgData> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor context rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Resizes to 700x350; centerCrop fills those bounds and cuts off what overflows instead of
        // letterboxing.
        Picasso.with(context)
                .load("file:///android_asset/img/" + items.get(position).getImage())
                .resize(700,350)
                .centerCrop()
                .into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public MyViewHolder(@NonNull View view) {
            super(view);
            iv = view.findViewById(R.id.ivVP);

        }
    }
}
