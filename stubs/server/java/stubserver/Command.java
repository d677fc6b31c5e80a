/* Server stand-in: stands in for the app's back-end, which cannot be had. One command
 * (a cmd code such as CMSC0201) as a module registers it with the server. */
package stubserver;

/**
 * Computes a command's result from the request and the store. The server wraps what it
 * returns (a JsonElement or any object gson can write) as the envelope's result; an
 * ApiException becomes an error envelope.
 */
public interface Command {
    Object run(Req req) throws ApiException;
}
