/*
 * Kind of search suggestion; SearchSuggestion sets AccountHome or MyFlipboardAccount for accounts.
 */
package flipboard.service;

public enum SuggestionType {
    Undefined,
     GeneralSection,
     Magazine,
     AccountHome,
     MyFlipboardAccount,
     ConfigService
}
