/*
 * Robolectric tests of the cloud contact model. The tests cover reading a page of contacts from
 * plain maps through ServerContacts.PARSER, a JSON round trip of a ServerContact, and the value
 * mergeContact returns. The phone helper builds a "phone" ContactData holding one number.
 */
package cn.sybedor.android.sdk.model.kcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerContactTest {

    private static ContactData phone(String number) {
        ContactData data = new ContactData("phone");
        data.putValue("number", number);
        return data;
    }

    @Test
    public void cloudPageIsReadWithItsVersionsAndContacts() throws Exception {
        // The page is built from plain maps and lists, with versions given as strings, as a JSON
        // reader would hand them over.
        Map<String, Object> name = new HashMap<String, Object>();
        name.put("display_name", "Ann Lee");
        Map<String, Object> datas = new HashMap<String, Object>();
        datas.put("structured_name", new ArrayList<Object>(Arrays.asList(name)));
        Map<String, Object> contact = new HashMap<String, Object>();
        contact.put("serverId", "s1");
        contact.put("version", "3");
        contact.put("deleted", Boolean.TRUE);
        contact.put("datas", datas);
        Map<String, Object> page = new HashMap<String, Object>();
        page.put("latestVersion", "9");
        page.put("currentVersion", "5");
        page.put("contacts", new ArrayList<Object>(Arrays.asList(contact)));

        ServerContacts contacts = ServerContacts.PARSER.parse(page);

        assertEquals("9", contacts.latestVersion);
        assertEquals("5", contacts.currentVersion);
        assertEquals(1, contacts.size());
        // The contact flagged deleted is counted by deleteCount but still included in size, so
        // deleted contacts remain in the list.
        assertEquals(1, contacts.deleteCount());
        // The display name comes from the first structured_name entry in the contact's datas.
        assertEquals("Ann Lee", contacts.getContacts().get(0).getDisplayName());
    }

    @Test
    public void contactKeepsItsDataThroughJson() {
        ServerContact contact = new ServerContact();
        contact.serverId = "s2";
        contact.appendLocalContactData(phone("5550100"));
        // mergeContact is called before serializing so that the appended phone is part of what
        // createJsonObject writes.
        contact.mergeContact();
        contact.setJoinId("j7");

        ServerContact back = ServerContact.createFromJson(contact.createJsonObject().toString());

        assertEquals("s2", back.serverId);
        assertEquals("j7", back.getJoinId());
        List<ContactData> phones = back.getContactData("phone");
        assertEquals("5550100", phones.get(0).getValue("number"));
        // Equal hashes show that the round-tripped contact serializes to content that hashes the
        // same as the original.
        assertEquals(ServerContactHelperHash.of(contact), ServerContactHelperHash.of(back));
    }

    @Test
    public void mergeTellsWhetherThePhoneChangedTheContact() {
        ServerContact contact = new ServerContact();
        contact.appendLocalContactData(phone("5550100"));
        // The first merge of a new number reports a change.
        assertTrue(contact.mergeContact());

        contact.appendLocalContactData(phone("5550100"));
        // Appending the same number again reports no change; a different number in the next step
        // does.
        assertFalse(contact.mergeContact());

        contact.appendLocalContactData(phone("5550199"));
        assertTrue(contact.mergeContact());
    }

    /** The content hash the compare step gives a contact's json. */
    static final class ServerContactHelperHash {
        /**
         * Hashes the contact's JSON text with the telephony ServerContactHelper.
         */
        static int of(ServerContact contact) {
            return cn.sybedor.android.service.impl.telephony.ServerContactHelper
                    .hashContact(contact.createJsonObject().toString());
        }
    }
}
