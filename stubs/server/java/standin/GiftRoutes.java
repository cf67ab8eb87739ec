/*
 * Part of the stand-in backend (see StandInBackend): gifts and courses: the catalog, sending, received gifts, plays and course details,
 * answered from the store.
 */
package standin;

final class GiftRoutes {

    private GiftRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
