package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;
import nitin.thecrazyprogrammer.fileexplorer.pro.model.DeviceInfo;

/**
 * App version and device details, with buttons for feedback mail and the licenses screen.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Customise.getActivityTheme(new AppPreferences(this).getTheme()));
        setContentView(R.layout.about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_about));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DeviceInfo deviceInfo = getDeviceInfo();
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version_text, deviceInfo.getAppVersion()));
        ((TextView) findViewById(R.id.device_info)).setText(deviceInfo.getSummary());
        findViewById(R.id.feedback).setOnClickListener(new FeedbackClickListener(this));
        findViewById(R.id.licenses).setOnClickListener(new LicensesOpener(this));
    }

    DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        try {
            info.setAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        info.setAndroidVersion(Build.VERSION.RELEASE);
        info.setDevice(Build.DEVICE);
        info.setModel(Build.MODEL);
        info.setBrand(Build.BRAND);
        info.setId(Build.ID);
        info.setProduct(Build.PRODUCT);
        info.setManufacturer(Build.MANUFACTURER);
        info.setDisplay(Build.DISPLAY);
        info.setHardware(Build.HARDWARE);
        return info;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
