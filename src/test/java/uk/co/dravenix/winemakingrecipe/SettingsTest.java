/*
 * Robolectric tests of the settings screens. They check that both the drawer and the options menu
 * start SettingsActivity, that it offers two headers and leaves through the up button, and that
 * choosing units in the general fragment updates the list summaries and the recipe page. started
 * reads the class name of the next started activity and consumes it.
 */
package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NavUtils;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends AppTestBase {

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls in a row
     * check two separate starts; a NullPointerException follows if nothing was started.
     */
    private static String started(HomeActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsOpensFromDrawerAndOptionsMenu() {
        HomeActivity activity = launch();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), started(activity));
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), started(activity));
    }

    @Test
    public void headersAreGeneralAndNotifications() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<PreferenceActivity.Header> headers = new ArrayList<>();
        settings.onBuildHeaders(headers);
        assertEquals(2, headers.size());
        assertEquals("General", headers.get(0).title.toString());
        assertEquals("Notifications", headers.get(1).title.toString());

        // android.R.id.home is the action bar's up button; it finishes settings, and the declared
        // parent is HomeActivity.
        settings.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
        assertEquals(HomeActivity.class.getName(), NavUtils.getParentActivityName(settings));
    }

    @Test
    public void unitChoiceShowsAsSummaryAndChangesRecipePage() {
        // EXTRA_SHOW_FRAGMENT opens the general fragment directly instead of the header list.
        Intent general = new Intent().putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                SettingsActivity.GeneralPreferenceFragment.class.getName());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, general).setup();
        idle();
        // The platform PreferenceFragment lives in the framework fragment manager, not the support
        // one.
        PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager().getFragments().get(0);
        ListPreference temperature = (ListPreference) fragment.findPreference("temperature");
        ListPreference measurement = (ListPreference) fragment.findPreference("measurement");
        assertEquals("Celsius", temperature.getSummary().toString());
        assertEquals("Metric", measurement.getSummary().toString());

        // Both preferences get "0", which shows as Fahrenheit and Imperial; setValue runs only
        // when the listener returns true.
        for (ListPreference preference : new ListPreference[] {temperature, measurement}) {
            // What the list's dialog does with a choice.
            if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, "0")) {
                preference.setValue("0");
            }
        }
        assertEquals("Fahrenheit", temperature.getSummary().toString());
        assertEquals("Imperial", measurement.getSummary().toString());

        // A new HomeActivity picks up the stored choice: the first recipe shows gallons and
        // Fahrenheit.
        HomeActivity activity = launch();
        tapRow(R.id.recycler_view, R.id.recipe_name_textview, 0);
        assertEquals("Small batch (1 gallon)", ((TextView) activity.findViewById(R.id.amount_button)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.method_textview)).getText().toString().contains("68\u2109"));
    }
}
