/*
 * Empty subclass of Page that adds no members, so it behaves exactly like Page.
 */
package com.xiaomi.smarthome.miio.page.ir;

import com.xiaomi.smarthome.framework.pstack.Page;

public class InfraRedPage extends Page{

}
