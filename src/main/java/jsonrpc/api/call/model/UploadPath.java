package jsonrpc.api.call.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Model for one upload entry, holding the source path and the destination path.
 */
public class UploadPath extends AbstractModel{
    public final String srcPath;
    public final String destPath;

    /**
     * A JSON null node, or a node without the key, leaves that field null.
     */
    private UploadPath(JsonNode node) {
        this.srcPath = ((node.isNull()) ? null : ((node.has("srcPath")) ? node.get("srcPath").getTextValue() : null));
        this.destPath = ((node.isNull()) ? null : ((node.has("destPath")) ? node.get("destPath").getTextValue() : null));
    }

    @Override
    public final JsonNode toJson() {
        ObjectNode on = nodeFactory.createObjectNode();
        on.put("srcPath", srcPath);
        on.put("destPath", destPath);
        return on;
    }

    /**
     * Never returns null: a null node, a missing field or a JSON null field gives an empty list.
     * Elements keep array order, and a field that is not an array throws ClassCastException.
     */
    static List<UploadPath> parseList(JsonNode node, String fieldName) {
        if(node!=null && node.has(fieldName) && !node.isNull() && !node.get(fieldName).isNull()){
            ArrayNode an = (ArrayNode) node.get(fieldName);
            List<UploadPath> items = new ArrayList<UploadPath>(an.size());
            for (int i = 0; i < an.size(); ++i) {
                items.add(new UploadPath(an.get(i)));
            }
            return items;
        }
        return new ArrayList<UploadPath>(0);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, srcPath then destPath, so the two must
        // change together.
        dest.writeString(this.srcPath);
        dest.writeString(this.destPath);
    }


    public static final Parcelable.Creator<UploadPath> CREATOR = new PictureUploadPathCreator();

    protected UploadPath(Parcel in) {
        this.srcPath = in.readString();
        this.destPath = in.readString();
    }
}
