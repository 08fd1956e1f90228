/*
 * Base for requests that copy an open id and a transaction string to and from an Android Bundle
 * under fixed keys. toBundle also writes the subclass's getType() value, which fromBundle never
 * reads back.
 */
package wxapi;

import android.os.Bundle;

public abstract class BaseRequest {
  public String openId;
  public String transaction;

  public void fromBundle(Bundle bundle) {
    transaction = bundle.getString("_wxapi_basereq_transaction");
    openId = bundle.getString("_wxapi_basereq_openid");
  }

  public abstract int getType();

  public void toBundle(Bundle bundle) {
    bundle.putInt("_wxapi_command_type", getType());
    bundle.putString("_wxapi_basereq_transaction", transaction);
    bundle.putString("_wxapi_basereq_openid", openId);
  }

  public abstract boolean checkArgs();

}
