package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;

/**
 * The libraries the app uses and their licenses, one row each.
 */
public class Licenses extends AppCompatActivity {

    String[] titles = {"Android Support Library", "Glide", "CircularImageView", "DecoView"};
    String[] texts = {"Licensed under the Apache License, Version 2.0",
            "Licensed under the Simplified BSD License and the Apache License, Version 2.0",
            "Licensed under the Apache License, Version 2.0",
            "Licensed under the Apache License, Version 2.0"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(Customise.getActivityTheme(new AppPreferences(this).getTheme()));
        setContentView(R.layout.licenses);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.title_licenses));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LicensesAdapter(this, this));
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
