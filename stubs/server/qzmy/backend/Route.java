// Stand-in for the app's real backend (server side, not part of the app): one route of the stand-in backend.
package qzmy.backend;

/** A handler for one exact path. Returns a JSON-able object (usually Backend.ok/fail) or a Backend.Raw. */
public interface Route {
    Object handle(Req q) throws Exception;
}
