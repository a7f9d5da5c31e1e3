/*
 * Stand-in for the Google Play in-app billing helper and the Play Store behind it, which this
 * machine lacks. The store answers unpaid: setup succeeds, the inventory owns nothing and a
 * purchase fails, unless a test's own call to setOwned has made the store own that SKU. The key
 * is kept as it came; nothing here reads it.
 */
package uk.co.dravenix.winemakingrecipe.errors;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

    private static final Set<String> ownedSkus = new HashSet<>();

    private final Context context;
    private final String key;
    private boolean setupDone;

    public interface SetupFinishedListener {
        void onSetupFinished(ErrorDetails result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(ErrorDetails result, IabInventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(ErrorDetails result, IabPurchase purchase);
    }

    public IabHelper(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /** For tests only: the store records that this user owns the SKU. */
    public static void setOwned(String sku, boolean owned) {
        if (owned) {
            ownedSkus.add(sku);
        } else {
            ownedSkus.remove(sku);
        }
    }

    public void startSetup(SetupFinishedListener listener) {
        setupDone = true;
        listener.onSetupFinished(new ErrorDetails(0, "Setup successful."));
    }

    public void queryInventoryAsync(final QueryInventoryListener listener) throws AppException {
        if (!setupDone) {
            throw new AppException(-1, "Billing is not set up.");
        }
        final IabInventory inventory = new IabInventory(new HashSet<>(ownedSkus));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new ErrorDetails(0, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up.");
        }
        if (ownedSkus.contains(sku)) {
            listener.onPurchaseFinished(new ErrorDetails(0, "Success"), new IabPurchase(sku));
        } else {
            listener.onPurchaseFinished(new ErrorDetails(6, "Purchase not paid: " + sku), null);
        }
    }

    public void dispose() {
        setupDone = false;
    }
}
