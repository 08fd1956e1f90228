/*
 * Pages through a short guide to router sharing whose last page hosts a RouterShareSelectView.
 * onCreate builds the page fragments into one list, adding an extra page only for the R1D model,
 * and serves them through a pager adapter with a dot indicator. When a page is selected the
 * indicator hides on the last page and reappears elsewhere, and the page's onSelected hook runs,
 * which on the last page triggers a single load in the select view. openFileExplorer passes this
 * activity's extras on to RouterExplorerActivity and closes the guide.
 */
package com.xiaomi.router.file.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.LauncherBackUtil;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.pageindicator.IconPageAdapter;
import com.xiaomi.router.common.pageindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RouterShareGuideActivity extends FragmentActivity {

    /**
     * Base page type that keeps the owning activity and offers an onSelected hook, which does
     * nothing by default.
     */
    private static class GuideFragment extends Fragment {
        final RouterShareGuideActivity activity;

        GuideFragment(RouterShareGuideActivity activity) {
            this.activity = activity;
        }

        public void onSelected() {
        }
    }

    /**
     * A static page showing a title, summary and image from the given resource ids.
     */
    // Public: the fragment manager takes only public fragment classes.
    public static class GuideFragment1 extends GuideFragment {
        /**
         * Resource ids, all supplied by the constructor; zero only before construction.
         */
        private int titleRes = 0;
        private int summaryRes = 0;
        private int imageRes = 0;

        public GuideFragment1(RouterShareGuideActivity activity, int titleRes, int
                summaryRes, int imageRes) {
            super(activity);
            this.titleRes = titleRes;
            this.summaryRes = summaryRes;
            this.imageRes = imageRes;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
                savedInstanceState) {
            View view = inflater.inflate(R.layout.router_share_guide_fragment, container, false);
            ((TextView) view.findViewById(R.id.title)).setText(titleRes);
            ((TextView) view.findViewById(R.id.summary)).setText(summaryRes);
            ((ImageView) view.findViewById(R.id.image)).setImageResource(imageRes);
            return view;
        }
    }

    /**
     * Keeps one select view across onCreateView calls, so its loaded state survives the pager
     * recreating the page's view.
     */
    public static class GuideFragment2 extends GuideFragment {
        private RouterShareSelectView selectView;

        GuideFragment2(RouterShareGuideActivity activity) {
            super(activity);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The first call inflates and binds the view; later calls detach it from its old
            // parent, because Android throws IllegalStateException when a view that already has a
            // parent is added again.
            if (null == selectView) {
                selectView = (RouterShareSelectView)
                        inflater.inflate(R.layout.router_share_guide_second_fragment, container,
                                false);
                selectView.bindActivity(activity);
            } else if (null != selectView.getParent()) {
                ((ViewGroup) selectView.getParent()).removeView(selectView);
            }
            return selectView;
        }

        @Override
        public void onSelected() {
            // If the page has not built its view yet there is nothing to load, and the call is
            // skipped.
            if (null != selectView) {
                selectView.loadOnce();
            }
        }
    }

    private static class GuideFragmentAdapter extends FragmentPagerAdapter implements
            IconPageAdapter {

        /**
         * The initial empty list is replaced by the one passed to the constructor.
         */
        private List<GuideFragment> fragments = new ArrayList<GuideFragment>();

        /**
         * The raw List is expected to hold only GuideFragment items; getItem returns them by
         * index.
         */
        public GuideFragmentAdapter(FragmentManager fm, List fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getPageIconResId(int index) {
            // Every page uses the same dot icon in the indicator.
            return R.drawable.indicator_dot_page;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    //CHECKSTYLE:OFF
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages take their data in their constructors and are built anew below, so the
        // fragment manager restores none of them when the screen is recreated.
        super.onCreate(null);
        setContentView(R.layout.router_share_guide_activity);
        final ViewPager pager = (ViewPager) findViewById(R.id.share_guide_view_pager);
        final IconPageIndicator indicator = (IconPageIndicator) findViewById(R.id.share_guide_indicator);
        // The listener below reads this same list, so page order here is the index order it sees.
        final List<GuideFragment> list = new ArrayList<GuideFragment>();
        list.add(new GuideFragment1(this, R.string.router_share_first_fragment_title, R.string
                .router_share_first_fragment_summary, R.drawable.router_share_first_image));
        // Only the R1D model gets this extra page: R1D has four pages, other models three.
        if (RouterModel.R1D == XMRouterApplication.routerApi.getRouterModel()) {
            list.add(new GuideFragment1(this, R.string.router_share_second_fragment_title,
                    R.string.router_share_second_fragment_summary, R.drawable
                    .router_share_second_image));
        }
        list.add(new GuideFragment1(this, R.string.router_share_third_fragment_title, R
                .string.router_share_third_fragment_summary, R.drawable
                .router_share_third_image));
        list.add(new GuideFragment2(this));
        pager.setAdapter(new GuideFragmentAdapter(getSupportFragmentManager(), list));
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three pages the last index is 2, so selecting position 2 hides the
                // indicator and any other position shows it.
                if (position == list.size() - 1) {
                    indicator.setVisibility(View.GONE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                }
                // Lets the selected page react; only GuideFragment2 does anything here.
                list.get(position).onSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        LauncherBackUtil.readLaunchSource(this);
    }
    //CHECKSTYLE:ON

    public void openFileExplorer() {
        // All extras of the intent that opened the guide are copied to the explorer, and the guide
        // finishes so back does not return to it.
        Intent intent = new Intent(this, RouterExplorerActivity.class);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so nothing is copied then.
        if (null != extras) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }

}
