/*
 * Finishes the activity held by the exit listener's LoginCallback, then kills the current process
 * and exits the VM.
 */
package com.common.common.login;

class ExitRunnable implements Runnable {
    final ExitClickListener exitListener;

    ExitRunnable(ExitClickListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public void run() {
        exitListener.loginCallback.activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
