/*
 * Loads a recommended-apps XML list off the main thread and turns it into link preferences and at
 * most one dialog that offers a new app. doInBackground fills the applications array and may set
 * dialogBuilder and lastPackage. onPostExecute then shows that dialog, marks its package as shown,
 * and either fills the recommended category or removes it when nothing was collected. The fields
 * are written only in the background stage and read in the post stage, and an AsyncTask instance
 * can execute only once.
 */
package com.velvazo.toffee.Settings;

import android.os.AsyncTask;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v7.app.AlertDialog;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.velvazo.toffee.AppUtils;
import com.velvazo.toffee.free.R;

final class RecommendedAppsTask extends AsyncTask {
    /**
     * Filled with link preferences in the background and read on the main thread after the task
     * finishes.
     */
    private Array applications;
    private SettingsFragment fragment;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Holds the package of the last element read. After the break it names the app the dialog
     * offers, and onPostExecute marks that package as shown.
     */
    private String lastPackage = "";

    RecommendedAppsTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always returns null, because the results go into the fields. Any exception from fetching or
     * parsing is printed, and whatever was added before it is kept.
     */
    private Void fetchRecommendedApps() {
        // Load recommended apps and put it into the settings
        applications = new Array();

        try {
            // Parse xml
            String html = AppUtils.fetchText(LiveWallpaperSettings.activityContext.getString(R.string.recommended_link));
            XmlReader parser = new XmlReader();
            XmlReader.Element elements = parser.parse(html);

            // Only direct children named application are read, and elements without a title or a
            // package are skipped.
            Array recommendedApps = elements.getChildrenByName("application");
            String packageName = LiveWallpaperSettings.activityContext.getPackageName();
            // Keeps the package name up to the first dot at or after index 10. For example,
            // com.velvazo.toffee.free gives com.velvazo, so every app sharing that prefix is left
            // out. If there is no such dot, indexOf returns -1, substring throws, and the list
            // stays empty.
            packageName = packageName.substring(0, LiveWallpaperSettings.activityContext.getPackageName().indexOf('.', 10));

            // Create application list
            String title;
            String summary;
            String iconRelativeUri;

            // Show old apps
            for (int i = 0; i < recommendedApps.size; i++) {
                title = ((XmlReader.Element)recommendedApps.get(i)).getAttribute("title", "");
                summary = ((XmlReader.Element)recommendedApps.get(i)).getAttribute("summary", "");
                lastPackage = ((XmlReader.Element)recommendedApps.get(i)).getAttribute("package", "");
                iconRelativeUri = ((XmlReader.Element)recommendedApps.get(i)).getAttribute("icon", "");

                if (title.isEmpty() || lastPackage.isEmpty()) continue;
                // This is a plain substring test, so any package that contains the prefix anywhere
                // is skipped too.
                if (lastPackage.contains(packageName)) continue;

                applications.add(AppUtils.createLinkPreference(LiveWallpaperSettings.activityContext, title, summary, lastPackage, iconRelativeUri));
            }

            // Show new apps if any
            recommendedApps = elements.getChildrenByName("new_application");
            // At most one new app is picked: the loop stops at the first one that passes every
            // check.
            for (int i = 0; i < recommendedApps.size; i++) {
                title = ((XmlReader.Element)recommendedApps.get(i)).getAttribute("title", "");
                summary = ((XmlReader.Element)recommendedApps.get(i)).getAttribute("summary", "");
                lastPackage = ((XmlReader.Element)recommendedApps.get(i)).getAttribute("package", "");
                iconRelativeUri = ((XmlReader.Element)recommendedApps.get(i)).getAttribute("icon", "");

                if (title.isEmpty() || lastPackage.isEmpty()) continue;
                if (lastPackage.contains(packageName)) continue;

                // Offer a new app only after 12 hours since install and only once per package
                if (SettingsStore.getInstallDate(LiveWallpaperSettings.activityContext) < (System.currentTimeMillis() - 43200000L) && !SettingsStore.hasShown(lastPackage, LiveWallpaperSettings.activityContext)) {
                    dialogBuilder = AppUtils.createLinkDialog(LiveWallpaperSettings.activityContext, title, LiveWallpaperSettings.activityContext.getString(R.string.new_application_title), lastPackage, iconRelativeUri);
                    // lastPackage now names this app. If no app qualifies, lastPackage ends as the
                    // last element read and dialogBuilder stays null, so nothing is marked.
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchRecommendedApps();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast works because the background stage always returns null.
        super.onPostExecute((Void) result);

        // Show new apps dialog
        try {
            if (dialogBuilder != null) {
                // The package is marked only after show returns, so a dialog that throws will be
                // offered again on a later run.
                dialogBuilder.create().show();

                // Suppress dialog after show
                SettingsStore.markShown(lastPackage, LiveWallpaperSettings.activityContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When nothing was collected, including after a failed fetch, this category is removed
        // from the pro screen instead of being filled.
        PreferenceCategory proCategory = (PreferenceCategory)fragment.findPreference(LiveWallpaperSettings.activityContext.getString(R.string.recommended_key));
        if (proCategory != null && applications != null && applications.size > 0) {
            // Show recommended apps
            proCategory.removeAll();

            // Existing children were cleared just above, so the fetched apps appear in the order
            // the XML lists them.
            for (int i = 0; i < applications.size; i++) {
                proCategory.addPreference((Preference) applications.get(i));
            }
        } else {

            // Delete category preference group
            PreferenceScreen proScreen = (PreferenceScreen) fragment.findPreference(LiveWallpaperSettings.activityContext.getString(R.string.pro_preference_category_key));
            if (proScreen != null)
                proScreen.removePreference(proCategory);

        }
    }
}
