/*
 * Checks two static reconciliation steps of Convertor on small PersonContact fixtures. The first
 * test matches cloud contacts against phone contacts and expects each one to land in the synced,
 * updated or added map of the remote ContactData, which is changed in place. The second feeds a
 * server reply to mergeLocalChanges and expects the locally added contact object to take the
 * server id, data code and version from the reply.
 */
package cn.sybedor.android.service.backup.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConvertorTest {

    /**
     * Sets only the server id, data code and contact id; cloud-side fixtures pass null for the
     * contact id, since only the phone side has one.
     */
    private static PersonContact person(long serverId, String dataCode, String contactId) {
        PersonContact p = new PersonContact();
        p.setServerID(serverId);
        p.setDataCode(dataCode);
        p.setContactID(contactId);
        return p;
    }

    @Test
    public void cloudContactsAreSortedAgainstThePhone() {
        ContactData local = new ContactData();
        local.getContacts().put("10", person(1, "a", "10"));
        local.getContacts().put("20", person(2, "b", "20"));
        ContactData remote = new ContactData();
        remote.getAddedContacts().put("1", person(1, "a", null));
        remote.getAddedContacts().put("2", person(2, "x", null));
        remote.getAddedContacts().put("3", person(3, "c", null));

        // The result is read from remote itself, which the alias below only renames. Server id 1
        // has code "a" on both sides, so it is expected as synced with phone id "10". Id 2 has "x"
        // against "b", so it is expected as updated with "20". Id 3 is not on the phone, so it
        // stays added.
        Convertor.reconcileContacts(local, remote);
        ContactData merged = remote;

        assertEquals(1, merged.getSyncedContacts().size());
        assertEquals("10", merged.getSyncedContacts().get("1").getContactID());
        assertEquals(1, merged.getUpdatedContacts().size());
        assertEquals("20", merged.getUpdatedContacts().get("2").getContactID());
        assertEquals(1, merged.getAddedContacts().size());
        assertTrue(merged.getAddedContacts().containsKey("3"));
    }

    @Test
    public void serverAnswerGivesNewContactsTheirServerIds() {
        ContactData changed = new ContactData();
        PersonContact added = person(0, "a", "10");
        added.setLocalID(77L);
        changed.getAddedContacts().put("10", added);
        ContactData reply = new ContactData();
        PersonContact answer = person(500, "a2", null);
        answer.setLocalID(77L);
        answer.setVersion(4);
        reply.getAddedContacts().put("500", answer);

        // Both contacts carry local id 77 while their map keys ("10" and "500") differ, so the
        // asserts expect the pairing to come from that shared id.
        Convertor.mergeLocalChanges(reply, changed);

        assertEquals(Long.valueOf(500), added.getServerID());
        assertEquals("a2", added.getDataCode());
        assertEquals(4, added.getVersion());
    }
}
