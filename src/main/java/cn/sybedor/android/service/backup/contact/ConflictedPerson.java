package cn.sybedor.android.service.backup.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Contacts that look like the same person: the local one, the cloud one, and the other
 * candidates found with the same phone number.
 */
public class ConflictedPerson implements Parcelable {
    public PersonContact localContact;
    public PersonContact serverContact;
    public ArrayList<PersonContact> candidates = new ArrayList<PersonContact>();

    public ConflictedPerson() {
    }

    protected ConflictedPerson(Parcel in) {
        ClassLoader loader = PersonContact.class.getClassLoader();
        localContact = in.readParcelable(loader);
        serverContact = in.readParcelable(loader);
        candidates = in.createTypedArrayList(PersonContact.CREATOR);
    }

    /** Drops empty and repeated candidates before the person is handed to the app. */
    public void convertCandidates() {
        ArrayList<PersonContact> unique = new ArrayList<PersonContact>();
        for (PersonContact p : candidates) {
            if (p != null && !unique.contains(p)) {
                unique.add(p);
            }
        }
        candidates = unique;
    }

    /** A copy holding copies of the contacts. */
    public ConflictedPerson duplicate() {
        ConflictedPerson copy = new ConflictedPerson();
        copy.localContact = localContact == null ? null : localContact.clonePerson();
        copy.serverContact = serverContact == null ? null : serverContact.clonePerson();
        for (PersonContact p : candidates) {
            copy.candidates.add(p == null ? null : p.clonePerson());
        }
        return copy;
    }

    /** Lets go of the contacts once the conflict was handled. */
    public void releaseContacts() {
        localContact = null;
        serverContact = null;
        candidates.clear();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(localContact, flags);
        out.writeParcelable(serverContact, flags);
        out.writeTypedList(candidates);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ConflictedPerson> CREATOR = new Parcelable.Creator<ConflictedPerson>() {
        @Override
        public ConflictedPerson createFromParcel(Parcel in) {
            return new ConflictedPerson(in);
        }

        @Override
        public ConflictedPerson[] newArray(int size) {
            return new ConflictedPerson[size];
        }
    };
}
