/*
 * Binds a list of MapData to mods_card cards in a RecyclerView. Each card shows the Russian or
 * default title and description depending on Application.loc, loads the item's first image from
 * the app's asset img folder, and shows a heart icon for the favorite flag. The adapter holds the
 * caller's list, so tapping the heart writes into those MapData objects and then redraws every
 * row. Taps on the card body go to the supplied OnItemClickListener with the item and its
 * position.
 */
package com.almedex.radmod.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.List;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ItemViewHolder> {

    List<MapData> items;
    Context context;
    private final OnItemClickListener listener;
    private SharedPreferences settings;
    /**
     * Callback for card taps. It receives the tapped view, the bound item and the position
     * captured when the row was bound.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, MapData item, int position);
    }


    /**
     * Stores the list by reference, so later changes the caller makes show only after a notify
     * call.
     */
    public RVAdapter(Context context, List<MapData> items, OnItemClickListener listener) {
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
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
           // Inflates with attachToRoot false, because RecyclerView attaches the card itself.
           View v = LayoutInflater.from(parent.getContext())
                   .inflate(R.layout.mods_card, parent, false);

           return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // A value of Application.loc equal to "ru", ignoring case, picks the Russian text; any
        // other value picks the default text.
        holder.title.setText(Application.loc.equalsIgnoreCase("ru") ? items.get(position).getTitleRu() : items.get(position).getTitleDef());
        holder.fav.setImageResource(items.get(position).getFavorit() ? R.drawable.ic_fav_red : R.drawable.ic_fav_grey);
        holder.desc.setText(Application.loc.equalsIgnoreCase("ru") ? items.get(position).getDescRu() : items.get(position).getDescDef());
        Picasso.with(context)
                .load("file:///android_asset/img/" + items.get(position).getImages().get(0).getImage())
                .resize(1300,1000)
                .into(holder.bg);
        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFavorit returns a Boolean, so a null value from the data fails on unboxing
                // here and where the heart icon is set above.
                Boolean favorit = items.get(position).getFavorit();
                // Flips the stored flag; for example, true becomes false, so the next bind shows
                // the grey heart.
                items.get(position).setFavorit(!favorit);
                // Rebinds every row rather than only this position.
                notifyDataSetChanged();
            }
        });
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, not the holder's current position when
                // the click happens.
                listener.onItemClick(v, items.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the five card views, looked up once for each inflated card.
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
