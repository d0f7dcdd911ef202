/*
 * Builds the list screen in code: onCreateView creates a RecyclerView with a vertical linear
 * layout and picks the adapter and list from the "who" argument. Every card tap goes to openAbout,
 * which hands the tapped position and the same "who" to the details destination as navigation
 * arguments.
 */
package com.almedex.radmod.ui.Mods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almedex.radmod.Adapter.RVAdapter;
import com.almedex.radmod.Adapter.RVAdapterF;
import com.almedex.radmod.Application;
import com.almedex.radmod.R;
import com.almedex.radmod.models.MapData;

/**
 * The add-on list when the argument "who" is 0, else the favourites, read anew with each view.
 * A tap on a card opens AboutFragment on it with the same "who".
 */
public class ModsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "who" key reads as 0 from Bundle.getInt and gives the add-on list, but
        // getArguments itself must not be null.
        final int who = getArguments().getInt("who");
        RecyclerView rv = new RecyclerView(getContext());
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        if (who == 0) {
            rv.setAdapter(new RVAdapter(getContext(), Application.getData(), new RVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, MapData item, int position) {
                    // The position indexes the adapter's own list. For the favourites, position 0
                    // is the first favourite, not the first add-on, so a position identifies an
                    // entry only together with "who".
                    openAbout(view, position, who);
                }
            }));
        } else {
            rv.setAdapter(new RVAdapterF(getContext(), Application.getDataFav(), new RVAdapterF.OnItemClickListener() {
                @Override
                public void onItemClick(View view, MapData item, int position) {
                    openAbout(view, position, who);
                }
            }));
        }
        return rv;
    }

    private void openAbout(View view, int position, int who) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("who", who);
        Navigation.findNavController(view).navigate(R.id.navigation_about, args);
    }
}
