package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

/**
 * Resets backPressedOnce on the HomeScreen whenever this runnable is run.
 */
class ClearFlagRunnable implements Runnable {
    final HomeScreen screen;

    ClearFlagRunnable(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public void run() {
        this.screen.backPressedOnce = false;
    }
}
