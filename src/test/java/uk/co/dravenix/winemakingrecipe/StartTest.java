/*
 * Checks a plain launch: an action bar, the recipe list in fragment_holder titled "Recipe List"
 * with five recipes, and the home button opening the navigation drawer.
 */
package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsDrawerAndRecipeList() {
        HomeActivity activity = launch();
        assertNotNull(activity.getSupportActionBar());
        assertTrue(shown(R.id.fragment_holder) instanceof RecipeListFragment);
        assertEquals("Recipe List", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // android.R.id.home is the action bar's home button; drawFrames lets the drawer finish
        // opening before it is checked.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        drawFrames();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
