/*
 * Turns the "add" list of a response map into AddContact records, one per element map, each
 * holding the serverId, sourceId and reqSourceId strings read from it. PARSER is the entry point:
 * it passes the raw list to the constructor, which fills the list that getAddContacts returns.
 */
package cn.sybedor.android.sdk.model.kcloud;

import cn.sybedor.android.sdk.model.AbsKscData;
import cn.sybedor.android.sdk.model.IKscData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddContacts extends AbsKscData
{
	
	AddContacts(List<Map<String, Object>> list)
	{
		// A missing or empty list leaves addContacts empty rather than null.
		if ((list == null) || (list.size() == 0))
			return;
		Map map;
		AddContact addContact;
		// The loop's update clause adds each AddContact only after the body has built it.
		for (Iterator ii = list.iterator(); ii.hasNext(); this.addContacts
				.add(addContact))
		{
			map = (Map) ii.next();
			addContact = new AddContact(map);
		}
	}

	public static final IKscData.Parser<AddContacts> PARSER = new IKscData.Parser<AddContacts>()
	{
		@Override
		public AddContacts parse(Map<String, Object> paramMap, String... paramArrayOfString)
		{
			List list = (List)paramMap.get("add");
			return new AddContacts(list);
		}
	};
	private final ArrayList<AddContact> addContacts = new ArrayList();

	public ArrayList<AddContact> getAddContacts()
	{
		return this.addContacts;
	}

	public static class AddContact
	{
		public String reqSourceId;
		public String serverId;
		public String sourceId;

		public AddContact(Map<String, Object> map)
		{
			serverId = AddContacts.asStringOrThrow(map, "serverId");
			sourceId = AddContacts.asStringOrThrow(map, "sourceId");
			reqSourceId = AddContacts.asStringOrThrow(map, "reqSourceId");
		}
	}
}
