package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.support.v4.b.ak;
import android.support.v4.b.ax;
import android.support.v4.b.y;

/**
 * Pages, count and titles all come from screen.fragments and screen.tabTitles by index. The count
 * follows fragments, so tabTitles needs at least as many entries.
 */
class HomePagerAdapter extends ax {
    final HomeScreen screen;

    public HomePagerAdapter(HomeScreen homeScreen, ak akVar) {
        super(akVar);
        this.screen = homeScreen;
    }

    @Override
    public y a(int i) {
        return (y) this.screen.fragments.get(i);
    }

    @Override
    public int b() {
        return this.screen.fragments.size();
    }

    @Override
    public CharSequence b(int i) {
        return (CharSequence) this.screen.tabTitles.get(i);
    }
}
