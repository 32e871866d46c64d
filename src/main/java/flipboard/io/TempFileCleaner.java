/*
 * Background thread that deletes every top-level entry whose name ends in .tmp inside the given
 * directories, emptying subdirectories first. It counts successful deletions, including nested
 * files, and logs the count and the elapsed time.
 */
package flipboard.io;

import android.os.Process;

import java.io.File;

final class TempFileCleaner extends Thread {
    int deletedCount;
    final DownloadManager cache;
    final File[] directories;

    TempFileCleaner(DownloadManager dm, String name, File[] dirs) {
        super(name);
        this.cache = dm;
        this.directories = dirs;
    }

    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        for (File dir : this.directories) {
            // Null directories and directories that can't be listed are skipped.
            if (dir != null) {
                String[] files = dir.list();
                if (files != null) {
                    for (String name : files) {
                        if (name.endsWith(".tmp")) {
                            deleteRecursively(dir, name);
                        }
                    }
                }
            }
        }
        long time = System.currentTimeMillis() - start;
        DownloadManager.log.debug("deleted %s files, in %d ms", this.deletedCount, time);
    }

    private void deleteRecursively(File dir, String path) {
        File top = new File(dir, path);
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (top.isDirectory()) {
            String[] atop = top.list();
            int length = atop.length;
            for (int i = 0; i < length; i++) {
                deleteRecursively(top, atop[i]);
            }
        }
        // A failed delete is neither counted nor retried.
        if (top.delete()) {
            this.deletedCount++;
        }
    }
}
