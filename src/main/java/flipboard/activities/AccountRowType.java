/*
 * Kinds of rows in the account chooser list; AccountListRow.isHeader and the adapter's binding
 * branch on these values.
 */
package flipboard.activities;

enum AccountRowType {
    account,
    item,
    header,
    nonaccountservice
}
