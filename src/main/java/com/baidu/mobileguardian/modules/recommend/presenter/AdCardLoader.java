// Stand-in (kept in src/main: the guardian module's own class) for the loader of the clean-up
// result screen's recommendation cards, which come from the vendor's ad server. Ads are not
// rebuilt: this plain stand-in has no card codes and no cards, so the screen shows none.
package com.baidu.mobileguardian.modules.recommend.presenter;

import android.content.Context;

import com.baidu.mobileguardian.modules.recommend.view.AdCardView;

import java.util.ArrayList;
import java.util.List;

public class AdCardLoader {

    /** The codes of the cards for the query (empty: no ad server). */
    public List<String> loadCardCodes(Context context, String queryId) {
        return new ArrayList<String>();
    }

    /** The cards for the last query (empty: no ad server). */
    public List<AdCardView> loadCards(Context context) {
        return new ArrayList<AdCardView>();
    }
}
