/*
 * Wraps Customise.recreateActivity in a Runnable so it can be posted or scheduled.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

class CustomiseRecreateRunnable implements Runnable{
    final Customise customise;

    CustomiseRecreateRunnable(Customise customise) {
        this.customise = customise;
    }

    @Override
    public void run() {
        customise.recreateActivity();
    }
}
