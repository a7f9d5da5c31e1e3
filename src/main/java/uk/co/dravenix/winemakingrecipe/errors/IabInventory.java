package uk.co.dravenix.winemakingrecipe.errors;

import java.util.Set;

/**
 * The SKUs that the store says this user owns.
 */
public class IabInventory {
    private final Set<String> ownedSkus;

    public IabInventory(Set<String> ownedSkus) {
        this.ownedSkus = ownedSkus;
    }

    public boolean hasPurchase(String sku) {
        return ownedSkus.contains(sku);
    }
}
