/* Part of the backend stand-in (see BackendServer): endpoint group StartupApi. */
package stubs.server;

final class StartupApi extends Api {
    @Override
    protected void routes() {
    }
}
