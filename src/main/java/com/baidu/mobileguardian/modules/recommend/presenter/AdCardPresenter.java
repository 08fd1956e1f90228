package com.baidu.mobileguardian.modules.recommend.presenter;

import android.content.Context;

import com.baidu.mobileguardian.modules.recommend.view.AdCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommendation cards of the antivirus result screen. The cards come from an outside ad server,
 * so this plain stand-in has none to offer: it asks for no ids and returns no cards.
 */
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
