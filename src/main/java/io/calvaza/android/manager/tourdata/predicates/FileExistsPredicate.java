/*
 * A null path gives false without touching the file system; directories also count as existing,
 * and relative paths resolve against the working directory.
 */
package io.calvaza.android.manager.tourdata.predicates;

import io.calvaza.android.common.Predicate;

import java.io.File;

/**
 * True when a file exists at the given path.
 */
public class FileExistsPredicate implements Predicate<String> {

    @Override
    public boolean apply(String path) {
        return path != null && new File(path).exists();
    }
}
