/*
 * Stand-in for a renamed androidx.core class (ActivityRecreator.LifecycleCheckCallbacks): lifecycle
 * callbacks holding the token of the activity being recreated.
 */
package compat;

import android.app.Application;

public abstract class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;
}
