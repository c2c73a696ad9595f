/* Part of the backend stand-in (see BackendServer): endpoint group ContentApi. */
package stubs.server;

final class ContentApi extends Api {
    @Override
    protected void routes() {
    }
}
