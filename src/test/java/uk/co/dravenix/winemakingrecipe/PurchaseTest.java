/*
 * Robolectric tests of the remove-ads purchase, where the store depends on the installer package
 * that installedFrom sets: none, the Google Play installer or the Amazon appstore. Tests click the
 * remove_ads menu item and read the outcome from the "pref_premium" preference, the snackbar or
 * toast text, whether the menu still offers the item, and the banner text. IabHelper.setOwned
 * marks the item owned in the store's test state, and storeForgets clears it after every test.
 * Amazon responses are passed directly to an IapPurchaseListener built on the activity.
 */
package uk.co.dravenix.winemakingrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.design.R.id;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amazon.device.iap.internal.model.PurchaseResponseBuilder;
import com.amazon.device.iap.internal.model.PurchaseUpdatesResponseBuilder;
import com.amazon.device.iap.internal.model.ReceiptBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;

import uk.co.dravenix.winemakingrecipe.errors.IabHelper;
import uk.co.dravenix.winemakingrecipe.iap.IapProduct;
import uk.co.dravenix.winemakingrecipe.iap.IapPurchaseListener;

public class PurchaseTest extends AppTestBase {

    /**
     * Runs after each test, so a test that marked remove_ads owned can't make the next test start
     * as premium.
     */
    @After
    public void storeForgets() {
        IabHelper.setOwned("remove_ads", false);
    }

    /**
     * Passing null sets no installer package at all, the case the first test checks.
     */
    private static void installedFrom(String installer) {
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), installer);
    }

    private static boolean premiumStored() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("pref_premium", false);
    }

    /**
     * Builds an entitled receipt dated now whose id is "receipt-" plus the sku, e.g.
     * "receipt-remove_ads".
     */
    private static Receipt receipt(String sku) {
        return new ReceiptBuilder().setReceiptId("receipt-" + sku).setSku(sku)
                .setProductType(ProductType.ENTITLED).setPurchaseDate(new Date()).build();
    }

    /**
     * Depth-first search of the view tree for the view with the design library's snackbar_text id.
     * Returns the first match's text, or null when no snackbar is in the tree, which the Amazon
     * test relies on.
     */
    private static String snackbarText(View view) {
        if (view.getId() == id.snackbar_text) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = snackbarText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Runs both the create and the prepare callbacks on a fresh menu for the current activity, so
     * an item dropped in either one is absent; true when remove_ads is still present.
     */
    private boolean removeAdsShown() {
        RoboMenu menu = new RoboMenu(controller.get());
        controller.get().onCreateOptionsMenu(menu);
        controller.get().onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.remove_ads) != null;
    }

    @Test
    public void withoutStorePurchasingIsUnavailable() {
        installedFrom(null);
        HomeActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.remove_ads);
        // idle() runs pending work so the snackbar is in place before its text is searched for.
        idle();
        assertEquals("In-app purchasing unavailable", snackbarText(activity.getWindow().getDecorView()));
        assertFalse(premiumStored());
    }

    @Test
    public void googlePlayPurchaseIsAnsweredUnpaid() {
        installedFrom("com.android.vending");
        HomeActivity activity = launch();
        assertTrue(removeAdsShown());
        shadowOf(activity).clickMenuItem(R.id.remove_ads);
        // With nothing owned, the purchase fails at once with a toast, premium stays unset and the
        // item is still offered.
        assertEquals("The purchase could not be completed", ShadowToast.getTextOfLatestToast());
        assertFalse(premiumStored());
        assertTrue(removeAdsShown());
    }

    @Test
    public void googlePlayPurchaseOfOwnedItemAfterFirstRunDialogMakesPremium() {
        installedFrom("com.android.vending");
        // Removing the first-run flag brings up the unit dialog, which is confirmed first so the
        // purchase happens after it is dismissed.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().remove("pref_is_first_run").commit();
        HomeActivity activity = launch();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        IabHelper.setOwned("remove_ads", true);
        shadowOf(activity).clickMenuItem(R.id.remove_ads);
        idle();
        assertTrue(premiumStored());
        // Becoming premium replaces the activity, so the checks after this read controller.get()
        // rather than the old instance.
        assertNotSame(activity, controller.get());
        assertFalse(removeAdsShown());
        // Empty banner text means no advertisement is shown to a premium user.
        assertEquals("", ((TextView) controller.get().findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void googlePlayOwnedItemRestoresPremiumAtStart() {
        installedFrom("com.android.vending");
        IabHelper.setOwned("remove_ads", true);
        launch();
        assertTrue(premiumStored());
        assertFalse(removeAdsShown());
        assertEquals("", ((TextView) controller.get().findViewById(R.id.adView)).getText().toString());
        // Restoring premium at start also logs the "Premium User" achievement unlock to analytics.
        assertTrue(FirebaseAnalytics.getInstance(controller.get()).getLoggedEvents()
                .contains("unlock_achievement achievement_id=Premium User"));
    }

    @Test
    public void amazonReceiptsFulfilOnlyRemoveAds() {
        installedFrom("com.amazon.venezia");
        HomeActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.remove_ads);
        idle();
        // Unlike the case with no store, the Amazon path shows no snackbar after the click.
        assertNull(snackbarText(activity.getWindow().getDecorView()));
        // A listener built on the activity receives the responses directly, as the Amazon SDK
        // would deliver them.
        IapPurchaseListener listener = new IapPurchaseListener(activity);

        UserData user = new UserDataBuilder().setUserId("user").setMarketplace("US").build();
        // A successful update that carries only a receipt for another sku must leave premium
        // unset.
        listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponseBuilder().setRequestId(new RequestId()).setUserData(user)
                .setRequestStatus(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL)
                .setReceipts(Collections.singletonList(receipt("other_item"))).setHasMore(false).build());
        assertFalse(premiumStored());

        // A successful purchase response with the remove_ads receipt does set premium once pending
        // work has run.
        listener.onPurchaseResponse(new PurchaseResponseBuilder().setRequestId(new RequestId()).setUserData(user)
                .setRequestStatus(PurchaseResponse.RequestStatus.SUCCESSFUL).setReceipt(receipt("remove_ads")).build());
        idle();
        assertTrue(premiumStored());
    }

    @Test
    public void productIsFoundByIdAndCountry() {
        // find matches on the id: a null country or a lower-case "us" both match, while "GB" or an
        // unknown id yields null.
        assertSame(IapProduct.REMOVE_ADS, IapProduct.find("remove_ads", null));
        assertSame(IapProduct.REMOVE_ADS, IapProduct.find("remove_ads", "us"));
        assertNull(IapProduct.find("remove_ads", "GB"));
        assertNull(IapProduct.find("other_item", null));
    }
}
