/*
 * Robolectric test of adding a prospect by hand on the profile form and then editing it. Save is
 * pressed through invalid inputs, and each time the shown message is read and dismissed. No add
 * request reaches the server until the mobile number is valid. The form is then filled with a
 * country, dates, an age and a status, and after a rejection for a duplicate e-mail address the
 * save opens Nia's detail screen. The backend record and the local table are checked field by
 * field. Last, the city is changed through the Profile row.
 */
package com.rensatia.adv.prospects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.rensatia.adv.activity.LoginTest;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectProfileFragment;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.visionglobalinfo.professional.R;

import org.junit.Test;

/** Adding a prospect by hand on the profile form, and editing one from its detail screen. */
public class ProspectProfileTest extends ProspectsTestBase {

    /**
     * Setting the text directly, with no key events, is enough for the form, which reads its
     * fields when Save is pressed.
     */
    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Presses Save and returns the message the form answers with. */
    String save(View form) {
        form.findViewById(R.id.ui_prospect_info_save_button).performClick();
        // The message is read before confirm() closes its dialog.
        String message = LoginTest.shownMessage();
        confirm();
        return message;
    }

    void pickDate(View form, int field, int year, int month, int day) {
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) shownDialog();
        // DatePickerDialog months start at 0: month 4 is May, shown as 05/17/1990, and month 8 is
        // September, stored as 09/02/2015.
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The wait is needed because the field shows the date after the dialog's OK.
        idleUntil(() -> !text(form, field).isEmpty());
    }

    @Test
    public void prospectIsAddedByHandThenEdited() {
        config().isCustomerEnabled = true;
        openProspects();
        top().getView().findViewById(R.id.add_prospect_btn).performClick();
        shownDialog().findViewById(R.id.ui_btn_add_prospect_manually).performClick();
        idleUntil(() -> top() instanceof ProspectProfileFragment && top().getView() != null);
        View form = top().getView();

        // On an empty form, the first name is the first field checked.
        assertEquals("Please enter the first name.", save(form));
        type(form, R.id.ui_prospect_info_first_name, "Nia");
        type(form, R.id.ui_prospect_info_last_name, "Ford");
        type(form, R.id.ui_prospect_info_email, "nia.ford@");
        assertEquals("Please enter a valid email address.", save(form));
        type(form, R.id.ui_prospect_info_email, "nia.ford@example.com");
        type(form, R.id.ui_prospect_info_mobile_number, "55-12ab");
        assertEquals("Please enter a valid mobile number.", save(form));
        // None of the three failed saves sent an add request.
        assertFalse(backend().requests.contains("POST /webservice/add-prospect"));
        type(form, R.id.ui_prospect_info_mobile_number, "5550100399");

        EditText country = form.findViewById(R.id.ui_prospect_info_country);
        // The country field opens its list on a touch-up event, not on a click, so an ACTION_UP is
        // sent.
        country.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idleUntil(() -> shownDialog() instanceof AlertDialog && ((AlertDialog) shownDialog()).getListView() != null);
        ListView countries = ((AlertDialog) shownDialog()).getListView();
        // The loop finds Canada by its text, so the test does not depend on its position in the
        // list.
        for (int i = 0; i < countries.getCount(); i++) {
            if ("Canada".equals(countries.getItemAtPosition(i))) {
                countries.performItemClick(null, i, i);
            }
        }
        idleUntil(() -> "Canada".equals(country.getText().toString()));
        pickDate(form, R.id.ui_birthdate, 1990, 4, 17);
        assertEquals("05/17/1990", text(form, R.id.ui_birthdate));
        pickDate(form, R.id.ui_anniversary_date, 2015, 8, 2);
        form.findViewById(R.id.age_layout).performClick();
        shownDialog().findViewById(R.id.age_third).performClick();
        // Whatever the third age option shows is kept and compared with the server's age later.
        String age = text(form, R.id.ui_age_limit);

        assertTrue(((RadioButton) form.findViewById(R.id.is_prospect)).isChecked());
        form.findViewById(R.id.ui_prospect_info_active_radio).performClick();
        // an e-mail address another prospect has is refused by the server
        type(form, R.id.ui_prospect_info_email, "pat.rivera@example.com");
        // This error comes from the server, unlike the checks above, which are made on the form.
        assertEquals("A prospect with this e-mail address already exists", save(form));
        type(form, R.id.ui_prospect_info_email, "nia.ford@example.com");
        // A successful save moves on to the detail screen instead of showing a message to confirm.
        form.findViewById(R.id.ui_prospect_info_save_button).performClick();
        assertTrue(idleUntil(() -> top() instanceof ProspectFragment && top().getView() != null
                && "Nia Ford".equals(text(top().getView(), R.id.tvProspectName))));

        JsonObject nia = byEmail("nia.ford@example.com");
        // ibo_id is the logged-in IBO, 10001.
        assertEquals("10001", nia.get("ibo_id").getAsString());
        assertEquals("5550100399", nia.get("cell").getAsString());
        assertEquals("Canada", nia.get("country").getAsString());
        assertEquals("05/17/1990", nia.get("birthdate").getAsString());
        assertEquals("09/02/2015", nia.get("anniversary_date").getAsString());
        assertEquals(age, nia.get("age").getAsString());
        assertEquals(0, nia.get("role").getAsInt());
        assertEquals("Active", nia.get("status").getAsString());
        // The pid is given by the backend. The local row can appear after the screen changes, so
        // the test waits for it.
        String pid = nia.get("pid").getAsString();
        idleUntil(() -> ProspectsForIboServiceImpl.getProspectInfoFromDB(pid, app) != null);
        assertEquals("Nia", ProspectsForIboServiceImpl.getProspectInfoFromDB(pid, app).getFirstName());

        // edit: Profile row, Edit, a new city, Save
        top().getView().findViewById(R.id.profile).performClick();
        idleUntil(() -> top() instanceof ProspectProfileFragment && top().getView() != null);
        View edit = top().getView();
        assertEquals("Nia", text(edit, R.id.ui_prospect_info_first_name));
        // The form opens read-only for an existing prospect, and Edit makes it editable.
        edit.findViewById(R.id.ui_prospect_info_edit_button).performClick();
        type(edit, R.id.ui_prospect_info_city, "Tulsa");
        edit.findViewById(R.id.ui_prospect_info_save_button).performClick();
        JsonObject stored = nia;
        // This reads the record fetched before the edit, so it passes only if the backend changes
        // that record in place. The unchanged country shows the other fields were kept.
        assertTrue(idleUntil(() -> "Tulsa".equals(stored.get("city").getAsString())));
        assertEquals("Canada", stored.get("country").getAsString());
        assertTrue(idleUntil(() -> "Tulsa".equals(ProspectsForIboServiceImpl.getProspectInfoFromDB(pid, app).getCity())));
    }
}
