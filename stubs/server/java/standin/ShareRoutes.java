/*
 * Part of the stand-in backend (see StandInBackend): sharing prospects with other IBOs: groups, members and validation,
 * answered from the store.
 */
package standin;

final class ShareRoutes {

    private ShareRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
