package com.almedex.radmod;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the running app as a person would: starts it, taps views and lets time pass.
 */
final class Screens {

    static MainActivity launch() throws InterruptedException {
        // setup takes the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run();
        return activity;
    }

    /**
     * Lets the main looper run for a second of the app's time, in steps that give Picasso's
     * background threads real time to load the images it then delivers on the main looper.
     */
    static void run() throws InterruptedException {
        // Ten steps of 100 ms make one second of looper time for about 200 ms of real sleep.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void tap(View view) throws InterruptedException {
        ShadowView.clickOn(view);
        // Lets navigation and image loads started by the click finish before the caller checks.
        run();
    }

    static void tap(MainActivity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    /** The view of the screen that the navigation shows now. */
    static View screen(MainActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // In the navigation host, the primary navigation fragment is the current destination.
        return host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    static View card(MainActivity activity, int position) {
        // A card not laid out has no view holder, so this throws for it.
        return ((RecyclerView) screen(activity)).findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> texts(MainActivity activity, int id) {
        RecyclerView list = (RecyclerView) screen(activity);
        List<String> texts = new ArrayList<>();
        // Only attached children are read: cards off screen are left out, and an empty list gives
        // an empty result.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
