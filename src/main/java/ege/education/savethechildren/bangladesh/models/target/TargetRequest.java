/*
 * Bundles a user id, a component and a text date range; the constructor takes its arguments in the
 * order user, from, to, component.
 */
package ege.education.savethechildren.bangladesh.models.target;

public class TargetRequest {

    public int UserId;
    public String Component;
    public String FromDate;
    public String ToDate;

    public TargetRequest(int userId, String fromDate, String toDate, String component) {
        UserId = userId;
        FromDate = fromDate;
        ToDate = toDate;
        Component = component;

    }
}
