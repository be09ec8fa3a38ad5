/*
 * Wraps Customise.applyTheme in a Runnable so it can be posted or scheduled.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

class CustomiseApplyRunnable implements Runnable {
    final Customise customise;

    CustomiseApplyRunnable(Customise customise) {
        this.customise = customise;
    }

    @Override
    public void run() {
        customise.applyTheme();
    }
}
