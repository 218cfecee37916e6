/*
 * Dialog button handler that opens the app's store page and then sets the flag that stops the rate
 * dialog from showing again.
 */
package com.velvazo.toffee;

import android.content.Context;
import android.content.DialogInterface;

final class RateNowListener implements DialogInterface.OnClickListener {
    private Context context;

    RateNowListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.openAppStorePage(context);
        com.velvazo.toffee.Settings.SettingsStore.suppressRateMessage(this.context, true);
    }
}
