/*
 * Dialog button handler that opens the store listing for the package id given at construction,
 * through AppUtils.openStoreListing with its web fallback.
 */
package com.velvazo.toffee;

import android.content.Context;
import android.content.DialogInterface;

final class OpenPlayDialogListener implements DialogInterface.OnClickListener {
    private Context context;
    private String packageId;

    OpenPlayDialogListener(Context context, String packageName) {
        this.context = context;
        this.packageId = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.openStoreListing(context, packageId);
    }
}
