/*
 * When the expand animation finishes, makes the new-folder label visible, and the new-tab label
 * too when multiple tabs are enabled in preferences.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.view.View;
import android.view.animation.Animation;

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
        this.screen.newFolderLabel.setVisibility(View.VISIBLE);
        this.screen.newFolderLabel.setVisibility(View.VISIBLE);
        // The preference is checked when the animation ends, not when it starts.
        if (HomeScreen.preferences.getMultipleTabs()) {
            this.screen.newTabLabel.setVisibility(View.VISIBLE);
            this.screen.newTabLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
