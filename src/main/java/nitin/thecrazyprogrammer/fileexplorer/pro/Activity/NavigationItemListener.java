/*
 * Handles taps in the navigation drawer: About opens without a result, Customise and Settings open
 * for a result, and the drawer closes after each.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    final HomeScreen screen;

    NavigationItemListener(HomeScreen homeScreen) {
        this.screen = homeScreen;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.about:
                this.screen.startActivity(new Intent(this.screen, About.class));
                this.screen.drawerLayout.closeDrawers();
                break;
            case R.id.customise:
                // Request codes 1 and 9 tell HomeScreen which screen returned a result.
                this.screen.startActivityForResult(new Intent(this.screen, Customise.class), 1);
                this.screen.drawerLayout.closeDrawers();
                break;
            case R.id.settings:
                this.screen.startActivityForResult(new Intent(this.screen, Settings.class), 9);
                this.screen.drawerLayout.closeDrawers();
                break;
        }
        // True is returned even for items with no case, so any tapped item is shown as selected;
        // for those items the drawer is left open.
        return true;
    }
}
