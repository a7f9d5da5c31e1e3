/*
 * Robolectric tests of the recipe list and recipe page: list order, subtitle and picture, the page
 * a tapped row opens, and how the batch button and stored unit preferences change the ingredient
 * and method text. The "measurement" and "temperature" keys set to "0" give imperial units and
 * Fahrenheit. openRecipe taps by index in the sorted list, so row 0 is Apple and Blackberry, 2
 * Gooseberry and 4 Orange.
 */
package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class RecipeTest extends AppTestBase {

    /**
     * Reads through controller.get() so the lookup follows whichever activity instance is current.
     */
    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private HomeActivity openRecipe(int row) {
        HomeActivity activity = launch();
        tapRow(R.id.recycler_view, R.id.recipe_name_textview, row);
        return activity;
    }

    @Test
    public void listShowsEveryRecipeSortedWithSubtitleAndPicture() {
        HomeActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The five names are expected in alphabetical order.
        assertEquals(Arrays.asList("Apple and Blackberry", "Elderflower", "Gooseberry", "Grapefruit", "Orange"),
                rows(list, R.id.recipe_name_textview));
        assertEquals("A fruity country red", rows(list, R.id.sub_title).get(0));
        SimpleDraweeView picture = list.getChildAt(0).findViewById(R.id.background_fill_cardview);
        // The drawee controller's toString includes the image URI; requiring the comma after the
        // resource id stops a shorter id from matching as a prefix of a longer one.
        assertTrue(picture.getController().toString().contains("uri=res:/" + R.drawable.apple_blackberry + ","));
    }

    @Test
    public void tapOpensRecipePageWithQuote() {
        HomeActivity activity = openRecipe(2);
        assertTrue(shown(R.id.fragment_holder) instanceof RecipeFragment);
        assertEquals("Gooseberry", activity.getTitle().toString());
        assertEquals("Gooseberry", text(R.id.recipe_name_textview));
        assertEquals("Off dry", text(R.id.sweetness_textview));
        assertEquals(R.drawable.wine_glass_white,
                shadowOf(((ImageView) activity.findViewById(R.id.wine_color_imageview)).getDrawable()).getCreatedFromResId());
        // Gooseberry fills a twelfth ingredient row, so it is visible here; recipes with fewer
        // ingredients hide the unused rows, like the seventh row for Apple and Blackberry below.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.twelve_ingredient_checkbox).getVisibility());
        assertEquals("1 sachet wine yeast", text(R.id.twelve_ingredient_checkbox));
        assertFalse(text(R.id.quote_textivew).isEmpty());
        assertFalse(text(R.id.quote_author_textview).isEmpty());
    }

    @Test
    public void batchButtonSwitchesLabelIngredientsAndMethod() {
        HomeActivity activity = openRecipe(0);
        assertEquals(R.drawable.wine_glass_red,
                shadowOf(((ImageView) activity.findViewById(R.id.wine_color_imageview)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.apple_blackberry,
                shadowOf(((ImageView) activity.findViewById(R.id.background_fill_cardview)).getDrawable()).getCreatedFromResId());
        Button batch = activity.findViewById(R.id.amount_button);
        assertEquals("Small batch (4.5 litres)", batch.getText().toString());
        assertEquals("1.5 kg apples", text(R.id.first_ingredient_checkbox));
        assertTrue(text(R.id.method_textview).contains("2 litres of boiling water"));
        assertTrue(text(R.id.method_textview).contains("20\u2103"));
        assertEquals(View.GONE, activity.findViewById(R.id.seven_ingredient_checkbox).getVisibility());

        // One click switches from the 4.5 litre batch to the 23 litre batch: apples go from 1.5 to
        // 7.5 kg and boiling water from 2 to 4 litres.
        batch.performClick();
        assertEquals("Large batch (23 litres)", batch.getText().toString());
        assertEquals("7.5 kg apples", text(R.id.first_ingredient_checkbox));
        assertTrue(text(R.id.method_textview).contains("4 litres of boiling water"));
        assertTrue(text(R.id.method_textview).contains("top up to 23 litres"));
    }

    @Test
    public void imperialUnitsChangeLabelsIngredientsAndMethod() {
        // commit writes synchronously, so the values are stored before launch renders the first
        // page.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("measurement", "0").putString("temperature", "0").commit();
        HomeActivity activity = openRecipe(4);
        Button batch = activity.findViewById(R.id.amount_button);
        assertEquals("Small batch (1 gallon)", batch.getText().toString());
        assertEquals("12 oranges", text(R.id.first_ingredient_checkbox));
        assertTrue(text(R.id.method_textview).contains("juice of 12 oranges into the fermenter with 3 pt. of warm water"));
        assertTrue(text(R.id.method_textview).contains("top up to 1 gal. with cold water."));
        assertTrue(text(R.id.method_textview).contains("68\u2109"));

        // The large imperial batch is 5 gallons: oranges go from 12 to 60 and warm water from 3 to
        // 5 pints.
        batch.performClick();
        assertEquals("Large batch (5 gallons)", batch.getText().toString());
        assertEquals("60 oranges", text(R.id.first_ingredient_checkbox));
        assertTrue(text(R.id.method_textview).contains("juice of 60 oranges into the fermenter with 5 pt. of warm water"));
        assertTrue(text(R.id.method_textview).contains("top up to 5 gal. with cold water."));
    }
}
