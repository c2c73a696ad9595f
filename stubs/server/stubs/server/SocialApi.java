/* Part of the backend stand-in (see BackendServer): endpoint group SocialApi. */
package stubs.server;

final class SocialApi extends Api {
    @Override
    protected void routes() {
    }
}
