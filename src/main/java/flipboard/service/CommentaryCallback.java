/*
 * Names the callback type that receives a CommentaryResult or an error message.
 */
package flipboard.service;

import flipboard.model.CommentaryResult;

public interface CommentaryCallback extends ResultCallback2<CommentaryResult> {
}
