// Stand-in for paperdb (not served here): named books of key/value storage kept as files under the app's files dir.
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {
    static final String DEFAULT_DB_NAME = "io.paperdb";
    private static File filesDir;

    public static void init(Context context) {
        filesDir = context.getApplicationContext().getFilesDir();
    }

    public static Book book() {
        return book(DEFAULT_DB_NAME);
    }

    public static Book book(String name) {
        if (filesDir == null) {
            throw new IllegalStateException("Paper.init is not called");
        }
        return new Book(new File(filesDir, name));
    }
}
