/*
 * Part of the stand-in backend (see StandInBackend): info sessions: active, by place, by host or speaker, details and joining,
 * answered from the store.
 */
package standin;

final class InfoSessionRoutes {

    private InfoSessionRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
