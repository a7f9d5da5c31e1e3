/*
 * Purchasable in-app products, each with a product id and a country code.
 */
package uk.co.dravenix.winemakingrecipe.iap;

public enum IapProduct {
    REMOVE_ADS("remove_ads", "US");

    private final String productId;
    private final String countryCode;

    IapProduct(String id, String country) {
        productId = id;
        countryCode = country;
    }

    /**
     * The id must match exactly, while the country is compared ignoring case and null matches any
     * country. So ("remove_ads", "us") gives REMOVE_ADS, and ("remove_ads", "GB") gives null.
     */
    public static IapProduct find(String productId, String countryCode) {
        if (REMOVE_ADS.getProductId().equals(productId) &&
                (countryCode == null || REMOVE_ADS.getCountryCode().equalsIgnoreCase(countryCode))) {
            return REMOVE_ADS;
        } else {
            return null;
        }
    }

    public String getProductId() {
        return productId;
    }
    public String getCountryCode() {
        return countryCode;
    }

}
