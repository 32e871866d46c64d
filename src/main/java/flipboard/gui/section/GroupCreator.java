/*
 * Parcelable creator that rebuilds a Group from a parcel through its parcel constructor and
 * allocates typed Group arrays.
 */
package flipboard.gui.section;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupCreator implements Parcelable.Creator {
    GroupCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Group(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Group[size];
    }
}
