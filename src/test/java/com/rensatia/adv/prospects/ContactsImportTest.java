/*
 * A test-only ContentProvider serves the static CONTACTS list as the phone's contacts, phone and
 * e-mail tables. The test registers it under the contacts authority, grants read permission, then
 * drives the prospects screen's import-from-contacts path. Along the way it checks the name
 * filter, the refusal of an over-long number, the cap on selections and what the backend holds
 * after Done, where an e-mail that already belongs to a prospect is named in a dialog. CONTACTS is
 * static and is read on every query, so it must be filled before the import screen loads.
 */
package com.rensatia.adv.prospects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rensatia.adv.adapter.PhoneBookContactListAdapter;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.fragment.iboprospects.phonebook.contacts.PhoneBookContactListFragment;
import com.visionglobalinfo.professional.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Importing prospects from the phone's contacts. */
public class ContactsImportTest extends ProspectsTestBase {

    /** The phone's contacts: id, name, mobile number, e-mail. */
    static final List<String[]> CONTACTS = new ArrayList<>();

    /** Answers the contacts queries the import makes, from CONTACTS. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true tells the platform the provider started, so queries are routed to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            // The "/contacts" path lists every contact; HAS_PHONE_NUMBER is "1" only when a number
            // is given, so the third entry, with a null number, gets "0".
            if (path.equals("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                for (String[] contact : CONTACTS) {
                    c.addRow(new Object[]{contact[0], contact[1], contact[2] == null ? "0" : "1"});
                }
                return c;
            }
            // Any other path is a lookup for one contact, whose id arrives in args[0].
            // "/data/phones" yields a mobile-type row with the number, "/data/emails" yields the
            // e-mail, and any other path yields an empty cursor with the e-mail column.
            boolean phones = path.equals("/data/phones");
            MatrixCursor c = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.NUMBER} : new String[]{ContactsContract.CommonDataKinds.Email.DATA});
            for (String[] contact : CONTACTS) {
                if (contact[0].equals(args[0]) && phones && contact[2] != null) {
                    c.addRow(new Object[]{ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, contact[2]});
                } else if (contact[0].equals(args[0]) && path.equals("/data/emails") && contact[3] != null) {
                    c.addRow(new Object[]{contact[3]});
                }
            }
            return c;
        }

        /**
         * The import only reads, so the write and type operations do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps the contact's row. */
    static void pick(ListView list, String name) {
        // Finds the row by contact name in the adapter's current, possibly filtered, items and
        // clicks a freshly built row view. It throws AssertionError when the name is not among
        // them.
        PhoneBookContactListAdapter adapter = (PhoneBookContactListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).getContactName())) {
                adapter.getView(i, null, list).performClick();
                return;
            }
        }
        throw new AssertionError("no contact " + name);
    }

    @Test
    public void contactsAreImported() {
        // CONTACTS is static and outlives a single test, so it is reset before being filled.
        CONTACTS.clear();
        CONTACTS.add(new String[]{"1", "Rita Quill", "555-010-0401", "rita.quill@example.com"});
        CONTACTS.add(new String[]{"2", "Tobias Vane", "5550100402", null});
        CONTACTS.add(new String[]{"3", "Patricia Rivera", null, "pat.rivera@example.com"});
        CONTACTS.add(new String[]{"4", "Ugo Short", "+1 234 567 890 123 456 789", null});
        // i runs from 10 to 27, adding 18 guests with an e-mail but no number.
        for (int i = 10; i < 28; i++) {
            CONTACTS.add(new String[]{String.valueOf(i), "Guest " + i, null, "guest" + i + "@example.com"});
        }
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        openProspects();
        top().getView().findViewById(R.id.add_prospect_btn).performClick();
        shownDialog().findViewById(R.id.ui_btn_add_prospect_from_phone_contacts).performClick();
        assertTrue(idleUntil(() -> top() instanceof PhoneBookContactListFragment && top().getView() != null
                && ((ListView) top().getView().findViewById(R.id.listOfContacts)).getAdapter() != null));
        View screen = top().getView();
        ListView list = screen.findViewById(R.id.listOfContacts);
        // 22 rows = 4 named contacts + 18 guests, so contacts without a number are listed too.
        assertEquals(22, list.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.et_contact_name_phonebookContactList)).setText("rit");
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Rita Quill", ((PhoneBookContactListAdapter) list.getAdapter()).getItem(0).getContactName());
        // The selection is made while filtered and must survive clearing the filter, since the
        // later count of 20 includes it.
        pick(list, "Rita Quill");
        ((EditText) screen.findViewById(R.id.et_contact_name_phonebookContactList)).setText("");
        idleUntil(() -> list.getAdapter().getCount() == 22);

        pick(list, "Ugo Short");
        // The number is echoed with its spaces removed; this contact is not selected and so does
        // not count towards the cap.
        assertEquals("+1234567890123456789 is invalid", ShadowToast.getTextOfLatestToast());
        pick(list, "Tobias Vane");
        pick(list, "Patricia Rivera");
        for (int i = 10; i < 28; i++) {
            pick(list, "Guest " + i);
        }
        // Trace: first contact (1), second (2), third (3), then guests 10 to 26 bring the
        // selection to 20, so guest 27 gets this cap toast instead.
        assertEquals("You can add up to 20 contacts at a time.", ShadowToast.getTextOfLatestToast());
        assertEquals(20, ((PhoneBookContactListAdapter) list.getAdapter()).getSelectedPhoneBookContacts().size());

        screen.findViewById(R.id.doneButton).performClick();
        assertTrue(idleUntil(() -> dialogText() != null && dialogText().startsWith("Email already exists")));
        // Only the third contact's e-mail is reported as taken; the other selected contacts are
        // still stored.
        assertEquals("Email already exists[pat.rivera@example.com]", dialogText());
        assertTrue(byEmail("rita.quill@example.com") != null);
        assertTrue(byEmail("guest26@example.com") != null);
        assertTrue(byEmail("guest27@example.com") == null);
        // The stored cell keeps only the digits of the contact's dashed number.
        assertEquals("5550100401", byEmail("rita.quill@example.com").get("cell").getAsString());
        confirm();
        // List entries take the form initial, colon, name.
        assertTrue(idleUntil(() -> top() instanceof ProspectListFragment && names().contains("R:Rita Quill") && names().contains("T:Tobias Vane")));
    }
}
