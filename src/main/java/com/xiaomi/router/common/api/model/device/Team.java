package com.xiaomi.router.common.api.model.device;

import java.util.List;

/**
 * One day of the children's online report: the date as the title and the devices seen that day.
 */
public class Team {
    public String title;
    public List<Member> members;

    public Team(String title, List<Member> members) {
        this.title = title;
        this.members = members;
    }
}
