// Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager), as this project calls it.
package com.facebook;

public class CallbackManager {

    /** Stand-in for CallbackManager.Factory. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
