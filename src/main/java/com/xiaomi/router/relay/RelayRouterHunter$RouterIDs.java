/*
 * The two id fields come from the HTTP JSON; the rest are filled from the UDP reply.
 */
package com.xiaomi.router.relay;

import com.xiaomi.router.utils.KeepFields;

@KeepFields
public class RelayRouterHunter$RouterIDs {
	public String id;
	public String routerId;
	public String mode;
	public String name;
	public String ip;
	public int netMode;
}
