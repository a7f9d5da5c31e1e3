/*
 * Robolectric tests of layouts chosen by screen qualifier. On large landscape the list stays in
 * fragment_holder and the detail goes beside it in fragment_holder_content, while on large
 * portrait and phones the detail fills fragment_holder. recreate rebuilds the activity as a
 * configuration change would and runs pending work, so the tests can check that shown fragments
 * and title survive. Wine logs are added through the WineLogRepository singleton before they are
 * opened.
 */
package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.UUID;

public class TwoPaneTest extends AppTestBase {

    /**
     * Reads from the fragment in the given container, so one helper serves both the two-pane and
     * the single-pane layouts.
     */
    private String recipeName(int containerId) {
        return ((TextView) shown(containerId).getView().findViewById(R.id.recipe_name_textview)).getText().toString();
    }

    private void recreate() {
        controller.recreate();
        idle();
    }

    @Test
    @Config(qualifiers = "large-land")
    public void detailsOpenBesideTheListAndDeletedLogPageLeaves() {
        launch();
        tapRow(R.id.recycler_view, R.id.recipe_name_textview, 1);
        // The list stays in fragment_holder while the tapped recipe, row 1 Elderflower, shows
        // beside it.
        assertTrue(shown(R.id.fragment_holder) instanceof RecipeListFragment);
        assertEquals("Elderflower", recipeName(R.id.fragment_holder_content));

        choose(R.id.nav_additives);
        tapRow(R.id.equipment_list_recycler_view, R.id.item_description_textview, 0);
        assertTrue(shown(R.id.fragment_holder) instanceof InfoListFragment);
        assertTrue(shown(R.id.fragment_holder_content) instanceof InfoFragment);

        UUID uuid = WineLogRepository.getInstance().addWineLog(new WineLog("Plum"));
        choose(R.id.nav_winemaking_log);
        // The log added above is tapped as row 0 of the log list.
        tapRow(R.id.recipe_log_list_recycler_view, R.id.recipe_name_edittext, 0);
        assertTrue(shown(R.id.fragment_holder) instanceof RecipeLogFragment);
        Fragment page = shown(R.id.fragment_holder_content);
        assertTrue(page instanceof RecipeLogDetailFragment);

        // Closing the log whose page is open detaches that page once pending transactions have
        // run.
        controller.get().closeWineLog(uuid);
        idle();
        assertFalse(page.isAdded());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void largeLandscapeRestoresListAndDetail() {
        launch();
        tapRow(R.id.recycler_view, R.id.recipe_name_textview, 2);
        recreate();
        assertTrue(shown(R.id.fragment_holder) instanceof RecipeListFragment);
        assertEquals("Gooseberry", recipeName(R.id.fragment_holder_content));

        choose(R.id.nav_equipment);
        tapRow(R.id.equipment_list_recycler_view, R.id.item_description_textview, 0);
        recreate();
        assertTrue(shown(R.id.fragment_holder) instanceof InfoListFragment);
        // After recreation the title is the open item's, not the section's.
        assertEquals("Airlock", controller.get().getTitle().toString());
        assertTrue(shown(R.id.fragment_holder_content) instanceof InfoFragment);
    }

    @Test
    @Config(qualifiers = "large-port")
    public void largeScreenRestoresDetail() {
        launch();
        tapRow(R.id.recycler_view, R.id.recipe_name_textview, 3);
        recreate();
        // On large portrait the detail replaces the list in fragment_holder; row 3 is Grapefruit.
        assertEquals("Grapefruit", recipeName(R.id.fragment_holder));
        assertEquals("Grapefruit", controller.get().getTitle().toString());
    }

    @Test
    public void phoneRestoresDetail() {
        UUID uuid = WineLogRepository.getInstance().addWineLog(new WineLog("Plum"));
        launch();
        // The log is added before launch and opened by its UUID; the detail must survive
        // recreation in the single pane.
        controller.get().showWineLog(uuid);
        idle();
        recreate();
        assertTrue(shown(R.id.fragment_holder) instanceof RecipeLogDetailFragment);
        assertEquals("Plum", ((TextView) shown(R.id.fragment_holder).getView()
                .findViewById(R.id.recipe_name_edittext)).getText().toString());
    }
}
