package base.library.droidTool.model;

/**
 * One option of a multi-select check list: its code, its label and whether it is checked.
 */
public class ListCheckBox {
    public String checkboxCode;
    public String text;
    public boolean checkState;

    public ListCheckBox(String checkboxCode, String text, boolean checkState) {
        this.checkboxCode = checkboxCode;
        this.text = text;
        this.checkState = checkState;
    }

    public String getCheckboxCode() {
        return checkboxCode;
    }

    public boolean isCheckState() {
        return checkState;
    }
}
