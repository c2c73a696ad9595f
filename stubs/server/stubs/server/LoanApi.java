/* Part of the backend stand-in (see BackendServer): endpoint group LoanApi. */
package stubs.server;

final class LoanApi extends Api {
    @Override
    protected void routes() {
    }
}
