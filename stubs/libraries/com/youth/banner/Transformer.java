// A small stand-in for Banner 1.4's Transformer, written from this app's callers: the page-turn
// effects Banner.setBannerAnimation takes.
package com.youth.banner;

public class Transformer {
    /** A plain slide. */
    public static final int Default = 0;
    /** The pages turn like the outside of a cube. */
    public static final int CubeOut = 1;
}
