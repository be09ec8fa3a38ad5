/*
 * Dialog button handler that creates a folder named by the text field inside the directory on top
 * of the fragment's path stack, then reloads that directory into both adapters and reports the
 * outcome with a toast.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class CreateFolderListener implements DialogInterface.OnClickListener {
    final EditText nameInput;
    final FileListFragment fragment;

    CreateFolderListener(FileListFragment fragment, EditText nameInput) {
        this.fragment = fragment;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String name = nameInput.getText().toString();
        // An empty name only gets a toast and nothing is created; names made of spaces pass this
        // check.
        if (name.equals("")) {
            fragment.utils.showToast(fragment.homeScreen, fragment.getString(R.string.folder) + " " + fragment.getString(R.string.empty_name));
        } else {

            // For example, with /storage/emulated/0/Music on top of the stack and the name Live,
            // the path is /storage/emulated/0/Music/Live; a name holding separators makes mkdirs
            // create every missing level.
            String createPath = ((File) fragment.pathStack.get(fragment.pathStack.size() - 1)).getAbsolutePath() + File.separator + name;
            File folder = new File(createPath);
            if (!folder.exists()) {
                boolean ok = false;
                try {
                    // An exception is swallowed, so ok stays false and the error toast below is
                    // shown instead.
                    ok = folder.mkdirs();
                } catch (Exception ex) {

                }
                if (ok) {
                    fragment.navigateTo(((File) fragment.pathStack.get(fragment.pathStack.size() - 1)));
                    fragment.fileAdapter.updateItems(fragment.files);
                    fragment.selectionAdapter.setItems(fragment.files);
                    fragment.utils.showToast(fragment.homeScreen, name + " " + fragment.getString(R.string.created));
                } else {
                    fragment.utils.showToast(fragment.homeScreen, fragment.getString(R.string.error_creating_folder));
                }
                // Reached only after a creation attempt; the empty-name and already-exists
                // branches do not call dismiss.
                dialogInterface.dismiss();
            } else {
                fragment.utils.showToast(fragment.homeScreen, fragment.getString(R.string.folder_aleady_exists));
            }
        }
    }
}
