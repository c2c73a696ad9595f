/* Part of the backend stand-in (see BackendServer): endpoint group UserApi. */
package stubs.server;

final class UserApi extends Api {
    @Override
    protected void routes() {
    }
}
