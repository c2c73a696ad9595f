/* Part of the backend stand-in (see BackendServer): endpoint group CityApi. */
package stubs.server;

final class CityApi extends Api {
    @Override
    protected void routes() {
    }
}
