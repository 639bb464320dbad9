// Stands in for Bonree APM's ActivityInfo (com.bonree): accepts the activity lifecycle reports and does nothing.
package com.bonree.agent.android.harvest;

public class ActivityInfo {
    public static void finishActivity(String name) {
    }

    public static void pauseActivity(String name) {
    }

    public static void resumeActivity(String name, String simpleName) {
    }

    public static void stopActivity() {
    }
}
