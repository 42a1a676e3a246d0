/*
 * Rebuilds an UploadPath through its protected Parcel constructor, which reads srcPath then
 * destPath, the same order writeToParcel writes them in.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import jsonrpc.api.call.model.PictureModel.UploadPath;

/**
 * Reads a UploadPath back from a parcel.
 */
final class PictureUploadPathCreator implements Parcelable.Creator<UploadPath> {

    @Override
    public final UploadPath createFromParcel(Parcel source) {
        return new UploadPath(source);
    }

    @Override
    public final UploadPath[] newArray(int size) {
        return new UploadPath[size];
    }
}
