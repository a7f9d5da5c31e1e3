/*
 * Turns the row a wrapped Cursor is positioned on into a WineRecipe, so callers move the cursor
 * before each readRecipe call. Integer flag columns become booleans, and each of the four
 * ingredient columns is split on commas into a list.
 */
package uk.co.dravenix.winemakingrecipe.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.Arrays;
import java.util.List;

import uk.co.dravenix.winemakingrecipe.WineRecipe;

public class RecipeCursor extends CursorWrapper {
    public RecipeCursor(Cursor cursor) {
        super(cursor);
    }

    public WineRecipe readRecipe() {
        String title = getString(getColumnIndex("name"));
        String subTitle = getString(getColumnIndex("sub_title"));
        String bgResource = getString(getColumnIndex("bg_resource"));
        // Flags are stored as integers, and any non-zero value counts as true below.
        int isRed = getInt(getColumnIndex("is_red"));
        int isFav = getInt(getColumnIndex("is_favourite"));
        String sweetness = getString(getColumnIndex("sweetness"));
        String ingSmM = getString(getColumnIndex("ingredients_small_metric"));
        String ingLgM = getString(getColumnIndex("ingredients_large_metric"));
        String ingSmI = getString(getColumnIndex("ingredients_small_imperial"));
        String ingLgI = getString(getColumnIndex("ingredients_large_imperial"));
        String method = getString(getColumnIndex("method"));
        int isLocked = getInt(getColumnIndex("is_locked"));
        // The regex also drops spaces around each comma, so "2 kg sugar , 1 lemon" gives ["2 kg
        // sugar", "1 lemon"]. An empty column gives a one-element list holding "", and
        // Arrays.asList returns a fixed-size list.
        List<String> ingLtSmM = Arrays.asList(ingSmM.split("\\s*,\\s*"));
        List<String> ingLtLgM = Arrays.asList(ingLgM.split("\\s*,\\s*"));
        List<String> ingLtSmI = Arrays.asList(ingSmI.split("\\s*,\\s*"));
        List<String> ingLtLgI = Arrays.asList(ingLgI.split("\\s*,\\s*"));

        WineRecipe recipe = new WineRecipe(isRed != 0, title, subTitle, bgResource);
        recipe.setFavourite(isFav != 0);
        recipe.setIngredientsSmallMetric(ingLtSmM);
        recipe.setIngredientsLargeMetric(ingLtLgM);
        recipe.setIngredientsSmallImperial(ingLtSmI);
        recipe.setIngredientsLargeImperial(ingLtLgI);
        recipe.setSweetness(sweetness);
        recipe.setMethod(method);
        recipe.setLocked(isLocked != 0);

        return recipe;
    }
}
