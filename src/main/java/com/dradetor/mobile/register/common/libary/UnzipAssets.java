/*
 * Streams the asset's zip entries one at a time, resolving each one against the canonical path of
 * the output directory. Directories are created, and files are copied with a 4 KB buffer; nothing
 * is unpacked in advance.
 */
package com.dradetor.mobile.register.common.libary;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file from the app's assets into a directory.
 */
public class UnzipAssets {
    /**
     * Entries keep their paths under outputDirectory. An existing file is replaced only when
     * isReWrite is true. An entry whose path leaves outputDirectory throws.
     */
    public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException {
        File outDir = new File(outputDirectory);
        // Does nothing if the directory already exists.
        outDir.mkdirs();
        // The trailing separator keeps a sibling such as /data/out2 from passing a startsWith
        // check against /data/out.
        String outPath = outDir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[4096];
        try (ZipInputStream zipInputStream = new ZipInputStream(context.getAssets().open(assetName))) {
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                File file = new File(outDir, zipEntry.getName());
                // getCanonicalPath resolves "..", so an entry named ../x lands outside outPath and
                // is rejected before anything is written.
                if (!file.getCanonicalPath().startsWith(outPath)) {
                    throw new IOException("Zip entry outside the target directory: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A skipped entry is left unread; the next getNextEntry moves past its remaining
                // bytes.
                if (file.exists() && !isReWrite) {
                    continue;
                }
                // Entries may arrive without their own directory entries, so parent folders are
                // created here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, which ends the copy for
                    // this file only.
                    for (int count; (count = zipInputStream.read(buffer)) > 0; ) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
