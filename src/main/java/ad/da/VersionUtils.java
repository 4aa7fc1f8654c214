/*
 * Returns the app's versionName, found through the running Application reached by reflection, or
 * an empty string if any step of that lookup or the package query throws.
 */
package ad.da;

import android.app.Application;

public class VersionUtils {

    /**
     * The app's versionName, read through the running application.
     */
    public static String getVersion() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
