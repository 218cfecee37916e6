/*
 * Dialog button handler that postpones the rate dialog by overwriting the stored install date with
 * the current time.
 */
package com.velvazo.toffee;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvazo.toffee.free.R;

final class RateLaterListener implements DialogInterface.OnClickListener {
    private Context context;

    RateLaterListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context c = this.context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = preferences.edit();
        // showRateDialog waits a full day past this date, so after Later the dialog reappears no
        // sooner than 24 hours later.
        editor.putLong(c.getString(R.string.install_date_key), System.currentTimeMillis());
        editor.commit();
    }
}
