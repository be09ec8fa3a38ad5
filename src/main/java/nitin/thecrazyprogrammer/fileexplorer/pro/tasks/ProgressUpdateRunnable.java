/*
 * Refreshes the copy dialog on the UI thread. It shows the name, size and percentage of the
 * current file, then the bytes done and the percentage overall.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.tasks;

import java.io.File;

import nitin.thecrazyprogrammer.fileexplorer.pro.files.StorageUtils;

class ProgressUpdateRunnable implements Runnable {
    final CopyTask owner;
    final File sourceFile, destFile;

    ProgressUpdateRunnable(CopyTask task, File in, File out) {
        owner = task;
        sourceFile = in;
        destFile = out;
    }

    @Override
    public void run() {
        long per;
        int p;
        try {
            owner.currentFileView.setText(sourceFile.getName());
            owner.fileTotalView.setText(StorageUtils.formatSize(sourceFile.length()));
            owner.fileDoneView.setText(StorageUtils.formatSize(destFile.length()));
            try {
                // This is integer division, so 250 of 1000 bytes gives 25. An empty source throws
                // ArithmeticException and is shown as 100.
                per = 100 * destFile.length() / sourceFile.length();
            } catch (ArithmeticException e) {
                e.printStackTrace();
                per = 100;
            }
            p = (int) per;
            if (p >= 100) p = 100;
            owner.fileProgressView.setText(Integer.toString(p) + " %");
            owner.fileProgressBar.setProgress(p);
            // The total comes from FolderSizeTask and may still be growing, so the bytes shown as
            // done are capped at it.
            long total = (long) owner.sizeTask.getTotalSize();
            if (owner.copiedBytesCount + destFile.length() > total)
                owner.doneView.setText(StorageUtils.formatSize(total));
            else owner.doneView.setText(StorageUtils.formatSize(owner.copiedBytesCount + destFile.length()));
            try {
                // For example, 4000 bytes of finished files plus 500 of the current file, out of
                // 10000, gives 45. A zero total shows 100, and any value over 100 is capped.
                per = 100 * (owner.copiedBytesCount + destFile.length()) / total;
            } catch (ArithmeticException e) {
                per = 100;
                e.printStackTrace();
            }
            p = (int) per;
            if (p > 100) p = 100;
            owner.progressView.setText(Integer.toString(p) + " %");
            owner.progressBar.setProgress(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
