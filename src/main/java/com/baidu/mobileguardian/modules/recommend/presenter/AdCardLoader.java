package com.baidu.mobileguardian.modules.recommend.presenter;

import android.content.Context;

import com.baidu.mobileguardian.modules.recommend.view.AdCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommendation cards of the clean-up result screen. The cards come from an outside ad server,
 * so this plain stand-in has none: no card codes and no cards.
 */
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
