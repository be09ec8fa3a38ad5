/*
 * Click handler for a storage row: records the row's index on HomeFragment, then either requests
 * storage permissions or opens that storage as a plain file list through openCategory(0).
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.browser;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class StorageClickListener implements View.OnClickListener {

    final StorageAdapter adapter;
    final int position;

    StorageClickListener(StorageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // Set before the permission check, so the index is kept even when the tap ends in a
        // permission request, and category buttons then open this storage.
        this.adapter.home.selectedIndex = this.position;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && android.support.v4.content.ContextCompat.checkSelfPermission(this.adapter.home.activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(this.adapter.home.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this.adapter.home.activity, this.adapter.home.getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
            // 101 is the code HomeFragment.onRequestPermissionsResult handles.
            android.support.v4.app.ActivityCompat.requestPermissions(this.adapter.home.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            this.adapter.home.openCategory(0);
        }
    }
}
