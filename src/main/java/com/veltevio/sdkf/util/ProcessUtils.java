/*
 * Finds this process by pid among the running app processes and compares its name with the package
 * name. If the pid is not in the list, the answer is false rather than an exception.
 */
package com.veltevio.sdkf.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {

    /**
     * The main process is the one named after the package; the app's other processes carry a
     * suffix such as ":remote".
     */
    public static boolean isMainProcess() {
        Context context = ContextHolder.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
