/*
 * Deletes, by local id, each section that the loading task set aside in the runnable's list of
 * sections whose service account the user lacks.
 */
package flipboard.service;

final class DeleteSectionsTask extends DatabaseTable {
    final LoadAllSectionsTask owner;

    DeleteSectionsTask(LoadAllSectionsTask owner) {
        this.owner = owner;
    }

    @Override
    public final void updateRecord() {
        for (Object s : this.owner.owner.sections) {
            deleteRow("id = ?", new String[]{String.valueOf(((Section) s).getLocalId())});
        }
    }
}
