/*
 * Part of the stand-in backend (see StandInBackend): the dashboard, push registration (Cognito and SNS are in OutsideServices), the S3 keys file, Firebase tokens, feedback and device tokens,
 * answered from the store.
 */
package standin;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StandInBackend b) {
    }
}
