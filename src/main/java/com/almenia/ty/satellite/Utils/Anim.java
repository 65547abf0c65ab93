/*
 * Makes a view visible and plays the alpha_in animation resource on it.
 */
package com.almenia.ty.satellite.Utils;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.almenia.ty.satellite.R;

public class Anim {

    /** Shows the view, fading it in. */
    public static void AlphaIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_in));
    }
}
