/*
 * Robolectric tests of the app's outside services: the location permission request and ad banner
 * for free users, the banner's response to a snackbar, app-indexing view actions on recipe pages,
 * and crash reporting. indexingClient reads HomeActivity's private googleApiClient field by
 * reflection from controller.get(), so each call sees the client of the current activity instance.
 */
package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;

import java.lang.reflect.Field;

import io.fabric.sdk.android.Fabric;

public class ServicesTest extends AppTestBase {

    /**
     * Throws NoSuchFieldException if HomeActivity has no field with this name.
     */
    private GoogleApiClient indexingClient() throws Exception {
        Field client = HomeActivity.class.getDeclaredField("googleApiClient");
        client.setAccessible(true);
        return (GoogleApiClient) client.get(controller.get());
    }

    @Test
    public void freeUserIsAskedForLocationAndShownBannerThatHidesWhenOpened() {
        HomeActivity activity = launch();
        // Only the first permission of the last request is checked.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        TextView banner = activity.findViewById(R.id.adView);
        assertEquals("Advertisement", banner.getText().toString());
        // Tapping the banner hides it with GONE.
        banner.performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerShrinksWhileSnackbarShows() {
        HomeActivity activity = launch();
        View banner = activity.findViewById(R.id.adView);
        CoordinatorLayout coordinator = (CoordinatorLayout) banner.getParent();
        // The snackbar goes into the coordinator that holds the banner; idle lets it be added as
        // the coordinator's last child.
        Snackbar.make(coordinator, "Saved", Snackbar.LENGTH_LONG).show();
        idle();
        View snackbar = coordinator.getChildAt(coordinator.getChildCount() - 1);
        // Measuring and laying out at 320 by 480 gives the views real positions. With translation
        // 0 the snackbar is fully up, and dispatching the change makes the banner shrink below
        // full height.
        coordinator.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        coordinator.layout(0, 0, 320, 480);
        snackbar.setTranslationY(0);
        coordinator.dispatchDependentViewsChanged(snackbar);
        assertTrue(banner.getScaleY() < 1f);
    }

    @Test
    public void recipePageReportsItsViewActionWhileStarted() throws Exception {
        HomeActivity activity = launch();
        assertTrue(indexingClient().isConnected());
        tapRow(R.id.recycler_view, R.id.recipe_name_textview, 0);
        // Opening a recipe starts exactly one view action, naming the recipe and its web address.
        assertEquals(1, indexingClient().getStartedActions().size());
        String action = indexingClient().getStartedActions().get(0).toString();
        assertTrue(action.contains("Apple and Blackberry Wine Recipe"));
        assertTrue(action.contains("http://host.example/recipes/apple-and-blackberry-wine"));

        // Leaving the page ends its action, and stopping the activity disconnects the client.
        activity.onBackPressed();
        idle();
        assertTrue(indexingClient().getStartedActions().isEmpty());
        controller.pause().stop();
        assertFalse(indexingClient().isConnected());
        controller.destroy();

        // A VIEW intent carrying the recipe's web address opens that recipe directly and starts
        // the same action.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://host.example/recipes/apple-and-blackberry-wine")));
        assertEquals(1, indexingClient().getStartedActions().size());
        assertTrue(indexingClient().getStartedActions().get(0).toString().contains("Apple and Blackberry Wine Recipe"));
    }

    @Test
    public void crashReportingStartsWithTheApplication() {
        // No activity is launched here, so crash reporting must already be initialised when the
        // application is created.
        assertTrue(Fabric.isInitialized());
    }
}
