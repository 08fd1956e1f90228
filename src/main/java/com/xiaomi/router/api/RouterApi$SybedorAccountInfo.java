package com.xiaomi.router.api;

import java.io.Serializable;

/**
 * Account details, plus the total and used space inherited from RouterApi$SybedorSpaceInfo.
 */
public class RouterApi$SybedorAccountInfo extends RouterApi$SybedorSpaceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String uid;
    public String nickname;        //用户昵称
    public String username;
    public String email;
    public String mobile;
    public String accountType;
    public String msg;
    public String syncPath;
}
