/*
 * Rebuilds a ScanSettings through its Parcel constructor, which reads five ints in writeToParcel's
 * order; newArray returns an array whose slots all start null.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ScanSettings back from a parcel.
 */
final class ScanSettingsCreator implements Parcelable.Creator<ScanSettings> {

    @Override
    public final ScanSettings createFromParcel(Parcel source) {
        return new ScanSettings(source);
    }

    @Override
    public final ScanSettings[] newArray(int size) {
        return new ScanSettings[size];
    }
}
