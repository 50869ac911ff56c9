/*
 * Holds one component record as a mutable bean: a numeric RecordId plus a string ComponentId and
 * name, kept in public fields that the getters and setters only read and write.
 */
package ege.education.savethechildren.bangladesh.models.login;

public class Component {

    public long RecordId;
    public String ComponentId;
    public String ComponentName;

    public long getRecordId() {
        return RecordId;
    }

    public void setRecordId(long id) {
        this.RecordId = id;
    }

    public String getComponentId() {
        return ComponentId;
    }

    public void setComponentId(String componentId) {
        this.ComponentId = componentId;
    }

    public String getComponentName() {
        return ComponentName;
    }

    public void setComponentName(String componentName) {
        this.ComponentName = componentName;
    }


    @Override
    public String toString() {
        // Renders the three fields in declaration order; a null name or id prints as the text null
        // inside the quotes.
        return "Component{" +
                "RecordId=" + RecordId +
                ", ComponentId='" + ComponentId + '\'' +
                ", ComponentName='" + ComponentName + '\'' +
                '}';
    }
}
