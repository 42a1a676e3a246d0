package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ScraperModel$ScanSettings back from a parcel.
 */
final class ScanSettingsCreator implements Parcelable.Creator<ScraperModel$ScanSettings> {

    @Override
    public final ScraperModel$ScanSettings createFromParcel(Parcel source) {
        return new ScraperModel$ScanSettings(source);
    }

    @Override
    public final ScraperModel$ScanSettings[] newArray(int size) {
        return new ScraperModel$ScanSettings[size];
    }
}
