/*
 * Sets an UnzipTask's progress dialog message on the UI thread, where UnzipTask.updateMessage
 * posts it.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.tasks;

class UnzipMessageRunnable implements Runnable {
    final UnzipTask owner;
    final String message;

    UnzipMessageRunnable(UnzipTask task, String msg) {
        owner = task;
        message = msg;
    }

    @Override
    public void run() {
        owner.progressDialog.setMessage(message);
    }
}
