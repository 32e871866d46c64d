/*
 * Search breadth; only MEDIUM changes the request, adding categories=medium.
 */
package flipboard.service;

enum SearchCategory {
    FULL, MEDIUM
}
