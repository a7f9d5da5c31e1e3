/*
 * Handles Amazon In-App Purchasing callbacks for a HomeActivity. Direct purchase responses and
 * paged purchase-update responses both go through fulfillReceipt, which turns on premium for the
 * ad-removal product and reports each receipt back to PurchasingService. Product-data and
 * user-data responses are ignored.
 */
package uk.co.dravenix.winemakingrecipe.iap;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import uk.co.dravenix.winemakingrecipe.HomeActivity;

public class IapPurchaseListener implements PurchasingListener {

    HomeActivity activity;

    public IapPurchaseListener(HomeActivity context) {
        this.activity = context;
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
            // ALREADY_PURCHASED is handled like success, so an entitlement the user already owns
            // still turns premium on.
            case ALREADY_PURCHASED:
                fulfillReceipt(purchaseResponse.getReceipt());
                break;
            default:
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
        final PurchaseUpdatesResponse.RequestStatus status = purchaseUpdatesResponse.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                // When the receipt list is empty, the method returns here, before hasMore is
                // checked.
                if (purchaseUpdatesResponse.getReceipts().size() < 1)
                    return;
                // Process receipts
                for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
                    fulfillReceipt(receipt);
                }
                if (purchaseUpdatesResponse.hasMore()) {
                    // Passing false continues from where the last response stopped instead of
                    // resetting, and the next page arrives as another call to this method.
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;
            case FAILED:
            default:
        }
    }

    private void fulfillReceipt(Receipt receipt)
    {
        // A null country lets the SKU match whatever the marketplace.
        final IapProduct product = IapProduct.find(receipt.getSku(), null);
        FulfillmentResult fulfill = FulfillmentResult.FULFILLED;
        if (product == IapProduct.REMOVE_ADS)
        {
            activity.setPremium(true);
        }
        else
        {
            // set unavailable
            fulfill = FulfillmentResult.UNAVAILABLE;
        }
        // Every receipt is reported: FULFILLED for the ad-removal SKU and UNAVAILABLE for any
        // other SKU.
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), fulfill);
    }

    @Override
    public void onProductDataResponse(ProductDataResponse productDataResponse) {
    }

    @Override
    public void onUserDataResponse(UserDataResponse userDataResponse) {
    }
}
