/*
 * Stand-in for a renamed library interface (androidx.core's DifferentialMotionFlingTarget).
 */
package androidx.core.view;

public interface i_2 {
    void p();

    boolean k(float velocity);

    float o();
}
