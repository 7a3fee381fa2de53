package androidapp.app.hrsparrow.adapter;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The type of Home's banner pager adapter. Nothing builds a banner yet.
 */
public abstract class HomeBannerAdapter extends PagerAdapter {
}
