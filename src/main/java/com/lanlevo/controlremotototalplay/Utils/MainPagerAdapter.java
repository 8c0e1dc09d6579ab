/*
 * Feeds a ViewPager two fixed pages. getItem and getPageTitle both branch on position == 0, so any
 * other position gives the anytime page and its title.
 */
package com.lanlevo.controlremotototalplay.Utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanlevo.controlremotototalplay.Fragment.AnytimeControlFragment;
import com.lanlevo.controlremotototalplay.Fragment.LiveControlFragment;
import com.lanlevo.controlremotototalplay.R;

/**
 * Las dos páginas del control (teléfono): 0 en vivo, 1 anytime.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept to resolve the tab titles from string resources.
     */
    private final Context context;

    public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position it holds no fragment for yet; the
        // argument passed to newInstance equals the position.
        if (position == 0) {
            return LiveControlFragment.newInstance(0);
        }
        return AnytimeControlFragment.newInstance(1);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.tab_live : R.string.tab_anytime);
    }
}
