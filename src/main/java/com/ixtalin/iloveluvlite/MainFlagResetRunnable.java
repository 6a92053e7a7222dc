/*
 * Clears MainActivity's exitPressed flag when run; whoever posts it decides when the reset
 * happens.
 */
package com.ixtalin.iloveluvlite;

class MainFlagResetRunnable implements Runnable {
    final MainActivity activity;

    MainFlagResetRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.exitPressed = false;
    }
}
