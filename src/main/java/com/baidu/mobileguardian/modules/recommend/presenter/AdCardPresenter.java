// Stand-in (kept in src/main: the guardian module's own class) for the presenter of the
// security scan result screen's recommendation cards, which come from the vendor's ad server. Ads
// are not rebuilt: this plain stand-in asks for no ids and has no cards, so the screen shows none.
package com.baidu.mobileguardian.modules.recommend.presenter;

import android.content.Context;

import com.baidu.mobileguardian.modules.recommend.view.AdCardView;

import java.util.ArrayList;
import java.util.List;

public class AdCardPresenter {
    private final List<String> appIds = new ArrayList<String>();

    /** The app ids of the cards for the query (empty: no ad server). */
    public List<String> getAdCardAppIds(Context context, String queryId) {
        return new ArrayList<String>(appIds);
    }

    /** The card views for the last query (empty: no ad server). */
    public List<AdCardView> getAdCardViews(Context context) {
        return new ArrayList<AdCardView>();
    }
}
