/*
 * Part of the stand-in backend (see StandInBackend): e-mail and text templates and the invitations sent with them,
 * answered from the store.
 */
package standin;

final class TemplateRoutes {

    private TemplateRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
