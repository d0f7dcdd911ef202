package com.almedex.radmod;

import com.almedex.radmod.models.MapData;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's language and, once at start, the add-on list from the data.json asset.
 */
public class Application extends android.app.Application {

    public static String loc;
    private static List<MapData> data;

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once per process start; a language change while the app runs is not seen until the
        // next start.
        loc = Locale.getDefault().getLanguage();
        try (Reader reader = new InputStreamReader(getAssets().open("data.json"), StandardCharsets.UTF_8)) {
            // Only fields marked @Expose are read, so a field without it keeps its default even
            // when data.json holds it.
            data = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                    .fromJson(reader, new TypeToken<List<MapData>>() {}.getType());
        } catch (IOException e) {
            // A missing or unreadable asset stops the app at start, rather than leaving data null
            // for getData.
            throw new IllegalStateException("Failed to read data.json", e);
        }
    }

    public static List<MapData> getData() {
        return data;
    }

    /**
     * A new list of the entries flagged favourite; the entries are the ones getData holds.
     */
    public static List<MapData> getDataFav() {
        // Built anew on each call, so a favourite flag changed since shows up on the next call.
        List<MapData> fav = new ArrayList<>();
        for (MapData item : data) {
            if (item.getFavorit()) {
                fav.add(item);
            }
        }
        return fav;
    }
}
