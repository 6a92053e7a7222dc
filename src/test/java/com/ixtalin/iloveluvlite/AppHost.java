/*
 * Starts whichever activity the manifest marks as the launcher, as a device launch would. It then
 * prints the shown affirmation and the labels of four main-screen controls. Nothing is asserted,
 * so it fails only when starting the screen or a lookup throws.
 */
package com.ixtalin.iloveluvlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity and
 * prints what the main screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the screen is fully built before it is read.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Affirmation: " + ((TextView) screen.findViewById(R.id.keyWorkText)).getText());
        StringBuilder controls = new StringBuilder("Controls:");
        for (int id : new int[] {R.id.moreBtn, R.id.aboutTxt, R.id.settingTxt, R.id.quitTxt}) {
            View view = screen.findViewById(id);
            // Text views print their text. Other views, such as image buttons, print their content
            // description, which appends as null when unset.
            controls.append(" [").append(view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription()).append("]");
        }
        System.out.println(controls);
    }
}
