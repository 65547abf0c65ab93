/*
 * Shows a stats panel that slides in from the left when the open button is tapped and slides back
 * out when the panel body or the close button is tapped. isStatsOpen gates both directions, so a
 * tap only starts an animation from the matching state. Opening first collapses the open button
 * horizontally and then slides the body in; closing reverses the order, sliding the body out and
 * then restoring the button.
 */
package com.almenia.ty.satellite.SearchFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.almenia.ty.satellite.R;

public class SearchFragmentStats extends Fragment {

    private RelativeLayout view;
    ImageButton btnOpen;
    ImageButton btnClose;
    private View statsBody;

    /**
     * Changed as soon as a click is handled, not when the animations end, so it follows the
     * requested state rather than what is on screen.
     */
    boolean isStatsOpen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_stats, container, false);
        // Kept in fields because animateIn and animateOut animate statsBody and btnOpen from
        // inside animation callbacks.
        statsBody = view.findViewById(R.id.stats_body);
        btnOpen = view.findViewById(R.id.stats_activate);
        btnClose = view.findViewById(R.id.stats_close);

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isStatsOpen) {
                    animateIn(v);
                    isStatsOpen = true;
                }
            }
        });

        // Tapping the body itself closes the panel, the same as the close button.
        statsBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStatsOpen) {
                    isStatsOpen = false;
                    animateOut();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStatsOpen) {
                    isStatsOpen = false;
                    animateOut();
                }
            }
        });

        return view;
    }

    public void animateIn(View v){
        // Scales width from 1 to 0 with height fixed at 1, pivoting on the view's left edge and
        // bottom, so the tapped button shrinks toward its left side; fillAfter keeps it collapsed
        // after the 300 ms run.
        Animation anim = new ScaleAnimation(1f, 0f,
                1f, 1f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        anim.setFillAfter(true);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The body only starts sliding in once the button has finished collapsing, giving
                // a 300 ms step followed by a 700 ms step; setDuration here replaces the
                // resource's duration.
                Animation translateIn = AnimationUtils.loadAnimation(getContext(), R.anim.translate_from_left);
                translateIn.setFillAfter(true);
                translateIn.setDuration(700);
                statsBody.startAnimation(translateIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(anim);
    }

    public void animateOut(){
        // Mirror of animateIn: the body slides out first over 700 ms, and fillAfter holds it where
        // the animation ends.
        Animation translateOut = AnimationUtils.loadAnimation(getContext(), R.anim.translate_to_left);
        translateOut.setFillAfter(true);
        translateOut.setDuration(700);
        translateOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Scales width back from 0 to 1 about the same left-bottom pivot, undoing the
                // collapse that animateIn's fillAfter kept in place.
                Animation anim = new ScaleAnimation(0f, 1f,
                        1f, 1f,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1);
                anim.setFillAfter(true);
                anim.setDuration(300);
                btnOpen.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        statsBody.startAnimation(translateOut);
    }
}
