// Stand-in for the ViewPager tab-indicator library's IconPagerAdapter: a pager adapter that gives each tab an icon.
package com.lib.pager;

public interface TabIconAdapter {
	int getIcon(int index);

	int getCount();
}
