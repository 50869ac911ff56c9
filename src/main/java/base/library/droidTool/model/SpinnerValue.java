package base.library.droidTool.model;

/**
 * One spinner entry: the text shown and the code stored ({@code valueText}, "0" for the
 * "not selected" entry). toString gives the text, which is what a spinner shows.
 */
public class SpinnerValue {
    public String text;
    public String valueText;

    public SpinnerValue(String text, String valueText) {
        this.text = text;
        this.valueText = valueText;
    }

    @Override
    public String toString() {
        return text;
    }
}
