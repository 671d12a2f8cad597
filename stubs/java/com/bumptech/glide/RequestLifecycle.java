/*
 * Stand-in for a renamed library interface (Glide's Lifecycle): told of a request manager that
 * joins it.
 */
package com.bumptech.glide;

public interface RequestLifecycle {
    void d(k_2 manager);
}
