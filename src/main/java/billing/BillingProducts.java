package billing;

import com.android.billingclient.api.ProductDetails;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the billing client has told: bought product ids, fetched product details, and whether billing works here. */
public final class BillingProducts {
    public static final Map<String, Boolean> purchases = new ConcurrentHashMap<>();
    public static final Map<String, ProductDetails> productDetails = new ConcurrentHashMap<>();
    /** Set once the billing client has connected. */
    public static volatile boolean isSupported;

    private BillingProducts() {
    }
}
