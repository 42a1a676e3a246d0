package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a PictureModel$UploadPath back from a parcel.
 */
final class PictureUploadPathCreator implements Parcelable.Creator<PictureModel$UploadPath> {

    @Override
    public final PictureModel$UploadPath createFromParcel(Parcel source) {
        return new PictureModel$UploadPath(source);
    }

    @Override
    public final PictureModel$UploadPath[] newArray(int size) {
        return new PictureModel$UploadPath[size];
    }
}
