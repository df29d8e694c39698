// Stand-in for MultiTypeFilePicker (not served here): lists the files under external storage with the wanted suffixes; a tap hands that file back.
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends Activity {
    public static final String SUFFIX = "Suffix";
    private final List<File> files = new ArrayList<>();

    /** Suffixes (without dot) offered when the caller gives none; null offers every file. */
    protected abstract String[] defaultSuffixes();

    /** The result extras for the picked files. */
    protected abstract Intent result(List<File> picked);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] suffixes = getIntent().getStringArrayExtra(SUFFIX);
        collect(Environment.getExternalStorageDirectory(), suffixes != null ? suffixes : defaultSuffixes(), 4);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A single tap returns just that file and closes; the library lets the user check several
        // files up to a maximum and then confirm.
        list.setOnItemClickListener((parent, view, position, id) -> {
            List<File> picked = new ArrayList<>();
            picked.add(files.get(position));
            setResult(RESULT_OK, result(picked));
            finish();
        });
        setContentView(list);
    }

    private void collect(File dir, String[] suffixes, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory() && depth > 0) {
                collect(child, suffixes, depth - 1);
            } else if (child.isFile() && matches(child.getName(), suffixes)) {
                files.add(child);
            }
        }
    }

    private static boolean matches(String name, String[] suffixes) {
        if (suffixes == null) {
            return true;
        }
        for (String suffix : suffixes) {
            String plain = suffix.startsWith(".") ? suffix.substring(1) : suffix;
            if (name.toLowerCase(Locale.ROOT).endsWith("." + plain.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
