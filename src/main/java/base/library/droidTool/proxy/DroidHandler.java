/*
 * Passes fetch or sync work to a strategy the caller supplies. Each constructor fills only one of
 * the two interface fields, so an instance serves only the matching execute method. Calling the
 * other method finds its field null and throws through exception(). The boolean and int results of
 * the handlers are dropped by both execute methods.
 */
package base.library.droidTool.proxy;

import android.content.Context;

import base.library.droidTool.api.ApiMaster;

import java.util.List;

public class DroidHandler<T> {

    Context c;

    public DroidHandler(IDroidHandlerFetch iDroidHandlerFetch, Context context) {
        this.iDroidHandlerFetch = iDroidHandlerFetch;
        this.c = context;
    }

    public DroidHandler(IDroidHandlerSync iDroidHandlerSync, Context context) {
        this.iDroidHandlerSync = iDroidHandlerSync;
        this.c = context;
    }

    IDroidHandlerSync iDroidHandlerSync;
    IDroidHandlerFetch iDroidHandlerFetch;


    public void executeFetch(String url, List<T> localData, T t) {
        if (iDroidHandlerFetch != null) {
            iDroidHandlerFetch.handelFetch(c, url, localData, t);
        } else {
            exception();
        }
    }

    public void executeSync(ApiMaster apiMaster, String tableName) {
        if (iDroidHandlerSync != null) {
            iDroidHandlerSync.handelSync(apiMaster, tableName);
        } else {
            exception();
        }
    }


    /**
     * Unchecked, so building the handler with the wrong constructor only shows up at the first
     * execute call.
     */
    public void exception() {
        throw new RuntimeException("Implement Required Handler Class!");
    }


    public interface IDroidHandlerSync {
        boolean handelSync(ApiMaster apiMaster, String tableName);
    }


    /**
     * executeFetch reaches this through the raw field, so T is not checked against the handler's
     * own T.
     */
    public interface IDroidHandlerFetch<T> {
        int handelFetch(Context c, String url, List<T> localData, T t);
    }

}
