package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.view.animation.Animation;

/**
 * Hides the primary view and overlay only once the animation has finished. The secondary pair is
 * hidden only when prefs enable secondary views.
 */
class HideViewsAnimationListener implements Animation.AnimationListener {
    final HomeScreen screen;

    HideViewsAnimationListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.screen.primaryView.setVisibility(8);
        this.screen.primaryOverlay.setVisibility(8);
        if (HomeScreen.prefs.secondaryViewsEnabled()) {
            this.screen.secondaryView.setVisibility(8);
            this.screen.secondaryOverlay.setVisibility(8);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
