/*
 * Holds a list of integer operation ids in one public field; the setter stores the given list
 * reference and the getter returns it.
 */
package ege.education.savethechildren.bangladesh.models.verification;

import java.util.List;

public class OperationIds {
    public List<Integer> OperationId;

    public List<Integer> getOperationId() {
        return OperationId;
    }

    public void setOperationId(List<Integer> operationId) {
        OperationId = operationId;
    }
}
