// Stand-in for OkGo's DownloadManager (com.lzy.okgo.db, not served for the Support Library): keeps
// every download's Progress in SharedPreferences ("okgo_download", key = tag, value = the
// serialized Progress in Base64), so downloads are listed again after a restart.
package com.lzy.okgo.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the library's DownloadManager, which keeps Progress rows in an SQLite table, this stub
 * stores whole serialized objects, so a saved Progress that fails to deserialize is silently
 * skipped by getAll and read as null by get.
 */
public class DownloadManager {
    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return OkGo.getInstance().getContext().getSharedPreferences("okgo_download", Context.MODE_PRIVATE);
    }

    /** every saved download, oldest first */
    public List<Progress> getAll() {
        List<Progress> list = new ArrayList<>();
        for (Object value : prefs().getAll().values()) {
            Progress p = decode((String) value);
            if (p != null) list.add(p);
        }
        Collections.sort(list, new Comparator<Progress>() {
            @Override
            public int compare(Progress a, Progress b) {
                return Long.compare(a.date, b.date);
            }
        });
        return list;
    }

    public Progress get(String tag) {
        String value = prefs().getString(tag, null);
        return value == null ? null : decode(value);
    }

    public void replace(Progress progress) {
        prefs().edit().putString(progress.tag, encode(progress)).apply();
    }

    public void delete(String tag) {
        prefs().edit().remove(tag).apply();
    }

    private static String encode(Progress progress) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(progress);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("cannot save progress " + progress.tag, e);
        }
    }

    private static Progress decode(String value) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            return (Progress) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
