package com.almedex.radmod;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

/**
 * Hosts the navigation graph below two buttons: the add-on list and the favourites list.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.buttonMods).setOnClickListener(open(R.id.navigation_mods));
        findViewById(R.id.buttonFav).setOnClickListener(open(R.id.navigation_fav));
    }

    /**
     * Goes back to the add-on list, then, for the favourites, opens them on top of it.
     */
    private View.OnClickListener open(final int destination) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavOptions options = new NavOptions.Builder()
                        .setPopUpTo(R.id.navigation_mods, destination == R.id.navigation_mods).build();
                Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment)
                        .navigate(destination, null, options);
            }
        };
    }
}
