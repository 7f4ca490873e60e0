/*
 * Sets up a two-page pager whose fragments belong to this fragment's child manager. Position 0 is
 * the volumes list (Tab1Fragment) and position 1 is the favourites (Tab2Fragment).
 */
package mnf.thecoderx.tafseeribkatteer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The index screen's tabs: the volumes first, then the favourites, which refresh each time they
 * are shown.
 */
public class SlidingTabsColorsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tabs, container, false);
		((ViewPager) v.findViewById(R.id.viewpager)).setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Any position other than 0 gives Tab2Fragment, so getCount and the titles must
				// stay in step with this order.
				return position == 0 ? new Tab1Fragment() : new Tab2Fragment();
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// The title order matches getItem: volumes first, then favourites.
				return getString(position == 0 ? R.string.tab_volumes : R.string.favorite);
			}
		});
		return v;
	}
}
