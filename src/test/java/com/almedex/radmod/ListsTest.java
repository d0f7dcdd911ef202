/*
 * Checks the add-on list and the favourites against the three entries that Application reads from
 * data.json. At start only the second entry is a favourite. Texts come from attached cards, and
 * image checks compare single pixels, which need native graphics. Each test starts the app anew,
 * and tapping a heart changes the same entry objects that getData returns.
 */
package com.almedex.radmod;

import static com.almedex.radmod.Screens.card;
import static com.almedex.radmod.Screens.destination;
import static com.almedex.radmod.Screens.launch;
import static com.almedex.radmod.Screens.screen;
import static com.almedex.radmod.Screens.tap;
import static com.almedex.radmod.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.almedex.radmod.models.MapData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * The add-on list, the favourites list and the way into the details and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {

    /**
     * Titles in data.json order, so subList(0, 2) is the first two add-ons and subList(1, 2) is
     * Sky Island alone.
     */
    private static final List<String> TITLES = Arrays.asList("Stone Castle", "Sky Island", "Farm Animals");

    @Test
    public void listShowsEveryAddOnInTheDefaultLanguage() throws Exception {
        MainActivity activity = launch();
        // texts reads attached children only, so all three cards must fit on the screen.
        assertEquals(TITLES, texts(activity, R.id.tvTitleMod));
        assertEquals(Arrays.asList("A castle with towers, walls and a drawbridge.",
                "Survive on a small island floating in the sky.", "New cows, goats and ducks for your farm."),
                texts(activity, R.id.tvDescMod));
    }

    @Test
    @Config(qualifiers = "+ru")
    public void listShowsRussianTextsOnARussianDevice() throws Exception {
        // The "+ru" qualifier makes Russian the default locale, so Application.loc is "ru" when
        // the list is built.
        MainActivity activity = launch();
        assertEquals(Arrays.asList("Каменный замок", "Небесный остров", "Фермерские животные"),
                texts(activity, R.id.tvTitleMod));
        assertEquals("Замок с башнями, стенами и подъёмным мостом.", texts(activity, R.id.tvDescMod).get(0));
    }

    @Test
    public void cardsShowTheFirstImageAndARedHeartForFavourites() throws Exception {
        MainActivity activity = launch();
        List<MapData> data = Application.getData();
        for (int i = 0; i < data.size(); i++) {
            String first = "img/" + data.get(i).getImages().get(0).getImage();
            int colour = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(first)).getPixel(0, 0);
            // Compares the asset's corner pixel with the centre of the shown image, which agree
            // only for images of one colour.
            assertEquals(first, colour, centre((ImageView) card(activity, i).findViewById(R.id.ivBgMod)));
        }
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(heartIsRed(card(activity, 0)),
                heartIsRed(card(activity, 1)), heartIsRed(card(activity, 2))));
    }

    @Test
    public void heartOnTheListFlipsTheFavourite() throws Exception {
        MainActivity activity = launch();
        // Card 0 starts without a heart. One tap turns it red and marks the entry, so the
        // favourites list shows Stone Castle and Sky Island in data order.
        tap(card(activity, 0).findViewById(R.id.ivFavMod));
        assertTrue(heartIsRed(card(activity, 0)));
        assertTrue(Application.getData().get(0).getFavorit());
        tap(activity, R.id.buttonFav);
        assertEquals(TITLES.subList(0, 2), texts(activity, R.id.tvTitleMod));

        tap(activity, R.id.buttonMods);
        // Card 1 is a favourite from the start, so this tap clears it and leaves only Stone Castle
        // among the favourites.
        tap(card(activity, 1).findViewById(R.id.ivFavMod));
        assertFalse(heartIsRed(card(activity, 1)));
        assertFalse(Application.getData().get(1).getFavorit());
        tap(activity, R.id.buttonFav);
        assertEquals(TITLES.subList(0, 1), texts(activity, R.id.tvTitleMod));
    }

    @Test
    public void heartOnTheFavouritesRemovesTheCard() throws Exception {
        MainActivity activity = launch();
        tap(activity, R.id.buttonFav);
        assertEquals(TITLES.subList(1, 2), texts(activity, R.id.tvTitleMod));
        assertTrue(heartIsRed(card(activity, 0)));

        tap(card(activity, 0).findViewById(R.id.ivFavMod));
        // The card leaves the favourites at once, the list is empty, and entry 1 of the shared
        // data is cleared, so card 1 on the add-on list shows no red heart.
        assertEquals(0, texts(activity, R.id.tvTitleMod).size());
        assertFalse(Application.getData().get(1).getFavorit());
        tap(activity, R.id.buttonMods);
        assertFalse(heartIsRed(card(activity, 1)));
    }

    @Test
    public void cardOnTheListOpensItsDetails() throws Exception {
        MainActivity activity = launch();
        tap(card(activity, 2));
        assertDetails(activity, "Farm Animals", "New cows, goats and ducks for your farm.", 2);
    }

    @Test
    @Config(qualifiers = "+ru")
    public void cardOnTheFavouritesOpensItsDetailsInRussian() throws Exception {
        MainActivity activity = launch();
        tap(activity, R.id.buttonFav);
        tap(card(activity, 0));
        // Position 0 of the favourites is Sky Island, data entry 1, not the first add-on; its
        // details have three pages.
        assertDetails(activity, "Небесный остров", "Выживание на маленьком острове в небе.", 3);
    }

    @Test
    public void backArrowReturnsToTheListThatOpenedTheDetails() throws Exception {
        MainActivity activity = launch();
        tap(card(activity, 0));
        tap(activity, R.id.ivBack);
        // Back from details opened on the add-on list returns to that list.
        assertEquals(R.id.navigation_mods, destination(activity));

        tap(activity, R.id.buttonFav);
        tap(card(activity, 0));
        tap(activity, R.id.ivBack);
        // Back from details opened on the favourites returns to the favourites, not to the add-on
        // list.
        assertEquals(R.id.navigation_fav, destination(activity));
    }

    private static void assertDetails(MainActivity activity, String title, String description, int pages) {
        assertEquals(R.id.navigation_about, destination(activity));
        View details = screen(activity);
        assertEquals(title, ((TextView) details.findViewById(R.id.tvAboutTitle)).getText().toString());
        assertEquals(description, ((TextView) details.findViewById(R.id.tvDescAbout)).getText().toString());
        // The page count is the item count of the ViewPager2's adapter.
        assertEquals(pages, ((ViewPager2) details.findViewById(R.id.vp)).getAdapter().getItemCount());
    }

    private static int centre(ImageView view) {
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        // Integer halves of the size give the middle pixel, e.g. a 48 by 48 bitmap gives pixel
        // (24, 24).
        return drawable.getBitmap().getPixel(drawable.getBitmap().getWidth() / 2, drawable.getBitmap().getHeight() / 2);
    }

    private static boolean heartIsRed(View card) {
        // The heart is red when its centre matches pixel (24, 24) of the decoded ic_fav_red
        // drawable.
        return centre((ImageView) card.findViewById(R.id.ivFavMod)) == BitmapFactory.decodeResource(
                card.getResources(), R.drawable.ic_fav_red).getPixel(24, 24);
    }
}
