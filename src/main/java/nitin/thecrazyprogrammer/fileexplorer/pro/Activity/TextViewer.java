/*
 * Shows the contents of a text file named by the launching intent's data URI. The saved theme is
 * applied to the activity, app bar and toolbar popup, a back arrow is enabled, and the file is
 * read in the background by TextLoadTask, which fills textView and toggles progressBar.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;

public class TextViewer extends android.support.v7.app.AppCompatActivity {

    File file;
    Toolbar toolbar;
    AppBarLayout appBar;
    AppPreferences preferences;
    /**
     * Helper that supplies theme colours and shows toasts; TextLoadTask also uses it.
     */
    UiUtils themeHelper;
    TextView textView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        themeHelper = new UiUtils();
        // The theme is set before setContentView so the inflated views pick it up.
        setTheme(Customise.getActivityTheme(preferences.getTheme()));
        // Window.setNavigationBarColor exists from API 21 on, hence SDK_INT > 20.
        if (preferences.getColorNavigationKeys() && Build.VERSION.SDK_INT > 20) {
            getWindow().setNavigationBarColor(themeHelper.getPrimaryColor(this));
        }
        setContentView(R.layout.textviewer);

        textView = (TextView) findViewById(R.id.textView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        appBar = (AppBarLayout) findViewById(R.id.appBar);

        // The app bar's own context gets the app bar theme for the saved index, separate from the
        // activity theme.
        appBar.getContext().setTheme(Customise.getAppBarTheme(preferences.getTheme()));
        toolbar.setPopupTheme(Customise.getPopupTheme(preferences.getTheme()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The intent must carry a data URI; its path is used directly as a local file path.
        file = new File(getIntent().getData().getPath());

        getSupportActionBar().setTitle(file.getName());

        // Started last because the task touches progressBar in onPreExecute and reads file in the
        // background.
        new TextLoadTask(this).execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow behaves like the system back button; the call still falls
            // through to super.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
