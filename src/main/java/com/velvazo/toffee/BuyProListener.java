/*
 * Dialog button handler that opens the billing screen through AppUtils.openBillingActivity,
 * whichever button fired.
 */
package com.velvazo.toffee;

import android.content.Context;
import android.content.DialogInterface;

final class BuyProListener implements DialogInterface.OnClickListener {
    private Context context;

    BuyProListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.openBillingActivity(context);
    }
}
