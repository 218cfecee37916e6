/*
 * Static helpers for the app's dialogs, preference entries and intents: rate, buy-pro and
 * not-licensed dialogs, store links with a web fallback, and the live wallpaper picker. They also
 * do blocking network loads of text and icon images. Dialog buttons are wired to small listener
 * classes that call back into these helpers, such as openAppStorePage and openBillingActivity.
 * Apart from nextId, which uses a per-instance counter, every method is static and keeps no state.
 */
package com.velvazo.toffee;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.android.gms.internal.ads.bu;
import com.velvazo.toffee.Activity.CheckBillActivity;
import com.velvazo.toffee.Launch.AndroidWallpaperLauncher;
import com.velvazo.toffee.free.R;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.GuardedBy;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@bu
public class AppUtils {
    /**
     * Next id to hand out, starting at 1. BigInteger keeps it from overflowing.
     */
    @GuardedBy("this")
    private BigInteger counter = BigInteger.ONE;

    /**
     * Blocks the calling thread on the network. The stream is closed and the connection dropped in
     * finally, even when decoding throws. BitmapFactory.decodeStream yields null for data it
     * cannot decode, and that null is wrapped as is.
     */
    public static Drawable loadDrawableFromUrl(String url, Context context) throws IOException {
        URL url2 = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
        conn.connect();
        InputStream inputStream = conn.getInputStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            return new BitmapDrawable(context.getResources(), bitmap);
        } finally {
            inputStream.close();
            conn.disconnect();
        }
    }

    public static AlertDialog.Builder createLinkDialog(Context context, String title, String message, String url, String icon) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Not cancelable, so the dialog closes only through its buttons.
        alertDialog.setCancelable(false);
        OpenPlayDialogListener openPlayDialogListener = new OpenPlayDialogListener(context, url);

        alertDialog.setPositiveButton(context.getString(R.string.google_play_button), openPlayDialogListener);

        // A null listener means Cancel just dismisses the dialog.
        alertDialog.setNegativeButton(context.getString(R.string.cancel_button), null);

        // The icon is fetched synchronously here. Any failure is printed, and the dialog is
        // returned without an icon.
        if (icon != "") {
            try {
                Drawable iconDrawable = AppUtils.loadDrawableFromUrl(icon, context);
                alertDialog.setIcon(iconDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return alertDialog;
    }

    public static String fetchText(String url) throws IOException {
        URL link = new URL(url);
        // A new client is built per call, with 10-second connect and read timeouts. A slower
        // server ends in an IOException.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.get(link);
        // A null result from HttpUrl.get(link) is reported as IllegalArgumentException rather than
        // passed on.
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + link);
        }
        // execute() runs synchronously and the whole body is read into one string. OkHttp does not
        // throw on an error status, so an error page's body is returned as well.
        return client.newCall(requestBuilder.url(httpUrl).build())
                .execute()
                .body()
                .string();
    }

    public static void showRateDialog(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Once the Never or Rate buttons set this flag, the dialog is skipped for good.
        boolean dontShowMessage = settings.getBoolean(context.getString(R.string.dont_show_rate_message_key), false);
        long install = com.velvazo.toffee.Settings.SettingsStore.getInstallDate(context);

        // 24 * 3600 * 1000 = 86,400,000 ms, one day, and the stored install date must be older
        // than that. Later resets the install date to now, so the dialog comes back a day after
        // it.
        if (dontShowMessage == false && install < System.currentTimeMillis() - 24 * 3600 * 1000) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.rate_dialog_title))
                    .setMessage(context.getString(R.string.rate_dialog_message))
                    .setPositiveButton(context.getString(R.string.rate_dialog_button_rate), new RateNowListener(context))
                    .setNeutralButton(context.getString(R.string.rate_dialog_button_later), new RateLaterListener(context))
                    .setNegativeButton(context.getString(R.string.rate_dialog_button_never_show), new NeverShowRateListener(context))
                    .create()
                    .show();
        }
    }

    public static void openStoreListing(Context context, String publicLink) {
        String listing = "market://details?id=" + publicLink;
        String fallback = "https://play.google.com/store/apps/details?id=" + publicLink;
        // The market scheme targets the store app, and the web address is used when no app can
        // take the first intent.
        AppUtils.openUrlWithFallback(context, listing, fallback);
    }

    private static void openUrlWithFallback(Context context, String primary, String fallback) {
        // Any exception from starting the primary intent, such as no activity handling it,
        // triggers the fallback. A failure in the fallback is not caught and reaches the caller.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(primary));
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallback));
            context.startActivity(intent);
        }
    }

    public static void showWallpaperChooser(Context context, boolean showList) {
        // Without the list, it first asks the system to preview this app's wallpaper component
        // directly.
        if (!showList) {
            try {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK clears any
                // existing task for the target.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(context, AndroidWallpaperLauncher.class));
                context.startActivity(intent);
                return;
            }
            catch (Exception e) {
                // direct picker unavailable, fall back to the chooser list
                showList = true;
            }
        }

        // The format inserts the app name so the user knows which entry to pick from the list.
        String prompt = String.format(context.getString(R.string.choose_from_list), context.getString(R.string.app_name));
        Toast.makeText(context, prompt, Toast.LENGTH_LONG).show();

        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            context.startActivity(intent);
        }
        catch(Exception e) {
            // If even the chooser cannot be started, the user only gets an error toast.
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    public static Preference createLinkPreference(Context context, String title, String summary, String packagePublicLink, String icon) {
        Preference pref = new Preference(context);
        pref.setTitle(title);
        if (summary != "") {
            pref.setSummary(summary);
        }

        // A click opens the store listing for packagePublicLink through
        // OpenPlayPreferenceListener.
        OpenPlayPreferenceListener clickListener = new OpenPlayPreferenceListener(context, packagePublicLink);
        pref.setOnPreferenceClickListener(clickListener);

        // As in createLinkDialog, a failed icon load is printed and the preference is returned
        // without an icon.
        if (icon != "") {
            try {
                Drawable iconDrawable = AppUtils.loadDrawableFromUrl(icon, context);
                pref.setIcon(iconDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pref;
    }

    public static void showBuyProDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.pro_only))
                .setMessage(context.getString(R.string.pro_only_message))
                .setPositiveButton(context.getString(R.string.buy_button), new BuyProListener(context))
                .setNegativeButton(context.getString(R.string.cancel_button), null)
                .create()
                .show();
    }

    public static void openBillingActivity(Context context) {
        Intent intent = new Intent(context, CheckBillActivity.class);
        // This runs from the buy button of showBuyProDialog and starts the billing screen as a new
        // task with a buyPro extra of true.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("buyPro", true);
        context.startActivity(intent);
    }

    public static void showNotLicensedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.not_licensed_title))
                .setMessage(context.getString(R.string.not_licensed_summary))
                .setPositiveButton(context.getString(R.string.google_play_button), new GooglePlayListener(context))
                .setNegativeButton(context.getString(R.string.cancel_button), null)
                .create()
                .show();
    }

    public static void openAppStorePage(Context context) {
        // Both addresses come from string resources. The first is tried, and the second is used if
        // it cannot be opened.
        String listingUrl = context.getString(R.string.market_app_link);
        String fallback = context.getString(R.string.app_link);

        openUrlWithFallback(context, listingUrl, fallback);
    }

    /**
     * Synchronized so two callers never get the same id. For example, the first call returns "1"
     * and leaves 2 for the next.
     */
    public synchronized String nextId() {
        String id = counter.toString();
        counter = counter.add(BigInteger.ONE);
        return id;
    }
}
