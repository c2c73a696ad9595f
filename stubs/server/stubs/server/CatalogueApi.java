/* Part of the backend stand-in (see BackendServer): endpoint group CatalogueApi. */
package stubs.server;

final class CatalogueApi extends Api {
    @Override
    protected void routes() {
    }
}
