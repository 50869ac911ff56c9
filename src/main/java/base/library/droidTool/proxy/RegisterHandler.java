/*
 * Holds no state; it writes fetch and sync objects into the shared DroidSingleton slots, replacing
 * any earlier registration.
 */
package base.library.droidTool.proxy;

public class RegisterHandler{

    public RegisterHandler() {
    }

    public  void registerFetch(Object object) {
        DroidSingleton.instance.setObjectFetch(object);
    }
    public  void registerSync(Object object) {
        DroidSingleton.instance.setObjectSync(object);
    }



}
