/* Part of the backend stand-in (see BackendServer): endpoint group ActivityApi. */
package stubs.server;

final class ActivityApi extends Api {
    @Override
    protected void routes() {
    }
}
