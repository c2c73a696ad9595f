/* Part of the backend stand-in (see BackendServer): endpoint group SalesApi. */
package stubs.server;

final class SalesApi extends Api {
    @Override
    protected void routes() {
    }
}
