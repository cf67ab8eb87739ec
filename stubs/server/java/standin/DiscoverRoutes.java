/*
 * Part of the stand-in backend (see StandInBackend): Discover tabs and content, success stories and recommendations,
 * answered from the store.
 */
package standin;

final class DiscoverRoutes {

    private DiscoverRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
