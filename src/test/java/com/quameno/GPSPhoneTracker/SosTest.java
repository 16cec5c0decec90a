/*
 * Tests the SOS features: SoSActivity's contact dialog, validation and save button,
 * StartSoSActivity's forwarding, SOSService texting the saved numbers a map link, and AddressView
 * showing a geocoded address. SEND_SMS is granted before each test so that the app sees the
 * permission as held. Saved numbers go through the shared preferences keys number01 to number03,
 * which tests either set directly or let the activity write. Helpers from ServerTest supply
 * simulated fixes, follow started activities and swap in FixedGeocoder.
 */
package com.quameno.GPSPhoneTracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SosTest extends ServerTest {

    @Before
    public void grantSms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
    }

    /**
     * Clicking a contact field must open a dialog, since the latest dialog is the one filled in.
     * The get_pass button in that dialog confirms the entry.
     */
    private static void addContact(SoSActivity activity, int id, String number) {
        activity.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText(number);
        dialog.findViewById(R.id.get_pass).performClick();
    }

    private static String text(SoSActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsNeedTenDigitsAndSaveStartsSosAndShowsAddress() {
        SoSActivity activity = Robolectric.setupActivity(SoSActivity.class);
        // With no contact saved, pressing save gives only a toast.
        activity.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Enter a contact number", ShadowToast.getTextOfLatestToast());

        // Nine digits are rejected, and the label keeps its prompt.
        addContact(activity, R.id.contact1, "912345678");
        assertEquals("Please Enter a valid Number", ShadowToast.getTextOfLatestToast());
        assertEquals("Click here to add contact 1", text(activity, R.id.contact1));
        addContact(activity, R.id.contact1, "9123456780");
        addContact(activity, R.id.contact2, "9000000001");
        assertEquals("Contact 2: 9000000001", text(activity, R.id.contact2));
        // A freshly created activity shows contact 2, so the number was saved beyond the view.
        assertEquals("Contact 2: 9000000001", text(Robolectric.setupActivity(SoSActivity.class), R.id.contact2));

        ((CheckBox) activity.findViewById(R.id.checkboxactivate)).setChecked(true);
        // With a contact set and the checkbox ticked, save starts SOSService and then opens
        // AddressView.
        activity.findViewById(R.id.btnsave).performClick();
        assertEquals(SOSService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(AddressView.class.getName(), next(activity));
    }

    @Test
    public void startSosOpensSosSetupWhetherContactIsSetOrNot() {
        // The next screen is SoSActivity both before and after number01 is set.
        assertEquals(SoSActivity.class.getName(), next(Robolectric.setupActivity(StartSoSActivity.class)));
        preferences().edit().putString("number01", "9123456780").apply();
        assertEquals(SoSActivity.class.getName(), next(Robolectric.setupActivity(StartSoSActivity.class)));
    }

    @Test
    public void sosServiceTextsSavedContactsWithThePlace() {
        // number02 stays unset. The last text goes to number03's 9000000001, and the link carries
        // the fix as "12.5,77.25".
        preferences().edit().putString("number01", "9123456780").putString("number03", "9000000001").apply();
        simulateFix(12.5, 77.25);
        // The arguments are start flags 0 and start id 1.
        Robolectric.buildService(SOSService.class).create().startCommand(0, 1);
        assertEquals("9000000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("SOS! I need help. My location: https://maps.google.com/?q=12.5,77.25",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    /**
     * The Config swaps FixedGeocoder in for the Geocoder in this test only.
     */
    @Test
    @Config(shadows = FixedGeocoder.class)
    public void addressViewShowsCurrentAddressOrThatNoneIsKnown() {
        // Before any fix, the screen says that no place is known.
        assertEquals("Your location is not known yet",
                ((TextView) Robolectric.setupActivity(AddressView.class).findViewById(R.id.address)).getText().toString());
        FixedGeocoder.address.setAddressLine(0, "Bengaluru");
        FixedGeocoder.address.setAddressLine(1, "Karnataka");
        FixedGeocoder.address.setAddressLine(2, "MG Road");
        simulateFix(12.5, 77.25);
        assertEquals("MG Road Bengaluru Karnataka",
                ((TextView) Robolectric.setupActivity(AddressView.class).findViewById(R.id.address)).getText().toString());
    }
}
