/* Part of the backend stand-in (see BackendServer): endpoint group ShopApi. */
package stubs.server;

final class ShopApi extends Api {
    @Override
    protected void routes() {
    }
}
