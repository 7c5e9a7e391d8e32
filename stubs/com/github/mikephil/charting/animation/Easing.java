/* Stand-in for MPAndroidChart v2.2.5 (com.github.PhilJay:MPAndroidChart, a chart renderer, not served by the registries here):
   the easing named in an animation call (the stand-in draws at once, without animating). */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
