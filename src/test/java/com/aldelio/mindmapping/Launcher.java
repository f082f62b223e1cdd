/*
 * Finds the launcher entry through the package manager rather than naming a class. It builds that
 * activity through its whole start-up lifecycle and answers any permission prompt left pending. It
 * then drains the main looper and draws the decor view into a PNG, so the picture shows the screen
 * as it settles after the grant.
 */
package com.aldelio.mindmapping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Starts the app as a device does, under Robolectric: the manifest's launcher activity in the
 * manifest's application, the storage prompt answered with a grant, and a picture of the first
 * screen written to target/MainActivity.png. Not a test: `mvn -B test -Dtest=Launcher` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // setPackage keeps the lookup to this app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        ResolveInfo info = application.getPackageManager().resolveActivity(launch, 0);
        // Making the intent explicit gives the activity the same launch intent a home screen would
        // send.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Class<Activity> launcher = (Class<Activity>) Class.forName(info.activityInfo.name);
        // setup() runs create, start, resume and makes the window visible, so the permission
        // request made at start exists by the next step.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Null when the activity asked for nothing, in which case no result is delivered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // Granting in the shadow application first makes any later permission check agree with
            // the result delivered below.
            shadowOf(application).grantPermissions(request.requestedPermissions);
            // One PERMISSION_GRANTED per requested permission, so the two arrays passed to the
            // callback line up.
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // Runs work posted during start-up and by the grant callback before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The NATIVE graphics mode on the class is what lets draw produce real pixels. A decor
        // view of zero width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, which is the project folder when Maven
        // runs the test.
        try (FileOutputStream out = new FileOutputStream("target/MainActivity.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; picture: target/MainActivity.png");
    }
}
