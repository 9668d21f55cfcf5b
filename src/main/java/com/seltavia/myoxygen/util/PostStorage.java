/*
 * Caches JSON strings for four post lists in app-private files, one fixed file name per list. Each
 * load/save pair hands off to readFile and writeFile. I/O errors are printed and swallowed, so
 * callers only ever see an empty string or nothing written.
 */
package com.seltavia.myoxygen.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class PostStorage {
    private Context context;

    public PostStorage(Context context) {
        this.context = context;
    }

    public String loadMostRecentPosts() {
        return readFile("most_recent_posts.json");
    }

    public void saveMostRecentPosts(String json) {
        writeFile("most_recent_posts.json", json);
    }

    public void writeFile(String fileName, String data) {
        try {
            // MODE_PRIVATE replaces any existing file, so each save overwrites the previous cache,
            // not appending to it.
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                // Uses the platform default charset, the same one InputStreamReader uses in
                // readFile.
                fos.write(data.getBytes());
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String loadTopRatedPosts() {
        return readFile("top_rated_posts.json");
    }

    public void saveTopRatedPosts(String json) {
        writeFile("top_rated_posts.json", json);
    }

    public String loadMyPosts() {
        return readFile("my_posts.json");
    }

    public void saveMyPosts(String json) {
        writeFile("my_posts.json", json);
    }

    public String loadSelfhelpToolsPosts() {
        return readFile("selfhelp_tools_posts.json");
    }

    public void saveSelfhelpToolsPosts(String json) {
        writeFile("selfhelp_tools_posts.json", json);
    }

    /**
     * Returns "" when the file does not exist yet, for example before the first save, or when
     * reading fails.
     */
    public String readFile(String fileName) {
        String ret = "";

        try {
            FileInputStream inputStream = context.openFileInput(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();

            try {
                // readLine drops line terminators and the lines are joined with nothing between
                // them. JSON stays parseable because raw newlines can only occur as whitespace
                // between tokens.
                receiveString = bufferedReader.readLine();
                while (receiveString != null) {
                    stringBuilder.append(receiveString);
                    receiveString = bufferedReader.readLine();
                }
            } finally {
                inputStreamReader.close();
                inputStream.close();
            }
            ret = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("IOException", "ExceliNON" + e);
            e.printStackTrace();
        }

        return ret;
    }
}
