package cn.sybedor.android.service.impl.telephony;
