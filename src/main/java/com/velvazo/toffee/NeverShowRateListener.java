/*
 * Dialog button handler that permanently suppresses the rate dialog by setting the suppress flag
 * through SettingsStore.
 */
package com.velvazo.toffee;

import android.content.Context;
import android.content.DialogInterface;

final class NeverShowRateListener implements DialogInterface.OnClickListener {
    private Context context;

    NeverShowRateListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        com.velvazo.toffee.Settings.SettingsStore.suppressRateMessage(context, true);
    }
}
