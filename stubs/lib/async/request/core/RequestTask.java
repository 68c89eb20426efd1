package lib.async.request.core;

/**
 * Stand-in for the request library's task handle; the app only keeps a field of this type.
 */
public class RequestTask {
}
