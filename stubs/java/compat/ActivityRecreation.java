/*
 * Stand-in for a renamed androidx.core class (ActivityRecreator): the ActivityThread stop methods, with
 * and without a reason, that a caller invokes by reflection; each is null until one is given.
 */
package compat;

import java.lang.reflect.Method;

public final class ActivityRecreation {
    public static Method performStopWithReason;
    public static Method performStopWithoutReason;
}
