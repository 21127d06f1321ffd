/*
 * Loads view animations through the application context and, in the run variants, starts them on a
 * view while tying its visibility to the animation. Out variants set the view GONE when the
 * animation ends, so it keeps its layout space until then; in variants set it VISIBLE as the
 * animation starts. Each call loads a fresh Animation, so callers can run them independently.
 */
package com.elsania.memoreminders.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elsania.memoreminders.R;
import com.elsania.memoreminders.RemindersApp;

public class AnimUtils {

    /**
     * Returns the animation without starting it or touching visibility.
     */
    public static Animation getFadeOutAnimation() {
        return AnimationUtils.loadAnimation(RemindersApp.getAppContext(), R.anim.abc_fade_out);
    }

    public static Animation getFadeInAnimation() {
        return AnimationUtils.loadAnimation(RemindersApp.getAppContext(), R.anim.abc_fade_in);
    }

    /**
     * The returned animation already carries this listener; calling setAnimationListener on it
     * replaces that listener, and the view would then not be hidden at the end.
     */
    public static Animation runFadeOutAnimation(final View target) {
        Animation a = AnimationUtils.loadAnimation(RemindersApp.getAppContext(), R.anim.abc_fade_out);
        target.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                target.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        return a;
    }

    public static Animation runFadeInAnimation(final View target) {
        Animation a = AnimationUtils.loadAnimation(RemindersApp.getAppContext(), R.anim.abc_fade_in);
        target.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // Showing the view at the start rather than the end lets the fade-in be seen.
                target.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        return a;
    }

    /**
     * animationId must be an animation resource id; loadAnimation throws
     * Resources.NotFoundException for an unknown id.
     */
    public static Animation runOutAnimation(final View target, int animationId) {
        Animation a = AnimationUtils.loadAnimation(RemindersApp.getAppContext(), animationId);
        target.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                target.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        return a;
    }

    /**
     * Same as runFadeInAnimation but with any animation resource.
     */
    public static Animation runInAnimation(final View target, int animationId) {
        Animation a = AnimationUtils.loadAnimation(RemindersApp.getAppContext(), animationId);
        target.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        return a;
    }

}
