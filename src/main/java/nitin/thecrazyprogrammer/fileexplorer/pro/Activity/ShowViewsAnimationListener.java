package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.view.animation.Animation;

/**
 * Makes the overlays visible once the animation has finished. The secondary overlay is shown only
 * when prefs enable secondary views.
 */
class ShowViewsAnimationListener implements Animation.AnimationListener {
    final HomeScreen screen;

    ShowViewsAnimationListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.screen.newFolderLabel.setVisibility(0);
        this.screen.newFolderLabel.setVisibility(0);
        if (HomeScreen.preferences.getMultipleTabs()) {
            this.screen.newTabLabel.setVisibility(0);
            this.screen.newTabLabel.setVisibility(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
