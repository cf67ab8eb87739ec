/*
 * Part of the stand-in backend (see StandInBackend): the IBO's prospects: list, details, add and edit, import, delete, roles, language, status and tabs,
 * answered from the store.
 */
package standin;

final class ProspectRoutes {

    private ProspectRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
