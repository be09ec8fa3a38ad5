/*
 * Sets a ZipTask's progress dialog message on the UI thread, where ZipTask.updateMessage posts it.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.tasks;

class ZipMessageRunnable implements Runnable {
    final ZipTask owner;
    final String message;

    ZipMessageRunnable(ZipTask task, String msg) {
        owner = task;
        message = msg;
    }

    @Override
    public void run() {
        owner.progressDialog.setMessage(message);
    }
}
