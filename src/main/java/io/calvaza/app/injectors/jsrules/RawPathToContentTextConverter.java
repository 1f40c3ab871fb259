/*
 * Reads the Android raw resource named by the given string and returns its whole content as UTF-8
 * text. It returns an empty string when the name is null, no raw resource has that name, or
 * reading fails. The stream, reader and writer live in fields and are cleared after each call, and
 * the char buffer is reused, so one instance must not run convert on several threads at once.
 */
package io.calvaza.app.injectors.jsrules;

import android.util.Log;


import android.content.Context;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.android.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class RawPathToContentTextConverter implements Converter<String, String> {

    private final static String TAG = RawPathToContentTextConverter.class.getSimpleName();

    /**
     * A 4096-character buffer, reused across calls.
     */
    private final char[] buffer = new char[0x1000];
    private InputStream in;
    private InputStreamReader in0;
    private StringWriter out;

    private Context applicationcontext;

    public RawPathToContentTextConverter(Context applicationcontext) {
        this.applicationcontext = applicationcontext;
        int id = applicationcontext.getResources().getIdentifier("scenario", "raw", applicationcontext.getPackageName());

        String.valueOf(id);
    }

    @Override
    public String convert(String source) {
        int n;
        if (source == null) {
            return "";
        }
        try {
            String calvazaEngineResources = "res/raw/";
            String file = calvazaEngineResources + source;
            // getIdentifier returns 0 when the package has no raw resource of this name, and the
            // method then falls through to the empty string.
            int id = applicationcontext.getResources().getIdentifier(source, "raw", applicationcontext.getPackageName());
            if (id != 0) {
                in = applicationcontext.getResources().openRawResource(id);
                if (in != null) {
                    in0 = new InputStreamReader(in, "utf-8");
                    out = new StringWriter();
                    // Copies the resource in chunks of up to the buffer size until read returns -1
                    // at the end of the stream.
                    while (-1 != (n = in0.read(buffer))) {
                        out.write(buffer, 0, n);
                    }

                    String result = out.toString();
                    return result;
                }
            }

        } catch (IOException e) {
            Log.e(TAG, "Can not convert raw resource.", e);
        } finally {
            // The finally block also runs after the early return above, so the streams are closed
            // and the fields cleared on every path.
            FileUtils.close(out, in0, in);
            out = null;
            in0 = null;
            in = null;
        }
        return "";
    }
}
