/*
 * Names the callback type that receives an AlsoFlippedResult or an error message.
 */
package flipboard.service;

import flipboard.model.AlsoFlippedResult;

public interface AlsoFlippedCallback extends ResultCallback2<AlsoFlippedResult> {
}
