package com.velvazo.toffee.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.billing.Store;
import com.velvazo.toffee.AppConfig;
import com.velvazo.toffee.Settings.SettingsStore;

/**
 * Asks the store whether pro is bought and stores the answer. With the buyPro extra it starts the
 * purchase first; the settings screen checks again when it next opens.
 */
public class CheckBillActivity extends Activity {
    static final String PRO_PRODUCT = "pro";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid;
        if (getIntent().getBooleanExtra("buyPro", false)) {
            AppConfig.purchaseInProgress = true;
            paid = Store.purchase(this, PRO_PRODUCT);
        } else {
            paid = Store.isPurchased(this, PRO_PRODUCT);
        }
        SettingsStore.setProPurchased(paid, this);
        finish();
    }
}
