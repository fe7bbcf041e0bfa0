/*
 * Shows a scanned address-book QR result as underlined text and, when tapped, opens the contacts
 * editor prefilled with its fields. ParsedResultView.setResult calls getDisplayText when a result
 * is set, and ResultClickListener calls createIntent on each tap. The two static helpers copy up
 * to three phone numbers and three email addresses, along with their types, into the intent
 * extras.
 */
package ralbetor;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

import com.rentatix.skinned.templateapp4.R;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

public final class AddressBookResultView extends ParsedResultView
{
    public AddressBookResultView(final Context context) {
        super(context);
    }
    
    @Override
    protected final SpannableString getDisplayText(final ParsedResult parsedResult) {
        final AddressBookParsedResult addressBookParsedResult = (AddressBookParsedResult)parsedResult;
        // The underline covers the whole display string, from 0 to its length.
        final SpannableString spannableString = new SpannableString(addressBookParsedResult.getDisplayResult());
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        return spannableString;
    }
    
    @Override
    protected final Intent createIntent(final ParsedResult parsedResult) {
        final AddressBookParsedResult addressBookParsedResult = (AddressBookParsedResult)parsedResult;
        // ACTION_INSERT on the contacts content URI opens the new-contact editor. The extra keys
        // used below ("name", "phone", "email", "postal", "notes", "company", "job_title" and the
        // others) are the ContactsContract.Intents.Insert keys, so the editor prefills its fields
        // from them.
        final Intent setAction = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
        if (addressBookParsedResult.getNames() != null) {
            // Several names become one comma-joined string: for example, {"Ann", "Bo"} becomes
            // "Ann,Bo". A null array adds no "name" extra at all.
            setAction.putExtra("name", TextUtils.join(",", addressBookParsedResult.getNames()));
        }
        addPhoneExtras(addressBookParsedResult, setAction);
        addEmailExtras(addressBookParsedResult, setAction);
        if (addressBookParsedResult.getAddresses() != null) {
            // Addresses are joined the same way into a single postal field.
            setAction.putExtra("postal", TextUtils.join(",", addressBookParsedResult.getAddresses()));
        }
        // These three extras are put without a null check, so a missing note, organization or
        // title is stored as a null extra.
        setAction.putExtra("notes", addressBookParsedResult.getNote());
        setAction.putExtra("company", addressBookParsedResult.getOrg());
        setAction.putExtra("job_title", addressBookParsedResult.getTitle());
        return setAction;
    }
    
    /**
     * Copies at most the first three emails into email, secondary_email and tertiary_email. For
     * example, four addresses give three extras and the fourth is dropped. The address array and
     * the type array are checked separately, so a type can be set with no matching address, and
     * the reverse.
     */
    private static void addEmailExtras(final AddressBookParsedResult addressBookParsedResult, final Intent intent) {
        final String[] emails = addressBookParsedResult.getEmails();
        if (emails != null) {
            if (emails.length > 0) {
                intent.putExtra("email", emails[0]);
            }
            if (emails.length > 1) {
                intent.putExtra("secondary_email", emails[1]);
            }
            if (emails.length > 2) {
                intent.putExtra("tertiary_email", emails[2]);
            }
        }
        final String[] emailTypes = addressBookParsedResult.getEmailTypes();
        if (emailTypes != null) {
            if (emailTypes.length > 0) {
                intent.putExtra("email_type", emailTypes[0]);
            }
            if (emailTypes.length > 1) {
                intent.putExtra("secondary_email_type", emailTypes[1]);
            }
            if (emailTypes.length > 2) {
                intent.putExtra("tertiary_email_type", emailTypes[2]);
            }
        }
    }
    
    /**
     * Works like addEmailExtras but for phones: the first three numbers and the first three types
     * go into their own keys. A null or empty array adds nothing.
     */
    private static void addPhoneExtras(final AddressBookParsedResult addressBookParsedResult, final Intent intent) {
        final String[] phoneNumbers = addressBookParsedResult.getPhoneNumbers();
        if (phoneNumbers != null) {
            if (phoneNumbers.length > 0) {
                intent.putExtra("phone", phoneNumbers[0]);
            }
            if (phoneNumbers.length > 1) {
                intent.putExtra("secondary_phone", phoneNumbers[1]);
            }
            if (phoneNumbers.length > 2) {
                intent.putExtra("tertiary_phone", phoneNumbers[2]);
            }
        }
        final String[] phoneTypes = addressBookParsedResult.getPhoneTypes();
        if (phoneTypes != null) {
            if (phoneTypes.length > 0) {
                intent.putExtra("phone_type", phoneTypes[0]);
            }
            if (phoneTypes.length > 1) {
                intent.putExtra("secondary_phone_type", phoneTypes[1]);
            }
            if (phoneTypes.length > 2) {
                intent.putExtra("tertiary_phone_type", phoneTypes[2]);
            }
        }
    }
    
    /**
     * QrInfoView.setResult uses this string resource as the header text.
     */
    @Override
    protected final int getHeader() {
        return R.string.rentatix_qr_address_info_header;
    }
}
