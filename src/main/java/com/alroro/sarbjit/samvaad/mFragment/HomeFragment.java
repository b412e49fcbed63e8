package com.alroro.sarbjit.samvaad.mFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alroro.sarbjit.samvaad.R;
import com.google.android.material.tabs.TabLayout;

/**
 * MainActivity's first screen: the story feeds and pages as scrollable tabs over a ViewPager.
 * Several tabs load only when shown, so the pager keeps the legacy setUserVisibleHint calls.
 */
public class HomeFragment extends Fragment {

    TabLayout tabs;
    ViewPager viewpager;

    /**
     * Tab titles, in the order getItem builds the pages.
     */
    private final int[] titles = {R.string.top_stories, R.string.buzz, R.string.trend_new,
            R.string.ash_utilization, R.string.employee_success_stories, R.string.safety,
            R.string.plants, R.string.projects, R.string.events, R.string.press_release,
            R.string.gallary, R.string.idea_matter, R.string.settings};

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tabs = view.findViewById(R.id.tabs);
        viewpager = view.findViewById(R.id.viewpager);

        // The pages are children of this fragment, so they go away with it when the drawer
        // replaces Home.
        viewpager.setAdapter(new HomePagerAdaptar(getChildFragmentManager()));
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setupWithViewPager(viewpager);
        return view;
    }

    /**
     * Builds each tab's fragment on demand. BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager tell the
     * shown page setUserVisibleHint(true), which is when those pages load.
     */
    private class HomePagerAdaptar extends FragmentStatePagerAdapter {

        HomePagerAdaptar(FragmentManager fm) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TopStoriesFragment();
                case 1:
                    return new BuzzFragment();
                case 2:
                    return new TrendsFragment();
                case 3:
                    return new CSRFragment();
                case 4:
                    return new EmplyeeSuccessFragment();
                case 5:
                    return new SafetyFragment();
                case 6:
                    return new PlantsFragment();
                case 7:
                    return new ProjectsFragment();
                case 8:
                    return new EventsFragment();
                case 9:
                    return new PressFragment();
                case 10:
                    return new GalleryFragment();
                case 11:
                    return new IdeaMatterFragment();
                default:
                    return new SettingsFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
