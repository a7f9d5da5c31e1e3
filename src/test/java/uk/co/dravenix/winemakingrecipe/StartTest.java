package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
    }
}
