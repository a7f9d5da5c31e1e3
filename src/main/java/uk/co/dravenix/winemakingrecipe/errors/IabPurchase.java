package uk.co.dravenix.winemakingrecipe.errors;

/**
 * A completed purchase of one SKU, handed to the purchase listener.
 */
public class IabPurchase {
    private final String sku;

    public IabPurchase(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "IabPurchase: " + sku;
    }
}
