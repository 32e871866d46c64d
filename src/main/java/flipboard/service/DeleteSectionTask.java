/*
 * Database task that deletes one row, matched by the section's local id, from the table it runs
 * against.
 */
package flipboard.service;

final class DeleteSectionTask extends DatabaseTable {
    final LoadSectionsTask parent;
    final Section section;

    DeleteSectionTask (LoadSectionsTask parent, Section s) {
        this.parent = parent;
        this.section = s;
    }

    @Override
    public final void updateRecord() {
        deleteRow("id = ?", new String[]{String.valueOf(section.getLocalId())});
    }
}
