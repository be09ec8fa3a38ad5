/*
 * When the collapse animation finishes, hides the new-folder button and its label, plus the
 * new-tab button and label when multiple tabs are enabled in preferences.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.view.View;
import android.view.animation.Animation;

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
        this.screen.fabFolder.setVisibility(View.GONE);
        this.screen.newFolderLabel.setVisibility(View.GONE);
        // The preference is read when the animation ends, so its value at that moment decides
        // whether the tab views are hidden.
        if (HomeScreen.preferences.getMultipleTabs()) {
            this.screen.fabTab.setVisibility(View.GONE);
            this.screen.newTabLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
