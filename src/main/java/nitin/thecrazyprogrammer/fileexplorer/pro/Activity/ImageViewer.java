package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.Helpers.FileComparators;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.FileIcons;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;

/**
 * Pages through the images of one folder, starting at the image whose file Uri launched it. The
 * delete action asks first and then removes the image on screen.
 */
public class ImageViewer extends AppCompatActivity {

    File file;
    Toolbar toolbar;
    AppBarLayout appBar;
    ViewPager viewPager;
    AppPreferences preferences;
    UiUtils themeHelper;
    FileIcons fileIcons;
    /**
     * The images of file's folder in the browser's sort order; page i shows images.get(i).
     */
    List images = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        themeHelper = new UiUtils();
        fileIcons = new FileIcons(this);
        // The theme has to be set before setContentView so that the inflated views use it.
        Customise.applyTheme(this, preferences);
        setContentView(R.layout.image_viewer);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        appBar.getContext().setTheme(Customise.getAppBarTheme(preferences.getTheme()));
        toolbar.setPopupTheme(Customise.getPopupTheme(preferences.getTheme()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Precondition: the launching intent carries a file Uri whose path names the image.
        file = new File(getIntent().getData().getPath());

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                file = (File) images.get(position);
                getSupportActionBar().setTitle(file.getName());
            }
        });
        refreshImages();
    }

    /**
     * Lists the images of the folder again and shows the current file, or the image now at its
     * place when it is gone. Closes the viewer when no image is left.
     */
    void refreshImages() {
        int position = viewPager.getCurrentItem();
        images.clear();
        File[] files = file.getParentFile().listFiles();
        if (files != null) {
            for (File f : files) {
                if (fileIcons.isImage(f)) images.add(f);
            }
        }
        Collections.sort(images, new FileComparators().getComparator(preferences.getSortOrder()));
        if (images.isEmpty()) {
            finish();
            return;
        }
        if (images.contains(file)) {
            position = images.indexOf(file);
        }
        position = Math.min(position, images.size() - 1);
        viewPager.setAdapter(new ImagePagerAdapter(this, this, images));
        viewPager.setCurrentItem(position, false);
        file = (File) images.get(position);
        getSupportActionBar().setTitle(file.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_viewer, menu);
        Customise.tintMenuIcons(this, menu, preferences.getTheme());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button acts the same as Back.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.delete:
                AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, Customise.getDialogTheme(preferences.getTheme())))
                        .setTitle(getString(R.string.delete))
                        .setMessage(getString(R.string.image_viewer_delete_msg) + "\n\"" + file.getName() + "\"")
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), new ImageViewerCancelListener(this))
                        .setPositiveButton(getString(R.string.delete), new DeleteImageListener(this, file))
                        .create();
                dialog.show();
                int accentColor = themeHelper.getAccentColor(this);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
