/*
 * Immutable set of five scan options that converts to a JSON object for a JSON-RPC request and
 * travels through an Android Parcel. toJson writes snake_case keys from the fields, and
 * writeToParcel writes five ints. The protected Parcel constructor reads those ints back in the
 * same order, so the two methods must stay in step.
 */
package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class ScanSettings extends AbstractModel {
    /**
     * Boxed types, but toJson and writeToParcel unbox every field, so each one must be non-null
     * before either is called.
     */
    public final Boolean noUpdate;
    public final Boolean parentName;
    public final Integer recurse;
    public final Boolean exclude;
    public final Boolean parentNameRoot;

    public ScanSettings(Boolean noUpdate, Boolean parentName, Integer recurse, Boolean exclude, Boolean parentNameRoot) {
        this.noUpdate = noUpdate;
        this.parentName = parentName;
        this.recurse = recurse;
        this.exclude = exclude;
        this.parentNameRoot = parentNameRoot;
    }

    @Override
    public final JsonNode toJson() {
        ObjectNode on = nodeFactory.createObjectNode();
        on.put("noupdate", noUpdate.booleanValue());
        on.put("parent_name", parentName.booleanValue());
        on.put("recurse", recurse.intValue());
        on.put("exclude", exclude.booleanValue());
        on.put("parent_name_root", parentNameRoot.booleanValue());
        return on;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.noUpdate ? 1 : 0);
        dest.writeInt(this.parentName ? 1 : 0);
        dest.writeInt(this.recurse);
        dest.writeInt(this.exclude ? 1 : 0);
        dest.writeInt(this.parentNameRoot ? 1 : 0);
    }

    public static final Parcelable.Creator<ScanSettings> CREATOR = new ScanSettingsCreator();

    protected ScanSettings(Parcel in) {
        // Booleans go out as 1 or 0 and come back as value == 1, so any other int read here
        // becomes false.
        this.noUpdate = in.readInt() == 1;
        this.parentName = in.readInt() == 1;
        this.recurse = in.readInt();
        this.exclude = in.readInt() == 1;
        this.parentNameRoot = in.readInt() == 1;
    }
}
