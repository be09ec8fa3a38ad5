/*
 * Shows the upgrade screen in the user's chosen theme, with a toolbar titled from the upgrade
 * string.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;

/**
 * Plain screen with one line of text; there is nothing to buy.
 */
public class UpgradeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout and toolbar take its
        // colours and attributes.
        setTheme(Customise.getActivityTheme(new AppPreferences(this).getTheme()));
        setContentView(R.layout.upgrade);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar has run.
        getSupportActionBar().setTitle(getString(R.string.title_upgrade));
    }
}
