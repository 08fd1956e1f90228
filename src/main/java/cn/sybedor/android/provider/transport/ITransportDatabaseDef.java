package cn.sybedor.android.provider.transport;

/** Marks the classes that hold rows of the transport table "sybedor_trans". */
public interface ITransportDatabaseDef {
}
