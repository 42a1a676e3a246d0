/*
 * Turns the server's picture answers into models. Each constructor reads one JSON object key by
 * key, and toJson writes those keys back. PictureDates holds a year and the Month objects built
 * from its months array. PictureDevices.parseList builds one device per element of a result.
 * UploadPath pairs a source and a destination path, read from the array under a given key or
 * rebuilt from a parcel in the order writeToParcel wrote them.
 */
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
 * The server's picture models: the dates (Pictures.GetDates) and devices (Pictures.GetDevices)
 * its pictures are filtered by, and the paths of an upload.
 */
public final class PictureModel {

    private PictureModel() {
    }

    /**
     * A year with the months that have pictures, each with its number of pictures.
     */
    public static class PictureDates extends AbstractModel {
        public final Integer year;
        public final List<Month> months = new ArrayList<Month>();

        public PictureDates(JsonNode node) {
            this.year = parseInt(node, "year");
            // path is used rather than get, so a missing months key iterates as an empty node and
            // leaves the list empty instead of failing.
            for (JsonNode month : node.path("months")) {
                months.add(new Month(month));
            }
        }

        @Override
        public ObjectNode toJson() {
            ObjectNode on = nodeFactory.createObjectNode();
            on.put("year", year);
            for (Month month : months) {
                on.putArray("months").add(month.toJson());
            }
            return on;
        }

        public static List<PictureDates> parseList(JsonNode node) {
            List<PictureDates> items = new ArrayList<PictureDates>();
            // Iterating a JsonNode yields its elements, so an array result gives one PictureDates
            // per element, in array order.
            for (JsonNode item : node) {
                items.add(new PictureDates(item));
            }
            return items;
        }
    }

    public static class Month extends AbstractModel {
        public final Integer month;
        public final int count;

        public Month(JsonNode node) {
            this.month = parseInt(node, "month");
            // Unlike month, which becomes null, a missing or non-numeric count becomes 0, because
            // the primitive is read through path.
            this.count = node.path("count").getIntValue();
        }

        @Override
        public ObjectNode toJson() {
            ObjectNode on = nodeFactory.createObjectNode();
            on.put("month", month);
            on.put("count", count);
            return on;
        }
    }

    /**
     * A device that pictures came from: its name, its number of pictures and its uuid.
     */
    public static class PictureDevices extends AbstractModel {
        public final String name;
        public final int count;
        public final String uuid;

        public PictureDevices(JsonNode node) {
            this.name = parseString(node, "name");
            // As with Month's count, an absent count reads as 0, while an absent name or uuid
            // stays null.
            this.count = node.path("count").getIntValue();
            this.uuid = parseString(node, "uuid");
        }

        @Override
        public ObjectNode toJson() {
            ObjectNode on = nodeFactory.createObjectNode();
            on.put("name", name);
            on.put("count", count);
            on.put("uuid", uuid);
            return on;
        }

        public static List<PictureDevices> parseList(JsonNode node) {
            List<PictureDevices> items = new ArrayList<PictureDevices>();
            for (JsonNode item : node) {
                items.add(new PictureDevices(item));
            }
            return items;
        }
    }

    public static class UploadPath extends AbstractModel{
        public final String srcPath;
        public final String destPath;

        private UploadPath(JsonNode node) {
            // A JSON null element leaves both paths null, and getTextValue also gives null when
            // the key holds something other than a string.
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

        static List<UploadPath> parseList(JsonNode node, String fieldName) {
            // The list is empty, never null, when node is null or when the key is absent or holds
            // JSON null.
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
            // The Parcel constructor reads the two strings back in this same order, so both
            // methods must change together.
            dest.writeString(this.srcPath);
            dest.writeString(this.destPath);
        }


        /**
         * Android looks up this static CREATOR field to rebuild an UploadPath from a parcel.
         */
        public static final Parcelable.Creator<UploadPath> CREATOR = new PictureUploadPathCreator();

        protected UploadPath(Parcel in) {
            this.srcPath = in.readString();
            this.destPath = in.readString();
        }
    }
}
