/*
 * Shows the same mods_card cards as the other list adapter, but tapping the heart both flips the
 * item's favorite flag and removes the item from the held list. The list therefore shrinks as
 * items are unmarked. Title and description follow Application.loc, the background is the first
 * asset image, and card taps go to the supplied listener with the item and its bound position.
 */
package com.almedex.radmod.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.almedex.radmod.Application;
import com.almedex.radmod.R;
import com.almedex.radmod.models.MapData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterF extends RecyclerView.Adapter<RVAdapterF.ItemViewHolder> {

    /**
     * This empty list is replaced by the constructor argument.
     */
    List<MapData> items = new ArrayList<>();
    Context context;
    private final OnItemClickListener listener;

    public interface OnItemClickListener{
        void onItemClick(View view, MapData item, int position);
    }


    /**
     * Holds the caller's list by reference, so removals in the heart handler change that same
     * list.
     */
    public RVAdapterF(Context context, List<MapData> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }



    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RVAdapterF.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mods_card, parent, false);

        return new RVAdapterF.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RVAdapterF.ItemViewHolder holder, int position) {
        // The text is Russian when Application.loc equals "ru", ignoring case; otherwise it is the
        // default text.
        holder.title.setText(Application.loc.equalsIgnoreCase("ru") ? items.get(position).getTitleRu() : items.get(position).getTitleDef());
        holder.fav.setImageResource(items.get(position).getFavorit() ? R.drawable.ic_fav_red : R.drawable.ic_fav_grey);
        holder.desc.setText(Application.loc.equalsIgnoreCase("ru") ? items.get(position).getDescRu() : items.get(position).getDescDef());
        // Loads the first image only, so a null or empty images list throws. The image is resized
        // to 1300x1000.
        Picasso.with(context)
                .load("file:///android_asset/img/" + items.get(position).getImages().get(0).getImage())
                .resize(1300,1000)
                .into(holder.bg);
        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the removal, so the removed object carries the new
                // value; for example, true becomes false.
                Boolean favorit = items.get(position).getFavorit();
                items.get(position).setFavorit(!favorit);
                // Removes by the position captured at bind time, and later items shift down by
                // one. For example, removing index 1 from three items leaves indexes 0 and 1.
                items.remove(position);
                // A full rebind updates the count and refreshes every row's captured position and
                // listeners after the shift.
                notifyDataSetChanged();
            }
        });
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the item by the position captured at bind time.
                listener.onItemClick(v, items.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the five card views for each inflated card.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        CardView cv;
        ImageView bg, fav;
        TextView title, desc;

        ItemViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cvMod);
            title = itemView.findViewById(R.id.tvTitleMod);
            desc = itemView.findViewById(R.id.tvDescMod);
            fav = itemView.findViewById(R.id.ivFavMod);
            bg = itemView.findViewById(R.id.ivBgMod);
        }
    }
}
