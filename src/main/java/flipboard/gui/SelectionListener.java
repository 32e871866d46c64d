package flipboard.gui;

public interface SelectionListener {
    /**
     * called when an item is selected
     * @param choiceId the string that identifies the choice that was made
     */
    void onSelected(String choiceId);

    /**
     * called when an item is deselected
     * @param choiceId the string that identifies the choice that was made
     * @param selectionCount the number of items that are selected in the list at this time
     */
    void onDeselected(String choiceId, int selectionCount);
}
