// Stand-in for Answers (com.crashlytics.android.answers), the event reporting of a crash-report
// service that no package registry serves. Only the members this app calls are here; events go nowhere.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
    }
}
