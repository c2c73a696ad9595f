/* Part of the backend stand-in (see BackendServer): endpoint group GroupApi. */
package stubs.server;

final class GroupApi extends Api {
    @Override
    protected void routes() {
    }
}
