/*
 * Checks that a view intent with a recipe URL opens that recipe, whether it starts HomeActivity or
 * reaches one already running. The first test also checks that recreating the activity keeps one
 * back stack entry. A URL taken from the output of buildViewAction must lead back to the same
 * recipe name.
 */
package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;

public class DeepLinkTest extends AppTestBase {

    /**
     * The URL becomes the intent's data, which is how a tapped link arrives.
     */
    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private String recipeShown() {
        // The cast fails with ClassCastException if another fragment holds the container.
        RecipeFragment recipe = (RecipeFragment) shown(R.id.fragment_holder);
        return ((TextView) recipe.getView().findViewById(R.id.recipe_name_textview)).getText().toString();
    }

    @Test
    public void linkAtLaunchOpensRecipe() {
        launch(view("http://host.example/recipes/apple-and-blackberry-wine"));
        assertEquals("Apple and Blackberry", recipeShown());
        assertTrue(checked(R.id.nav_recipes));

        // A recreated activity keeps the one recipe the link opened.
        controller.recreate();
        idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());

        // The list shown from the drawer is popped back to from a recipe it opened.
        choose(R.id.nav_recipes);
        // Opens the second row, index 1, of the recipe list.
        tapRow(R.id.recycler_view, R.id.recipe_name_textview, 1);
        choose(R.id.nav_recipes);
        assertTrue(shown(R.id.fragment_holder) instanceof RecipeListFragment);
    }

    @Test
    public void linkToRunningActivityOpensRecipe() {
        launch();
        controller.newIntent(view("http://host.example/recipes/apple-and-blackberry-wine"));
        idle();
        assertEquals("Apple and Blackberry", recipeShown());
    }

    @Test
    public void slugOfViewActionReadsBackAsRecipeName() {
        HomeActivity activity = launch();
        for (String name : new String[] {"Elderflower", "Apple and Blackberry"}) {
            String action = activity.buildViewAction(name, "").toString();
            // Keeps the text from the first occurrence of the host to the end.
            String url = action.substring(action.indexOf("http://host.example/"));
            assertTrue(url.endsWith("-wine"));
            // Both names go to the same running activity, so the second pass checks that a later
            // link replaces the shown recipe.
            controller.newIntent(view(url));
            idle();
            assertEquals(name, recipeShown());
        }
    }
}
