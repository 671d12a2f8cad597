/*
 * Stand-in for a renamed library class (Glide's RequestManager): the lifecycle it joins.
 */
package com.bumptech.glide;

public class k_2 {
    public RequestLifecycle f;
}
