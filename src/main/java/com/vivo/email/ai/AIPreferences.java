/*
 * Keeps the AI settings in one private preferences file named ai_preferences, behind one lazily
 * built instance.
 */
package com.vivo.email.ai;

import android.content.Context;
import android.content.SharedPreferences;

/** The AI features' own settings. */
public class AIPreferences {
    /**
     * volatile with the double check lets callers skip the lock once the instance exists.
     */
    private static volatile AIPreferences sInstance;
    private final SharedPreferences prefs;

    private AIPreferences(Context context) {
        // The application context is kept, so a passed Activity is not held.
        prefs = context.getApplicationContext().getSharedPreferences("ai_preferences", Context.MODE_PRIVATE);
    }

    public static AIPreferences getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AIPreferences.class) {
                if (sInstance == null) {
                    sInstance = new AIPreferences(context);
                }
            }
        }
        return sInstance;
    }

    /** Whether the user has read the AI guide dialog. */
    public boolean isGuideComplete() {
        // False until setGuideComplete stores true.
        return prefs.getBoolean("guide_complete", false);
    }

    public void setGuideComplete(boolean complete) {
        prefs.edit().putBoolean("guide_complete", complete).apply();
    }
}
