package jsonrpc.api.call.model;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.AbstractModel;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * The server's picture models: the dates (Pictures.GetDates) and devices (Pictures.GetDevices)
 * its pictures are filtered by.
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
}
