/*
 * Value object for one threat, holding a name, a numeric rating and four int arrays for privacy,
 * risk, style and action entries, stored as given without copying. The native getDescription takes
 * one of the THREAT_DESC constants to choose which set of description strings it returns.
 */
package com.baidu.security.acs;

public class ThreatInfo {
    public static final int THREAT_DESC_ACTION = 4;
    
    public static final int THREAT_DESC_PRIVACY = 1;
    
    public static final int THREAT_DESC_RATING = 0;
    
    public static final int THREAT_DESC_RISK = 2;
    
    public static final int THREAT_DESC_STYLE = 3;

    public int rating;
    
    public String name;
    
    public int[] privacies;
    
    public int[] risks;
    
    public int[] styles;
    
    public int[] actions;

    public native static String[] getDescription(int descriptionType);

    public ThreatInfo(String name, int rating, int[] privacies, int[] risks,
            int[] styles, int[] actions) {
        this.name = name;
        this.rating = rating;
        this.privacies = privacies;
        this.risks = risks;
        this.styles = styles;
        this.actions = actions;
    }
}
