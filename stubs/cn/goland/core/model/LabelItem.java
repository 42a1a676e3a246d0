// Stand-in for the maker's model library (cn.goland.core.model, not served): a choice shown by its
// label.
package cn.goland.core.model;

public class LabelItem {

    private final String label;

    public LabelItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
