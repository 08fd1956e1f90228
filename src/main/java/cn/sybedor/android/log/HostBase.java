/*
 * A plain per-host holder of traffic totals, counts and peak speeds, filled by CmdThread for speed
 * reports.
 */
package cn.sybedor.android.log;

public class HostBase {
	public String host;
	public long recvTotal = 0;
	public long sendTotal = 0;
	public long sendMaxSpeed = 0;
	public long recvMaxSpeed = 0;
	public int sendCount	= 0;
	public int recvCount	= 0;

	public HostBase (String host){
		this.host = host;
	}
}
