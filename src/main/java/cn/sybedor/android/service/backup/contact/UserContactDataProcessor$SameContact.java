/*
 * Groups contacts sharing one key value: a running count, a representative contact id and a map
 * from contact id to contact, whose values may be null.
 */
package cn.sybedor.android.service.backup.contact;

import java.util.HashMap;

class UserContactDataProcessor$SameContact
{
  public Integer count;
  public HashMap<String, PersonContact> contacts;
  public String contactId;
  public String key;
  final UserContactDataProcessor owner;

  UserContactDataProcessor$SameContact(UserContactDataProcessor processor)
  {
    this.owner = processor;
    this.count = Integer.valueOf(0);
    this.key = null;
    this.contactId = "";
    this.contacts = new HashMap();
  }
}
