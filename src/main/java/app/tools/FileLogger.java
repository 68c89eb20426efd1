/*
 * Each call opens the log file in append mode, writes one line and closes it again; the static
 * lock keeps lines from different threads apart, and App.onCreate must have run so that
 * App.getContext is set.
 */
package app.tools;

import com.pelmebex.cn.application.App;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends "title: message" lines to app.log in the app's files folder.
 */
public class FileLogger {

    public static synchronized void log(String title, String message) {
        try (FileWriter writer = new FileWriter(new File(App.getContext().getFilesDir(), "app.log"), true)) {
            writer.write(title + ": " + message + "\n");
        } catch (IOException e) {
            // A failed write is only printed, so the caller never sees the error.
            e.printStackTrace();
        }
    }
}
