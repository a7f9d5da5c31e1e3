/*
 * Shrinks an AdView while a snackbar overlaps it inside a CoordinatorLayout. The layout uses
 * layoutDependsOn to register each snackbar as a dependency, then calls onDependentViewChanged
 * whenever one moves; that method asks computeSnackbarOffset how far the overlapping snackbars
 * reach and turns that distance into a uniform scale.
 */
package uk.co.dravenix.winemakingrecipe.utilities;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.List;

public class MoveAdView extends CoordinatorLayout.Behavior<AdView>{
    public MoveAdView(Context context, AttributeSet atts){
        super(context, atts);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AdView child, View dependency){
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AdView child, View dependency){
        // The offset is zero or negative, so negating it gives a non-negative distance.
        float translationY = -computeSnackbarOffset(parent, child);
        // Example: height 100 and snackbar translated down by 40 gives offset -60, distance 60,
        // scale 0.4; with no overlapping snackbar the scale stays 1.
        float scale = 1 - translationY / dependency.getHeight();
        child.setScaleX(scale);
        child.setScaleY(scale);
        return false;
    }

    // Smallest offset among overlapping snackbars, never above zero
    private float computeSnackbarOffset(CoordinatorLayout parent, AdView child){
        List<View> dependencies = parent.getDependencies(child);
        float minOffset = 0.0f;
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            final View view = dependencies.get(i);
            if (view instanceof Snackbar.SnackbarLayout && parent.doViewsOverlap(child, view)) {
                // Translation minus height is the negated visible part of the snackbar.
                minOffset = Math.min(minOffset, ViewCompat.getTranslationY(view) - view.getHeight());
            }
        }
        return minOffset;
    }
}
