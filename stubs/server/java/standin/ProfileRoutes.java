/*
 * Part of the stand-in backend (see StandInBackend): the IBO's business profile, intro video, chat buddies and parent IBOs,
 * answered from the store.
 */
package standin;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
