package com.quadedor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, its host here: Robolectric creates MainApp from the manifest,
 * this does the launcher's part and prints what the first screen shows.
 * Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The home screen's icon that bears the app's own name
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(launch, 0)) {
            if (info.loadLabel(pm).equals(app.getApplicationInfo().loadLabel(pm))) {
                launch.setClassName(app, info.activityInfo.name);
            }
        }
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(screen, launch).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.textlike, R.id.succsebtn, R.id.caclebtn}) {
            System.out.println(((TextView) dialog.findViewById(id)).getText());
        }
    }
}
