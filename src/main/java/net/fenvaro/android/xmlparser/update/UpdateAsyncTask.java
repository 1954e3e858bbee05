/*
 * Fetches a JSON update list for one package from a configurable server on a background thread,
 * keeps a copy in app storage and hands the parsed UpdateResult to a weakly held listener on the
 * main thread. Any failure hands over null instead. The server's Last-Modified date is kept in
 * default shared preferences beside the file. When that date matches and the file exists, the
 * cached file is parsed and no body is downloaded. Parsing uses Gson with the nested adapters,
 * which read JSON nulls as "" and 0.
 */
package net.fenvaro.android.xmlparser.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.stream.JsonToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

@Keep
public final class UpdateAsyncTask extends AsyncTask<String, Integer, UpdateResult> {

    /**
     * Held weakly, so the caller must keep its own strong reference or the result can be dropped.
     */
    private WeakReference<OnUpdateListener> mOnUpdateListenerRef;
    private SharedPreferences mPreferences;
    private File mUpdateListFile;

    public UpdateAsyncTask(Context context, OnUpdateListener listener) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mOnUpdateListenerRef = new WeakReference<>(listener);
        File dir = new File(context.getFilesDir(), "update");
        if (!dir.exists()) {
            dir.mkdir();
        }
        mUpdateListFile = new File(dir, "updateList");
    }

    /**
     * The timestamp is stored only after the whole write succeeds, so a failed write does not mark
     * the new data as cached.
     */
    private boolean saveJsonToFile(String result, long lastModified) {
        try {
            FileWriter writer = new FileWriter(mUpdateListFile);
            writer.write(result);
            writer.close();
            mPreferences.edit()
                    .putLong("update_list_last_modified", lastModified)
                    .apply();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public UpdateResult doInBackground(String... params) {
        HttpURLConnection huc = null;
        try {
            // params[0] names the list, so "abc" requests <server>/updatelistV2/abc.json, with the
            // server taken from the "update_server" preference when set.
            final String url = mPreferences.getString("update_server", "https://updates.example") + "/updatelistV2/" + params[0] + ".json";

            huc = (HttpURLConnection) new URL(url).openConnection();
            huc.setRequestMethod("GET");
            huc.setConnectTimeout(5000);
            huc.setReadTimeout(5000);
            huc.addRequestProperty("Content-Type", "application/json; utf-8");
            // max-stale=0 asks HTTP caches not to serve a stale copy.
            huc.addRequestProperty("Cache-Control", "max-stale=0");
            huc.addRequestProperty("Accept", "application/json");
            huc.setDoInput(true);
            long lastModified = mPreferences.getLong("update_list_last_modified", System.currentTimeMillis());//上次本地保存的时间
            // Reading a header opens the connection. A missing or unparseable Last-Modified
            // returns the stored value, so both sides match and an existing file is reused.
            long urlLastModified = huc.getHeaderFieldDate("last-modified", lastModified);
            if (mUpdateListFile.exists() && lastModified == urlLastModified) {
                final Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .registerTypeAdapter(String.class, new StringAdapter())
                        .registerTypeAdapter(Integer.class, new IntegerAdapter())
                        .create();
                // 从本地读取数据
                UpdateResult updateResult = gson.fromJson(
                        new FileReader(mUpdateListFile),
                        new TypeToken<UpdateResult>() {
                        }.getType());
                if (updateResult == null) {
                    huc.disconnect();
                    return null;
                }
                return updateResult;
            } else {
                // Any status other than 200 ends in a null result.
                if (huc.getResponseCode() == 200) {
                    InputStream is = huc.getInputStream();
                    StringBuilder result = null;
                    UpdateResult updateResult = null;
                    if (is != null) {
                        InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        String line;
                        result = new StringBuilder();
                        // readLine drops line breaks, which JSON tolerates outside string values.
                        while ((line = bufferedReader.readLine()) != null) {
                            result.append(line);
                        }
                        // An empty body returns null without touching the cached file or its
                        // timestamp.
                        if (TextUtils.isEmpty(result.toString())) {
                            huc.disconnect();
                            return null;
                        }

                        boolean isSave = saveJsonToFile(result.toString(), urlLastModified);

                        final Gson gson = new GsonBuilder()
                                .serializeNulls()
                                .registerTypeAdapter(String.class, new StringAdapter())
                                .registerTypeAdapter(Integer.class, new IntegerAdapter())
                                .create();
                        // After a successful save the list is parsed back from the file; otherwise
                        // it is parsed from the downloaded text, so a write failure still yields a
                        // result.
                        if (isSave) {
                            // 从本地读取数据
                            updateResult = gson.fromJson(
                                    new FileReader(mUpdateListFile),
                                    new TypeToken<UpdateResult>() {
                                    }.getType());
                        } else {
                            // 取结果集
                            updateResult = gson.fromJson(
                                    result.toString(),
                                    new TypeToken<UpdateResult>() {
                                    }.getType());
                        }
                        if (updateResult == null) {
                            huc.disconnect();
                            return null;
                        }
                    }
                    // If getInputStream gave null, updateResult is still null here.
                    huc.disconnect();
                    return updateResult;
                }
                huc.disconnect();
            }
        } catch (IOException | JsonParseException e) {
            // Network, file and malformed-JSON errors all end here, and the task then returns
            // null.
            if (huc != null) {
                huc.disconnect();
            }
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Runs on the main thread. A null result is still delivered, but nothing is called once the
     * listener has been garbage collected.
     */
    @Override
    public void onPostExecute(UpdateResult result) {
        super.onPostExecute(result);

        if (mOnUpdateListenerRef != null
                && mOnUpdateListenerRef.get() != null) {
            mOnUpdateListenerRef.get().onUpdated(result);
        }
    }

    public interface OnUpdateListener {
        void onUpdated(UpdateResult result);
    }

    /**
     * A JSON null reads as "". Any exception while reading is printed and also yields "", so this
     * adapter never returns null.
     */
    public static class StringAdapter extends TypeAdapter<String> {

        @Override
        public String read(JsonReader reader) throws IOException {
            try {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return "";
                }
                return reader.nextString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            try {
                if (value == null) {
                    writer.nullValue();
                    return;
                }
                writer.value(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * nextString also accepts JSON numbers, so both 5 and "5" read as 5, while null and text such
     * as "5.0" or "abc" read as 0. Only NumberFormatException is caught; other read errors
     * propagate to the Gson call.
     */
    public static class IntegerAdapter extends TypeAdapter<Integer> {

        @Override
        public Integer read(JsonReader reader) throws IOException {
            try {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return 0;
                }
                return Integer.parseInt(reader.nextString());
            } catch (NumberFormatException e) {
            }
            return 0;
        }

        @Override
        public void write(JsonWriter writer, Integer value) throws IOException {
            // Writes the number as a JSON string, so 5 becomes "5" and a null Integer becomes
            // "null".
            writer.value(String.valueOf(value));
        }
    }
}
