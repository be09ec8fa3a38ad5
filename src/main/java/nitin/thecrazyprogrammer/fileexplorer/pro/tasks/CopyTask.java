/*
 * Copies or moves a list of files and folders into one destination folder on a background thread,
 * while a dialog shows progress for the current file and overall. onPreExecute builds the dialog
 * and starts a FolderSizeTask whose running total becomes the denominator of the overall
 * percentage. doInBackground hands each source to FileCopier; progress reaches the dialog through
 * updateProgress, which posts a ProgressUpdateRunnable to the UI thread. setDestination must be
 * called before execute, and the context must be a HomeScreen.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.tasks;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Customise;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.callbacks.MessageCallback;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileCopier;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;

public class CopyTask extends AsyncTask<Void, Void, Void> {
    AlertDialog dialog;
    Context context;
    MessageCallback callback;
    ArrayList<File> sources;
    ProgressBar progressBar, fileProgressBar;
    TextView progressView, totalView, doneView, currentFileView,
            fileProgressView, fileTotalView, fileDoneView;
    /**
     * Started in onPreExecute. Its total may still be growing while files are being copied.
     */
    FolderSizeTask sizeTask;
    UiUtils themeHelper;
    FileCopier fileOperator;
    NotificationManager notificationManager;
    Notification notification;
    NotificationCompat.Builder builder;
    String destination;
    long copiedBytesCount = 0L;
    /**
     * skip means at least one source already sat directly in the destination. notified means
     * showNotification ran, so showResult posts a finished notification.
     */
    volatile boolean move, skip, cancelled = false, running = false, notified = false;

    public CopyTask(Context c, ArrayList<File> src, boolean move, MessageCallback callback) {
        skip = false;
        sources = src;
        context = c;
        themeHelper = new UiUtils();
        this.move = move;
        this.callback = callback;
        fileOperator = new FileCopier(context);
        cancelled = false;
        copiedBytesCount = 0L;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A source is skipped when its parent path equals the destination. For /sdcard/a/b.txt the
     * text before the last separator is /sdcard/a, so a destination of /sdcard/a skips it and sets
     * skip. The cancel flag is read only after copyRecursive returns for the current source.
     */
    protected Void copyFiles(Void... args) {
        for (int i = 0; i < sources.size(); i++) {
            if (!sources.get(i).getAbsolutePath().substring(0,
                    sources.get(i).getAbsolutePath().lastIndexOf(File.separator))
                    .equals(destination))
                fileOperator.copyRecursive(sources.get(i).getAbsolutePath(), destination, move);
            else skip = true;
            if (cancelled) break;
        }
        fileOperator.flushPending(context);
        return null;
    }

    /**
     * Adds the full length of a file. ProgressUpdateRunnable adds the current destination file's
     * length on top of this sum, so a file counted here while it is still in progress would be
     * counted twice.
     */
    public void addCopiedBytes(File f) {
        copiedBytesCount = copiedBytesCount + f.length();
    }

    /**
     * Called off the UI thread. Posting keeps all view changes on the UI thread, and the cast
     * needs the context to be a HomeScreen.
     */
    public void updateProgress(File in, File out) {
        ((HomeScreen) context).runOnUiThread(new ProgressUpdateRunnable(this, in, out));
    }

    public void setDestination(String dest) {
        destination = dest;
    }

    /**
     * The fixed id 1 makes each call replace the previous notification instead of adding another
     * one.
     */
    public void showNotification(String title, String text, int icon, int flags) {
        notified = true;
        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title).setContentText(text);
        notification = builder.build();
        notification.flags = flags;
        notificationManager.notify(1, notification);
    }

    /**
     * Each step has its own try, so a failure in one step still lets the next step run.
     */
    protected void showResult(Void in) {
        try {
            // The finished notification is posted only if a progress notification was shown
            // earlier. With FLAG_AUTO_CANCEL it is removed when tapped.
            if (notified)
                showNotification(context.getString(R.string.files) + " " + (move == true ?
                                context.getString(R.string.moved).toLowerCase() : context.getString(R.string.copied).toLowerCase()),
                        context.getString(R.string.swipe_to_dismiss), R.drawable.done, Notification.FLAG_AUTO_CANCEL);
            notified = false;
            running = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dialog.getButton(Dialog.BUTTON_POSITIVE).setText(context.getString(R.string.ok));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Always called. A failed copy or skip tells the callback to show the error or
            // already-exists text instead of success.
            callback.onMessage(skip || fileOperator.failed, context.getString(fileOperator.failed ? R.string.error : R.string.already_exists));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
        super.onPostExecute(in);
    }

    public boolean isUserCancelled() {
        return cancelled;
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onPreExecute() {
        running = true;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            v = inflater.inflate(R.layout.progress, null);
        } else {
            v = inflater.inflate(R.layout.progress_old, null);
        }
        totalView = (TextView) v.findViewById(R.id.total);
        doneView = (TextView) v.findViewById(R.id.done);
        progressView = (TextView) v.findViewById(R.id.progress);
        currentFileView = (TextView) v.findViewById(R.id.file);
        fileTotalView = (TextView) v.findViewById(R.id.file_total);
        fileDoneView = (TextView) v.findViewById(R.id.file_done);
        fileProgressView = (TextView) v.findViewById(R.id.file_progress);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        fileProgressBar = (ProgressBar) v.findViewById(R.id.file_progressBar);
        totalView.setText(context.getString(R.string.fetching));
        fileTotalView.setText(context.getString(R.string.fetching));
        // The size list starts with the sources themselves, and collectFiles then adds what lies
        // beneath each one. FolderSizeTask adds the length of every entry, folders included.
        ArrayList<File> ar = new ArrayList<>(sources);
        for (int i = 0; i < sources.size(); i++)
            fileOperator.collectFiles(sources.get(i), ar);
        sizeTask = new FolderSizeTask(context, null, totalView, ar);
        sizeTask.execute();
        String title = context.getString(R.string.copying);
        if (move) title = context.getString(R.string.moving);
        // The dialog cannot be cancelled by back or outside touch, so from the dialog only the
        // Cancel button stops the copy.
        dialog = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(context, Customise.getDialogTheme(HomeScreen.preferences.getTheme())))
                .setTitle(title).setView(v).setCancelable(false).setNegativeButton(context.getString(R.string.cancel),
                        new CancelClickListener(this)).create();
        dialog.show();
        // getButton is read after show(), since the buttons exist only once the dialog is shown.
        int accentColor = themeHelper.getAccentColor(context);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(accentColor);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(accentColor);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        copyFiles(arg0);
        return null;
    }

    @Override
    protected void onPostExecute(Void in) {
        showResult(in);
    }


}
