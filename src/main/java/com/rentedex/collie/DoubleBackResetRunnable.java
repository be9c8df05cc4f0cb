/*
 * Resets the given MainActivity's doubleBackToExitPressedOnce flag to false each time it runs.
 */
package com.rentedex.collie;

class DoubleBackResetRunnable implements Runnable {
    final MainActivity activity;

    DoubleBackResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.doubleBackToExitPressedOnce = false;
    }
}
