/*
 * Wraps an int bit mask that picks which sources may be used to get an account's phone number;
 * callers build one with combine or all and then test bits with hasFlag.
 */
package com.xiaomi.phonenum.procedure;

/**
 * 获取账号手机号的数据源开关
 */
public class AccountPhoneNumberSourceFlag {

    /**
     * Set once in the constructor and final, so an instance never changes.
     */
    public final int flags;

    public AccountPhoneNumberSourceFlag(int flags) {
        this.flags = flags;
    }

    public static final int FLAG_1 = 1 << 0;
    public static final int FLAG_2 = 1 << 1;
    public static final int FLAG_4 = 1 << 2;

    // 叠加多个flag,得到的就是包含这些类型的flag
    public static AccountPhoneNumberSourceFlag combine(int... flags) {
        int newFlag = 0;

        for (int flag : flags) {
            newFlag |= flag;
        }

        return new AccountPhoneNumberSourceFlag(newFlag);
    }

    // 所有位都置1
    public static AccountPhoneNumberSourceFlag all() {
        return new AccountPhoneNumberSourceFlag(0xffffffff);
    }

    public boolean hasFlag(int flag) {
        // True if any bit of flag is on, so hasFlag(3) passes when either FLAG_1 or FLAG_2 is set,
        // and hasFlag(0) is always false.
        return (flag & flags) != 0;
    }

    public boolean hasAnySourceFlag() {
        // Only the three low bits count: flags 8 gives false, all() gives true.
        return hasFlag(AccountPhoneNumberSourceFlag.FLAG_1) || hasFlag(AccountPhoneNumberSourceFlag.FLAG_2) || hasFlag(AccountPhoneNumberSourceFlag.FLAG_4);
    }

}
