/*
 * Runnable that opens the owner's SD card dialog; copyFile posts it to the UI thread.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

class ShowSdDialogTask implements Runnable {
    final FileCopier owner;

    ShowSdDialogTask(FileCopier owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.showSdCardDialog();

    }
}
