// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry serves: the share and
// sign-in calls reach no WeChat app; the app counts as installed only where its package is.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class JumpToBizProfile {
    public static final int JUMP_TO_NORMAL_BIZ_PROFILE = 0;
    public static final int JUMP_TO_HARD_WARE_BIZ_PROFILE = 1;

    public static class Req extends BaseReq {
        public String toUserName;
        public String extMsg;
        public int profileType = JUMP_TO_NORMAL_BIZ_PROFILE;

        @Override
        public int getType() {
            return 7;
        }
    }
}
