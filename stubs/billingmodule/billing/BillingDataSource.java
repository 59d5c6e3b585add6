// Stand-in for the app's billing module (billingmodule.billing.BillingDataSource), as this project calls it.
// It answers unpaid: every product reads as not purchased, and a purchase flow ends without a
// purchase (observers hear false again). Only a test's own setPurchasedForTest call marks a
// product bought.
package billingmodule.billing;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.HashMap;
import java.util.Map;

public class BillingDataSource {

    private static BillingDataSource instance;
    private static final Map<String, LiveData<Boolean>> PURCHASED = new HashMap<>();

    private final String[] inAppSkus;
    private final String[] subscriptionSkus;
    private final String[] autoConsumeSkus;

    private BillingDataSource(String[] inAppSkus, String[] subscriptionSkus, String[] autoConsumeSkus) {
        this.inAppSkus = inAppSkus;
        this.subscriptionSkus = subscriptionSkus;
        this.autoConsumeSkus = autoConsumeSkus;
    }

    public static synchronized BillingDataSource getInstance(Application application,
            String[] inAppSkus, String[] subscriptionSkus, String[] autoConsumeSkus) {
        if (instance == null) {
            instance = new BillingDataSource(inAppSkus, subscriptionSkus, autoConsumeSkus);
        }
        return instance;
    }

    private static synchronized LiveData<Boolean> purchased(String sku) {
        return PURCHASED.computeIfAbsent(sku, s -> new LiveData<>(false));
    }

    /** Whether sku is bought, as an observable: false unless a test set it. */
    public LiveData<Boolean> isPurchased(String sku) {
        return purchased(sku);
    }

    /** Starts a purchase of sku; it ends without one, so observers hear the unchanged (unpaid) value. */
    public void launchBillingFlow(Activity activity, String sku) {
        LiveData<Boolean> state = purchased(sku);
        // Held as setPurchasedForTest holds it, so a test's purchase is not overwritten mid-flow.
        synchronized (BillingDataSource.class) {
            state.setValue(state.getValue());
        }
    }

    /** Test-only: marks sku bought (true) or not (false). Nothing in the game calls it. */
    public static synchronized void setPurchasedForTest(String sku, boolean bought) {
        purchased(sku).setValue(bought);
    }
}
