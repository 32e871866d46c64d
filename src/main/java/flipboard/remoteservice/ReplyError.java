/*
 * Failure reasons sent to clients as errorMessage, using the constant's name.
 */
package flipboard.remoteservice;

enum ReplyError {
	INVALID_ARGUMENTS,
	NO_NETWORK_CONNECTIVITY,
	TIMEOUT
}
