package com.baidu.security.scansdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Description of one malware: its name, rating and the risks and privacy it touches.
 */
public class ThreatDes {
    public String name;
    /** "Malicious", "HighRisk", "LowRisk" or "Safe"; null where unknown. */
    public String rating;
    public String description;
    public List<String> risk = new ArrayList<String>();
    public List<String> privacy = new ArrayList<String>();
}
