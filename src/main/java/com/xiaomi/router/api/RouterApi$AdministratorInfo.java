package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

public class RouterApi$AdministratorInfo {
    /**
     * Both lists start empty, never null, so callers can iterate without checks.
     */
    public List<RouterApi$AdminInvitation> invitations = new ArrayList();
    public List<RouterApi$AdminMember> members = new ArrayList();
}
