/*
 * Pulls pending verification instructions from the server, applies them to local tables one at a
 * time, then reports the applied operation ids back. update picks the oldest unprocessed
 * PushVerification; if there is one, fetchVerification stores its DataVerification rows, and
 * otherwise control goes straight to executeVerification. executeVerification takes the lowest
 * pending OperationId and runs updateOperation or deleteOperation. Each of these sets the row's
 * OperationStatus and calls executeVerification again, so the chain runs until no pending row
 * remains. sendAcknowledgement then reports operationIdList, and stopOperation closes every path
 * with a message.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ApiCall;
import base.library.droidTool.dtlib.Dynamic;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.push.PushVerification;
import ege.education.savethechildren.bangladesh.models.verification.DataVerification;
import ege.education.savethechildren.bangladesh.models.verification.HistoryRequest;
import ege.education.savethechildren.bangladesh.models.verification.OperationIds;
import ege.education.savethechildren.bangladesh.models.verification.VerificationDataFetch;

import java.util.ArrayList;
import java.util.List;

public class VerificationProcess {

    /**
     * Holds ids of operations applied during one run; cleared at the start of update and sent by
     * sendAcknowledgement.
     */
    List<Integer> operationIdList = new ArrayList<>();
    /**
     * Both repositories are assigned only inside update, so every private step relies on update
     * having run first.
     */
    Repository<PushVerification> repoPush;
    Repository<DataVerification> repoVerification;
    private DroidTool dt;

    public VerificationProcess(DroidTool dt) {
        this.dt = dt;
    }

    public void update() {
        if (dt.droidNet.hasConnection()) {
            // Clearing here keeps ids acknowledged in an earlier run from being sent again.
            operationIdList.clear();
            repoPush = new Repository<>(dt.c, new PushVerification());
            repoVerification = new Repository<>(dt.c, new DataVerification());
            // Status 0 marks an unprocessed push; ordering by RecordId with limit 1 handles only
            // the oldest one per run.
            PushVerification[] pushVerifications = repoPush.get("Status = 0", " order by RecordId asc limit 1", PushVerification[].class);
            if (pushVerifications.length > 0) {
                /**
                 * Fetching the verification data.
                 */
                fetchVerification(pushVerifications[0]);
            } else {
                /**
                 * Executing the verification data.
                 */
                executeVerification();
            }

        } else {
            // Without a connection nothing is read or changed; only the error dialog is shown.
            dt.droidNet.internetErrorDialog();
        }
    }

    private void fetchVerification(PushVerification pushVerification) {
        HistoryRequest historyRequest = new HistoryRequest(pushVerification.getNotifiedBy());
        dt.api.fetch(dt.gStr(R.string.updating), dt.gStr(R.string.want_update), "DataVerification", historyRequest, new ApiCall.onFetchCallListener() {
            @Override
            public void onHttpResponse(ApiResponse apiResponse) {
                if (apiResponse.isSuccess()) {
                    if (apiResponse.getApiPacket() != null) {
                        if (apiResponse.getApiPacket().getPacketList() != null) {
                            if (apiResponse.getApiPacket().getPacketList().size() > 0) {
                                ArrayList<DataVerification> results = dt.mapper.JsonToModel((ArrayList<String>) apiResponse.getApiPacket().getPacketList(), DataVerification.class);
                                repoVerification.add(results);
                            }
                            /**
                             * Updating the status
                             */
                            repoPush.updateIdStatus("RecordId", String.valueOf(pushVerification.getRecordId()), 1);
                            // Reached after the push is marked 1, so it is not fetched again. On
                            // every failure branch the push keeps status 0 and is picked up by a
                            // later update.
                            executeVerification();
                        } else {
                            // A missing packet list ends the run without processing any local
                            // operations.
                            stopOperation(2);
                        }
                    } else {
                        stopOperation(2);
                    }

                } else {
                    /**
                     * Stopping the operation
                     */
                    stopOperation(2);
                }

            }
        });
    }

    private void executeVerification() {
        // One row per call. Every branch below moves OperationStatus away from 0 before calling
        // back here, so the same row is not selected twice and the chain ends.
        DataVerification[] dataVerifications = repoVerification.get("OperationStatus = 0", " order by OperationId asc limit 1", DataVerification[].class);
        if (dataVerifications != null) {
            if (dataVerifications.length > 0) {
                // OperationType 1 fetches and updates; any other value is handled as a delete.
                if (dataVerifications[0].getOperationType() == 1) {
                    updateOperation(dataVerifications[0]);
                } else {
                    deleteOperation(dataVerifications[0]);
                }
            } else {
                sendAcknowledgement();
            }
        } else {
            sendAcknowledgement();
        }
    }

    private void updateOperation(DataVerification verification) {
        dt.api.fetch("", "", "FetchVerification", new VerificationDataFetch(verification.getUUID(), verification.getTableName()), new ApiCall.onFetchCallListener() {
            @Override
            public void onHttpResponse(ApiResponse apiResponse) {
                if (apiResponse.isSuccess()) {
                    if (apiResponse.getApiPacket() != null) {
                        if (apiResponse.getApiPacket().getPacketList() != null) {
                            if (apiResponse.getApiPacket().getPacketList().size() > 0) {
                                // Maps the server table name to a model class under the app's
                                // models package. An empty result means no local class matches,
                                // and the operation is marked 2.
                                String fullPath = dt.tools.getClassFullPath(dt.c.getPackageName() + ".models", verification.getTableName());
                                if (!TextUtils.isEmpty(fullPath)) {
                                    try {
                                        Dynamic.DynamicClass stInit = dt.dynamic.getDynamicClass(fullPath, null);
                                        // The first call passes the row's primary key name and
                                        // RecordId with the packet JSON; the second runs an update
                                        // on rows whose UUID matches the verification's UUID.
                                        dt.dynamic.repository(dt.mapper.JsonToString(apiResponse.getApiPacket().getPacketList()), stInit, verification.getPrimaryKey(), "RecordId");
                                        dt.dynamic.repository(dt.mapper.JsonToString(apiResponse.getApiPacket().getPacketList()), stInit, Dynamic.dbOperation.update, null, "UUID = ?", new String[]{verification.getUUID()});
                                        repoVerification.updateStatus("OperationId", String.valueOf(verification.getOperationId()), "OperationStatus", 1);
                                        // Only applied operations are added, so ones marked 2 are
                                        // never acknowledged.
                                        operationIdList.add(verification.getOperationId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        repoVerification.updateStatus("OperationId", String.valueOf(verification.getOperationId()), "OperationStatus", 2);
                                    }

                                } else {
                                    repoVerification.updateStatus("OperationId", String.valueOf(verification.getOperationId()), "OperationStatus", 2);
                                }
                            } else {
                                repoVerification.updateStatus("OperationId", String.valueOf(verification.getOperationId()), "OperationStatus", 2);
                            }
                        } else {
                            repoVerification.updateStatus("OperationId", String.valueOf(verification.getOperationId()), "OperationStatus", 2);
                        }
                    } else {
                        repoVerification.updateStatus("OperationId", String.valueOf(verification.getOperationId()), "OperationStatus", 2);
                    }
                } else {
                    repoVerification.updateStatus("OperationId", String.valueOf(verification.getOperationId()), "OperationStatus", 2);
                }
                // Runs after every outcome, so one failing operation does not stop the rest.
                executeVerification();
            }
        });
    }

    private void deleteOperation(DataVerification verification) {
        String fullPath = dt.tools.getClassFullPath(dt.c.getPackageName() + ".models", verification.getTableName());
        if (!TextUtils.isEmpty(fullPath)) {
            try {
                // Children go first because delete looks up the parent's key value by UUID, which
                // needs the parent row still present.
                if (!TextUtils.isEmpty(verification.getChildTables())) {
                    if (verification.getChildTables().contains(",")) {
                        String[] childTables = verification.getChildTables().split(",");
                        for (String childTable : childTables) {
                            delete(verification, fullPath, childTable);
                        }
                    } else {
                        delete(verification, fullPath, verification.getChildTables());
                    }
                }
                // The parent row itself is removed by UUID only after its child rows.
                dt.tools.removeData(fullPath, "UUID = " + quoteLiteral(verification.getUUID()));
                repoVerification.updateStatus("OperationId", String.valueOf(verification.getOperationId()), "OperationStatus", 1);
                operationIdList.add(verification.getOperationId());
            } catch (Exception e) {
                e.printStackTrace();
                repoVerification.updateStatus("OperationId", String.valueOf(verification.getOperationId()), "OperationStatus", 2);
            }
        } else {
            repoVerification.updateStatus("OperationId", String.valueOf(verification.getOperationId()), "OperationStatus", 2);
        }
        // Unlike updateOperation, no network call happens here, so deletes chain directly into the
        // next operation.
        executeVerification();
    }

    private void delete(DataVerification verification, String fullPath, String childTable) {
        String childPath = dt.tools.getClassFullPath(dt.c.getPackageName() + ".models", childTable);
        // With primary key SchoolId, table School and UUID u1 this gives select "SchoolId" from
        // "School" where UUID = 'u1'. The value found then selects child rows with "SchoolId"
        // equal to it.
        String primaryKeyValueQuery = "select " + quoteIdentifier(verification.getPrimaryKey()) + " from " + quoteIdentifier(verification.getTableName()) + " where UUID = " + quoteLiteral(verification.getUUID());
        String primaryKeyValue = dt.tools.getPrimaryKeyValue(fullPath, primaryKeyValueQuery);
        dt.tools.removeData(childPath, quoteIdentifier(verification.getPrimaryKey()) + " = " + quoteLiteral(primaryKeyValue));
    }

    private static String quoteLiteral(String value) {
        // Wraps in single quotes and doubles inner ones, so a'b becomes 'a''b'; null becomes
        // 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    private static String quoteIdentifier(String name) {
        // Wraps in double quotes and doubles inner ones, so a"b becomes "a""b".
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    private void sendAcknowledgement() {
        // With nothing applied no request is sent and the run ends as finished.
        if (operationIdList.size() > 0) {
            OperationIds operationIds = new OperationIds();
            operationIds.setOperationId(operationIdList);
            dt.api.sync("", "", "OperationStatus", operationIds, new ApiCall.onSyncCallListener() {
                @Override
                public void onHttpResponse(ApiResponse apiResponse) {
                    if (apiResponse.isSuccess()) {
                        stopOperation(1);
                    } else {
                        // Unacknowledged operations go back to pending so a later run applies
                        // and acknowledges them again.
                        for (Integer operationId : operationIdList) {
                            repoVerification.updateStatus("OperationId", String.valueOf(operationId), "OperationStatus", 0);
                        }
                        stopOperation(2);
                    }
                }
            });
        } else {
            stopOperation(1);
        }

    }

    private void stopOperation(int type) {
        // A progress dialog may not be open, so it is dismissed only when present.
        if (dt.alert.progress != null) {
            dt.alert.progress.dismiss();
        }
        // Type 1 shows the finish text and any other value the server error text; both go through
        // msgSuccess.
        if (type == 1) {
            dt.msgSuccess(dt.gStr(R.string.update_finish));
        } else {
            dt.msgSuccess(dt.gStr(R.string.server_error));
        }
    }


}
