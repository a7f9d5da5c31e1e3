/*
 * Robolectric tests of the drawer sections (equipment, additives, winemaking guide) and their info
 * pages. sectionRows reads row titles from the list fragment in fragment_holder, openItem taps a
 * row and returns the content view of the page that opens, and links collects the URL spans in
 * that content. Other tests cover links chosen by locale, how choosing a section changes the
 * fragment back stack, and the back key with the drawer open.
 */
package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SectionsTest extends AppTestBase {

    /**
     * Reads the list from whichever fragment fills fragment_holder, so the same helper serves
     * every section.
     */
    private List<String> sectionRows() {
        return rows((RecyclerView) shown(R.id.fragment_holder).getView()
                .findViewById(R.id.equipment_list_recycler_view), R.id.item_description_textview);
    }

    /**
     * Returns the content view of the fragment shown after the tap, which must be an info page
     * holding info_content_textview.
     */
    private TextView openItem(int row) {
        tapRow(R.id.equipment_list_recycler_view, R.id.item_description_textview, row);
        return shown(R.id.fragment_holder).getView().findViewById(R.id.info_content_textview);
    }

    /**
     * Collects URLSpan URLs over the whole text; the cast throws ClassCastException when the
     * content is plain text rather than a Spanned.
     */
    private static List<String> links(TextView content) {
        List<String> urls = new ArrayList<>();
        for (URLSpan span : ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class)) {
            urls.add(span.getURL());
        }
        return urls;
    }

    @Test
    public void equipmentSortedByTitleAndOpensInfoPageWithLinks() {
        HomeActivity activity = launch();
        // Choosing a section sets both the activity title and the drawer's checked item.
        choose(R.id.nav_equipment);
        assertEquals("Equipment", activity.getTitle().toString());
        assertTrue(checked(R.id.nav_equipment));
        // Equipment and additives are sorted by title, while the guide keeps its step order.
        assertEquals(Arrays.asList("Airlock", "Bottle Brush", "Bottles", "Fermentation Vessel", "Funnel", "Heater",
                "Hydrometer", "Pipette", "Plastic Paddle", "Sieve", "Syphon", "Thermometer"), sectionRows());

        TextView content = openItem(1);
        assertTrue(shown(R.id.fragment_holder) instanceof InfoFragment);
        assertEquals("Bottle Brush", activity.getTitle().toString());
        assertEquals("Bottle Brush", ((TextView) activity.findViewById(R.id.info_title_textview)).getText().toString());
        // LinkMovementMethod is what lets the link spans respond to taps.
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(Arrays.asList("http://amzn.to/1UjWdtj", "http://amzn.to/1UjVoAE"), links(content));
    }

    @Test
    public void additivesSortedByTitle() {
        HomeActivity activity = launch();
        choose(R.id.nav_additives);
        assertEquals("Additives", activity.getTitle().toString());
        assertTrue(checked(R.id.nav_additives));
        assertEquals(Arrays.asList("Bentonite", "Campden Tablets", "Citric Acid", "Malic Acid", "Oak Chips",
                "Pectolase", "Potassium Sorbate", "Tannin", "Tartaric Acid"), sectionRows());
    }

    @Test
    public void guideKeepsItsStepOrder() {
        HomeActivity activity = launch();
        choose(R.id.nav_winemaking_guide);
        assertEquals("Winemaking Guide", activity.getTitle().toString());
        assertTrue(checked(R.id.nav_winemaking_guide));
        assertEquals(Arrays.asList("Sanitize Equipment", "Preparing Fruit", "Adding Sugar",
                "Measuring Specific Gravity", "Fermenting", "Racking and Clearing", "Bottling"), sectionRows());
        assertEquals(Arrays.asList("http://amzn.to/28J2U7R", "http://amzn.to/28Jg9Ff"), links(openItem(0)));
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void britishDeviceGetsUkLinks() {
        launch();
        choose(R.id.nav_equipment);
        assertEquals(Arrays.asList("http://amzn.to/28L7ENi"), links(openItem(0)));
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void canadianDeviceGetsCanadianLinks() {
        launch();
        choose(R.id.nav_winemaking_guide);
        List<String> urls = links(openItem(0));
        // On a Canadian locale the guide's first two links point to the Canadian store, one over
        // https and one over http.
        assertTrue(urls.get(0).startsWith("https://www.amazon.ca/"));
        assertTrue(urls.get(1).startsWith("http://www.amazon.ca/"));
    }

    @Test
    public void sectionOnBackStackIsPoppedBackToElseStackIsCleared() {
        HomeActivity activity = launch();
        choose(R.id.nav_equipment);
        openItem(0);
        // Equipment is already on the back stack beneath the item page, so choosing it pops back
        // to the list instead of adding a new entry.
        choose(R.id.nav_equipment);
        assertTrue(shown(R.id.fragment_holder) instanceof InfoListFragment);
        assertEquals("Equipment", activity.getTitle().toString());

        // A section chosen while it shows stays.
        choose(R.id.nav_equipment);
        assertTrue(shown(R.id.fragment_holder) instanceof InfoListFragment);
        assertEquals("Equipment", activity.getTitle().toString());

        choose(R.id.nav_additives);
        // Switching to a section that isn't on the stack leaves exactly one back-stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Additives", activity.getTitle().toString());

        // Recipes chosen from an info page.
        openItem(0);
        // Choosing recipes from an info page empties the back stack entirely and checks the
        // recipes item.
        choose(R.id.nav_recipes);
        assertTrue(shown(R.id.fragment_holder) instanceof RecipeListFragment);
        assertEquals("Recipe List", activity.getTitle().toString());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(checked(R.id.nav_recipes));
    }

    @Test
    public void backClosesOpenDrawerFirst() {
        HomeActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false skips the animation, so the drawer is open at once.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // drawFrames runs before the state is read, so the drawer has finished closing.
        drawFrames();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Back only closes the drawer: the activity keeps running and the recipe list still shows.
        assertFalse(activity.isFinishing());
        assertTrue(shown(R.id.fragment_holder) instanceof RecipeListFragment);
    }
}
