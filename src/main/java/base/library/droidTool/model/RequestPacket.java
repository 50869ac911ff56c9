/*
 * Plain data holder pairing a model name with a pre clause and a where clause; fields are set
 * through the constructor or directly.
 */
package base.library.droidTool.model;

public class RequestPacket {
    public String ModelName;
    public String PreClause;
    public String WhereClause;

    public RequestPacket(String modelName, String preClause, String whereClause) {
        this.ModelName = modelName;
        this.PreClause = preClause;
        this.WhereClause = whereClause;
    }

    public RequestPacket() {
    }
}
