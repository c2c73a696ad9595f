/* Part of the backend stand-in (see BackendServer): endpoint group OrderApi. */
package stubs.server;

final class OrderApi extends Api {
    @Override
    protected void routes() {
    }
}
