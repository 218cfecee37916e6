/*
 * Dialog button handler that opens the app's own store page via AppUtils.openAppStorePage,
 * ignoring which button fired.
 */
package com.velvazo.toffee;

import android.content.Context;
import android.content.DialogInterface;

final class GooglePlayListener implements DialogInterface.OnClickListener {
    private Context context;

    GooglePlayListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppUtils.openAppStorePage(context);
    }
}
