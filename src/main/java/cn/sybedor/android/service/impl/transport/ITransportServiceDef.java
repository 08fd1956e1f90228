package cn.sybedor.android.service.impl.transport;

/**
 * Marks the classes that speak to the transport service (queue rows in TransProvider: account,
 * _from, _to, type 0 upload / 1 download, net_type, priority, state and dest_state).
 */
public interface ITransportServiceDef {
}
