/*
 * Wires custom animators into a caller-supplied LayoutTransition, keeping the durations it already
 * has for each transition type. Children that move because of a change slide to their new bounds
 * while shrinking to zero scale and back. Added and removed children grow or collapse vertically.
 * End listeners pin the scale values so each animation leaves its view in a fixed state, and the
 * same transition object is mutated and returned.
 */
package cn.eltetia.lib.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

public class LayoutTransitionUtil {

	public static LayoutTransition createTransition(Context context, LayoutTransition transition){
        // The 0 and 1 endpoints only name the bound properties; LayoutTransition supplies each
        // child's real start and end bounds when it runs a change animation.
        PropertyValuesHolder pvhLeft =
                PropertyValuesHolder.ofInt("left", 0, 1);
        PropertyValuesHolder pvhTop =
                PropertyValuesHolder.ofInt("top", 0, 1);
        PropertyValuesHolder pvhRight =
                PropertyValuesHolder.ofInt("right", 0, 1);
        PropertyValuesHolder pvhBottom =
                PropertyValuesHolder.ofInt("bottom", 0, 1);
        // Keyframes 1→0→1 make a moving child vanish at the half-way point and return to full size
        // by the end.
        PropertyValuesHolder pvhScaleX =
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f);
        PropertyValuesHolder pvhScaleY =
                PropertyValuesHolder.ofFloat("scaleY",1f, 0f, 1f);
        
        // The context given as the initial target is replaced by each changing child when the
        // transition runs, which is why the listeners read the target back as a View.
        Animator changingAppearingAnim = ObjectAnimator.ofPropertyValuesHolder(context,
                pvhLeft, pvhTop, pvhRight, pvhBottom, pvhScaleX, pvhScaleY)
        .setDuration(transition.getDuration(LayoutTransition.CHANGE_APPEARING));
        // Forces full scale on end, which also runs on cancel, so an interrupted child is not left
        // shrunk.
        changingAppearingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                View view = (View) ((ObjectAnimator) anim).getTarget();
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });

        Animator changingDisappearingAnim = ObjectAnimator.ofPropertyValuesHolder(context,
        		pvhLeft, pvhTop, pvhRight, pvhBottom)
        .setDuration(transition.getDuration(LayoutTransition.CHANGE_DISAPPEARING));
        changingDisappearingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                View view = (View) ((ObjectAnimator) anim).getTarget();
                view.setScaleY(1);
            }
        });
        
        // Null target: LayoutTransition sets the added child as the target, and scaleY 0→1 unfolds
        // it vertically.
        Animator appearingAnim= ObjectAnimator.ofFloat(null,"scaleY",new float[]{0f, 1f})
        .setDuration(transition.getDuration(LayoutTransition.APPEARING));
        appearingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                View view = (View) ((ObjectAnimator) anim).getTarget();
                view.setScaleY(1);
            }
        });
        
        // The listener holds scaleY at 0 on end, so the removed child stays collapsed.
        Animator disappearingAnim = ObjectAnimator.ofFloat(null,"scaleY",new float[]{1f, 0f})
        .setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
        disappearingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                View view = (View) ((ObjectAnimator) anim).getTarget();
                view.setScaleY(0);
            }
        });
        
        transition.setAnimator(LayoutTransition.APPEARING, appearingAnim);
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnim);
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, changingAppearingAnim);
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, changingDisappearingAnim);
		return transition;
	}
}
